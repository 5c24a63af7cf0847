/*
 * Builds fixed lists of background pattern items from drawable resources when the class loads,
 * along with one list of gradient backgrounds and a default list of store entries. All of these
 * live in static fields that every caller shares. storeItems starts empty and is filled only by
 * reloadStoreItems, so that method must run before getStoreItems returns anything; it puts the
 * defaults first and then one entry per cloud background asset. The same reload reads each cloud
 * asset's info.json into a pattern list, and getPatternsByName returns that list for any name that
 * no built-in case matches. The getters hand out the live lists, not copies.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import photogridmaker.photocollagemaker.photogrid.R;

/**
 * Every member is static, and the static initializer runs on first access to any member, so that
 * first access also pays for creating all 187 built-in items: 164 patterns and 23 gradients.
 */
public class PatternCatalog {
    /**
     * There are fourteen built-in lists, one per set. Each is filled only by the static block and
     * never cleared, so its order is the order of the add calls and a list position is the index a
     * caller sees.
     */
    private static final List<PatternItem> basicPatterns = new ArrayList<>();
    private static final List<PatternItem> geometricPatterns = new ArrayList<>();
    private static final List<PatternItem> brushPatterns = new ArrayList<>();
    private static final List<PatternItem> e1Patterns = new ArrayList<>();
    private static final List<PatternItem> f1Patterns = new ArrayList<>();
    private static final List<PatternItem> h1Patterns = new ArrayList<>();
    private static final List<PatternItem> emojiPatterns = new ArrayList<>();
    private static final List<PatternItem> ornamentPatterns = new ArrayList<>();
    private static final List<PatternItem> halloweenPatterns = new ArrayList<>();
    private static final List<PatternItem> thanksgivingPatterns = new ArrayList<>();
    private static final List<PatternItem> xmasPatterns = new ArrayList<>();
    private static final List<PatternItem> emoji2Patterns = new ArrayList<>();
    private static final List<PatternItem> partyrsPatterns = new ArrayList<>();
    /**
     * Unlike the other lists, these entries come from BackgroundFactory.createGradient.
     * getGradientAt casts them to BackgroundItem, so every entry added here must be a
     * BackgroundItem or that cast throws ClassCastException.
     */
    private static final List<PatternItem> gradientPatterns = new ArrayList<>();

    /**
     * Not final, but assigned only once in the static block and then cleared and refilled in place
     * by reloadStoreItems. A reference returned by getStoreItems therefore stays the same object
     * and sees each new reload's contents.
     */
    private static List<StoreItem2> storeItems;
    /**
     * Template copied into storeItems at the start of every reload; it is filled only in the
     * static block and never changed after that.
     */
    private static final List<StoreItem2> defaultStoreItems;
    /**
     * Maps a cloud asset name to its pattern list. It is empty until reloadStoreItems runs and is
     * cleared at the start of each reload, so cloud names looked up before the first reload give
     * null.
     */
    private static Map<String, List<PatternItem>> cloudPatternMap;

    static {
        // Each createPattern call receives one drawable resource id. If any call here throws,
        // class initialization fails: the first access gets ExceptionInInitializerError and every
        // later use of the class gets NoClassDefFoundError.
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_001));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_002));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_003));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_004));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_005));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_006));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_007));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_008));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_009));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_010));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_011));
        basicPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_basic_012));
        // Geometric set, 12 entries, at indexes 0 to 11 in the order listed.
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_001));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_002));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_003));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_004));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_005));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_006));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_007));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_008));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_009));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_010));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_011));
        geometricPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_geometric_012));
        // Brush set, also 12 entries, at indexes 0 to 11.
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_001));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_002));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_003));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_004));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_005));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_006));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_007));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_008));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_009));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_010));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_011));
        brushPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_brush_012));
        // The e1, f1 and h1 sets use two-digit suffixes and hold 12 entries each, so pattern_e1_01
        // is index 0 and pattern_e1_12 is index 11.
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_01));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_02));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_03));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_04));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_05));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_06));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_07));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_08));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_09));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_10));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_11));
        e1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_e1_12));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_01));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_02));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_03));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_04));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_05));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_06));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_07));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_08));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_09));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_10));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_11));
        f1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_f1_12));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_01));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_02));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_03));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_04));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_05));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_06));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_07));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_08));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_09));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_10));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_11));
        h1Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_h1_12));
        // The emoji set has 22 entries, more than the usual 12, so valid indexes run from 0 to 21.
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_01));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_02));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_03));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_04));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_05));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_06));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_07));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_08));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_09));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_10));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_11));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_12));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_13));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_14));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_15));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_16));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_17));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_18));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_19));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_20));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_21));
        emojiPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji_22));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_01));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_02));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_03));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_04));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_05));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_06));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_07));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_08));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_09));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_10));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_11));
        ornamentPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_ornaments_12));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_01));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_02));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_03));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_04));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_05));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_06));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_07));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_08));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_09));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_10));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_11));
        halloweenPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_halloween_12));
        // Only 8 thanksgiving entries, so valid indexes run from 0 to 7.
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_01));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_02));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_03));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_04));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_05));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_06));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_07));
        thanksgivingPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_thanksgiving_08));
        // The Xmas set has 15 entries, at indexes 0 to 14.
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_01));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_02));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_03));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_04));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_05));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_06));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_07));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_08));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_09));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_10));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_11));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_12));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_13));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_14));
        xmasPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_xmas_15));
        // The Emoji2 set has 11 entries, one fewer than most sets.
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_01));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_02));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_03));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_04));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_05));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_06));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_07));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_08));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_09));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_10));
        emoji2Patterns.add(BackgroundFactory.createPattern(R.drawable.pattern_emoji2_11));
        // Partyrs set, 12 entries; it is the last plain pattern list filled before the gradients.
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_01));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_02));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_03));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_04));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_05));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_06));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_07));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_08));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_09));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_10));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_11));
        partyrsPatterns.add(BackgroundFactory.createPattern(R.drawable.pattern_partyrs_12));
        // Each gradient pairs a preview drawable with an orientation and colors parsed by
        // Color.parseColor. A six-digit #RRGGBB string gives an opaque color, and a malformed
        // string throws IllegalArgumentException, which here would abort class initialization. The
        // list position is the getGradientAt index, so pattern_gradient_01 is index 0.
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_01,
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        Color.parseColor("#EAF599"),
                        Color.parseColor("#7BF6F5")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_02,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#63C1FE"),
                        Color.parseColor("#FBC1F2")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_03,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#6FE9D3"),
                        Color.parseColor("#9082E6")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_04,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#FED3FE"),
                        Color.parseColor("#FBCBBF")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_05,
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#9DF1EC"),
                        Color.parseColor("#4ACBC3")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_06,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#FFB983"),
                        Color.parseColor("#FE6DE5")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_07,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#C9FEBE"),
                        Color.parseColor("#FEADBA")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_08,
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#FA7491"),
                        Color.parseColor("#FF9A88")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_09,
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#FD7096"),
                        Color.parseColor("#FEE331")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_10,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#00A9C1"),
                        Color.parseColor("#E6F97E")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_11,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#19D2E5"),
                        Color.parseColor("#4326CA")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_12,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#FCAC39"),
                        Color.parseColor("#FF4A86")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_13,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#FECF08"),
                        Color.parseColor("#FE18BD")
                }));
        // Entries 14, 15, 16 and 20 to 23 pass three colors instead of two; the color array goes
        // to createGradient as built, whatever its length.
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_14,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#31D9FF"),
                        Color.parseColor("#F08887"),
                        Color.parseColor("#FF5E4F")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_15,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#42C14A"),
                        Color.parseColor("#00AB81"),
                        Color.parseColor("#003B8E")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_16,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#004ABF"),
                        Color.parseColor("#CB33A5"),
                        Color.parseColor("#F76061")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_17,
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        Color.parseColor("#9BEFE1"),
                        Color.parseColor("#4925F4")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_18,
                GradientDrawable.Orientation.BL_TR,
                new int[]{
                        Color.parseColor("#FF7BF5"),
                        Color.parseColor("#5A86FF")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_19,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#FAC8FC"),
                        Color.parseColor("#D100E0")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_20,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#36D08E"),
                        Color.parseColor("#C8E077"),
                        Color.parseColor("#FF54CE")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_21,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#8977EB"),
                        Color.parseColor("#35F4FB"),
                        Color.parseColor("#F5FE7E")
                }));
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_22,
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#634EF4"),
                        Color.parseColor("#EBC7FA"),
                        Color.parseColor("#5FE9C9")
                }));
        // pattern_gradient_23 is the last entry, at index 22, so getGradientAt accepts 0 to 22.
        gradientPatterns.add(BackgroundFactory.createGradient(R.drawable.pattern_gradient_23,
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#6DCDD0"),
                        Color.parseColor("#BDD7B9"),
                        Color.parseColor("#FFA86D")
                }));

        // Created after all pattern lists are filled. storeItems and cloudPatternMap stay empty
        // here and are filled only by reloadStoreItems.
        storeItems = new ArrayList<>();
        defaultStoreItems = new ArrayList<>();
        cloudPatternMap = new HashMap<>();

        // Twenty default entries, each call passing a letter code, a name, a string resource, a
        // drawable and defaultStoreItems as the last argument. Letter codes repeat (S, C, P, T, E
        // and A each appear twice), but the names are distinct. Fourteen names match case labels
        // in getPatternsByName; Store, Select, Custom, Blur, White and Color do not, so looking
        // those up falls through to the cloud map.
        LogBuilder.addStoreItem("S", "Store", R.string.ht, R.drawable.on, defaultStoreItems);
        LogBuilder.addStoreItem("S", "Select", R.string.ft, R.drawable.qq, defaultStoreItems);
        LogBuilder.addStoreItem("C", "Custom", R.string.dh, R.drawable.a18, defaultStoreItems);
        LogBuilder.addStoreItem("B", "Blur", R.string.br, R.drawable.b1, defaultStoreItems);
        LogBuilder.addStoreItem("W", "White", R.string.o9, R.drawable.b2, defaultStoreItems);
        LogBuilder.addStoreItem("C", "Color", R.string.ci, R.drawable.zr, defaultStoreItems);
        LogBuilder.addStoreItem("G", "G1", R.string.fw, R.drawable.zs, defaultStoreItems);
        LogBuilder.addStoreItem("P", "Partyrs", R.string.bn, R.drawable.pattern_partyrs, defaultStoreItems);
        LogBuilder.addStoreItem("T", "H1", R.string.g8, R.drawable.pattern_h1, defaultStoreItems);
        LogBuilder.addStoreItem("L", "E1", R.string.dy, R.drawable.pattern_e1, defaultStoreItems);
        LogBuilder.addStoreItem("E", "Emoji2", R.string.bk, R.drawable.pattern_emoji2, defaultStoreItems);
        LogBuilder.addStoreItem("E", "Emoji", R.string.bj, R.drawable.pattern_emoji, defaultStoreItems);
        LogBuilder.addStoreItem("D", "F1", R.string.eg, R.drawable.pattern_f1, defaultStoreItems);
        LogBuilder.addStoreItem("P", "A1", R.string.b, R.drawable.zm, defaultStoreItems);
        LogBuilder.addStoreItem("O", "Ornaments", R.string.bm, R.drawable.pattern_ornaments, defaultStoreItems);
        LogBuilder.addStoreItem("A", "B1", R.string.be, R.drawable.zn, defaultStoreItems);
        LogBuilder.addStoreItem("A", "C1", R.string.c6, R.drawable.zq, defaultStoreItems);
        LogBuilder.addStoreItem("H", "Halloween", R.string.bl, R.drawable.pattern_halloween, defaultStoreItems);
        LogBuilder.addStoreItem("T", "Thanksgiving", R.string.bo, R.drawable.pattern_thanksgiving, defaultStoreItems);
        LogBuilder.addStoreItem("X", "Xmas", R.string.bp, R.drawable.pattern_xmas, defaultStoreItems);
    }

    /**
     * Returns the gradient at a zero-based index, or null when the index is out of range. With 23
     * gradients, index 0 gives the pattern_gradient_01 item and 22 gives the last one, while -1 or
     * 23 return null instead of throwing IndexOutOfBoundsException.
     */
    public static BackgroundItem getGradientAt(int gradientIndex) {
        if (gradientIndex >= 0 && gradientIndex < gradientPatterns.size()) {
            return (BackgroundItem) gradientPatterns.get(gradientIndex);
        }
        return null;
    }

    /**
     * Thumbnail edge length: 73 dp converted to pixels by DensityUtils.dpToPx using the
     * application instance. CollageMakerApplication.getInstance() must already be available when
     * this runs, and the result varies with screen density.
     */
    public static int getThumbSize() {
        return DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 73.0f);
    }

    /**
     * Returns the shared list itself, which is empty until the first reloadStoreItems. A caller
     * that modifies it changes what every other caller sees, and the next reload discards those
     * changes.
     */
    public static List<StoreItem2> getStoreItems() {
        return storeItems;
    }

    /**
     * The same list object that getPatternsByName returns for G1; it is shared, not a copy.
     */
    public static List<PatternItem> getGradientBackgrounds() {
        return gradientPatterns;
    }

    /**
     * Rebuilds the store from scratch on each call, so repeated calls do not pile up duplicates.
     * The result is the defaults first, then one item per cloud asset in the order getBgItems
     * returns them.
     */
    public static void reloadStoreItems() {
        // Clearing and then adding all keeps the same list object, so any list previously returned
        // by getStoreItems reflects this reload.
        storeItems.clear();
        storeItems.addAll(defaultStoreItems);

        // Cleared before refilling so that cloud names no longer reported by the manager stop
        // resolving in getPatternsByName.
        cloudPatternMap.clear();
        // The loop runs over a copy of the manager's items taken at this point, so it works on a
        // fixed snapshot.
        List<StoreAsset> storeAssets = new ArrayList<>(CloudStoreManager.getInstance().getBgItems());
        for (StoreAsset storeAsset : storeAssets) {
            // The store entry is added before the asset's info.json is read, so the store lists
            // this asset even when that file is missing or cannot be parsed.
            storeItems.add(new StoreItem2(storeAsset));

            // Cloud patterns are listed by file name in the package's info.json
            List<PatternItem> CloudPatternList = new ArrayList<>();
            // The same dir value is used to build the info.json location and to prefix each file
            // name listed inside it.
            String dir = StoragePaths.getBgPath(storeAsset.name);
            File file = new File(LogBuilder.concat(dir, "/info.json"));
            // A missing info.json is not an error: the asset still gets an empty pattern list in
            // the map below.
            if (file.exists()) {
                // The result is used as the file's text. A null result skips parsing and leaves
                // the asset's list empty.
                String content = com.bumptech.glide.load.f.a(file, "utf-8");
                if (content != null) {
                    try {
                        // Expects a top-level JSON array of file names. For dir /d and entries
                        // ["a.png","b.png"], the list gets items with URIs parsed from /d/a.png
                        // and /d/b.png, in array order.
                        JSONArray jsonArray = new JSONArray(content);
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            String path = dir + "/" + jsonArray.getString(i);
                            // A CloudPatternItem held in a PatternItem variable; only its uri
                            // field is set here.
                            PatternItem PatternItem = new CloudPatternItem();
                            PatternItem.uri = Uri.parse(path);
                            CloudPatternList.add(PatternItem);
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and then swallowed. Items added before the
                        // failure stay in the list, and the asset is still put into the map,
                        // possibly with an empty list.
                        Logger.debug("PatternHandler", "addCloudBackground e: " + e);
                        e.printStackTrace();
                    }
                }
            }
            // put replaces any earlier entry. If two assets share a name, the map keeps
            // only the last one's patterns, while storeItems still gets an entry for each.
            cloudPatternMap.put(storeAsset.name, CloudPatternList);
        }
    }

    /**
     * Maps a set name to its pattern list: the fourteen built-in names return the static lists,
     * and any other name is looked up in the cloud map. Matching is case-sensitive, so "xmas" does
     * not reach the Xmas list. A null name throws NullPointerException, because a switch on a
     * String dereferences it. A cloud asset whose name equals a built-in label is never returned,
     * because the case label matches first.
     */
    public static List<PatternItem> getPatternsByName(String name) {
        switch (name) {
            case "A1":
                return basicPatterns;
            case "B1":
                return geometricPatterns;
            case "C1":
                return brushPatterns;
            case "E1":
                return e1Patterns;
            case "F1":
                return f1Patterns;
            // G1 returns the gradient list, the same object getGradientBackgrounds returns.
            case "G1":
                return gradientPatterns;
            case "H1":
                return h1Patterns;
            case "Halloween":
                return halloweenPatterns;
            case "Ornaments":
                return ornamentPatterns;
            case "Emoji":
                return emojiPatterns;
            case "Emoji2":
                return emoji2Patterns;
            case "Xmas":
                return xmasPatterns;
            case "Thanksgiving":
                return thanksgivingPatterns;
            case "Partyrs":
                return partyrsPatterns;
            default:
                // Returns null for a name with no entry, including every cloud name before the
                // first reload. An asset whose info.json was absent or unparsable maps to an empty
                // list instead, so callers can tell an unknown name from an asset without
                // patterns.
                return cloudPatternMap.get(name);
        }
    }
}
