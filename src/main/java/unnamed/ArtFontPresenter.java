/*
 * Loads the art-font list from a bundled JSON asset and applies a chosen font to the currently
 * selected text item. When the font is already downloaded it is applied at once. Otherwise the
 * presenter registers as a download listener, starts the download and shows progress. On success
 * it asks the view to apply the font at the remembered position. pendingPosition is the state that
 * links applyFont to onSuccess.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtFontPresenter extends BasePresenter<ITextFontView>  implements CloudStoreManager.DownloadListener {
    private int pendingPosition = -1;

    /**
     * Expects the asset to be an object holding an items array, and entries that are not JSON
     * objects are skipped. A read or parse failure is only printed, and the view then gets no
     * callback, not even an empty list.
     */
    public void loadArtFonts(Context context) {
        List<FontInfo> artFonts = new ArrayList<>();
        try (InputStream inputStream = context.getAssets().open("artfont.json")) {
            String artJson = f.a(inputStream,"utf-8");
            JSONObject artNode = new JSONObject(artJson);
            JSONArray itemsArray = artNode.getJSONArray("items");
            int count = itemsArray.length();
            for (int i = 0; i <count; i++) {
                JSONObject itemJson = itemsArray.optJSONObject(i);
                if (itemJson !=null ) {
                    artFonts.add(FontInfo.fromJson(itemJson));
                }
            }
            // The view is told only after every entry in the array has parsed.
            view.onSpecialFontsLoaded(artFonts);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onSuccess(String url) {
        // Acts only while a position above zero is pending. The value is reset to -1 afterwards,
        // so a later download does not apply the font again.
        if (pendingPosition > 0) {
            view.applySpecialFont(pendingPosition);
            pendingPosition = -1;
        }
    }

    @Override
    public void onFailure(String url) {

    }

    /**
     * Does nothing without a selected text item. Otherwise it resets the item, turns its preset
     * style off, sets layout mode 2 and rebuilds padding and layout before asking for a render.
     */
    public void clearItemSelection() {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem == null) {
            return;
        }


        textItem.reset();
        textItem.setPresetStyle(false);

        textItem.setLayoutMode(2);
        textItem.updatePaddingAndLayout();

        view.requestRender(1);
    }

    public void applyFont(FontInfo fontInfo, int position){
        // The position is stored before the null check, so a call with a null font still replaces
        // any pending position.
        pendingPosition = position;

        if (fontInfo == null) {
            return;
        }
        if (CloudStoreManager.isDownloaded(fontInfo)) {
            TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
            if (textItem == null) {
                return;
            }

            // Only the font named Homework Normal forces layout mode 2, and padding and layout are
            // rebuilt only when the mode actually changes.
            if (textItem.getLayoutMode() != 2
                    && "Homework Normal".equalsIgnoreCase(fontInfo.getFontName())) {
                textItem.setLayoutMode(2);
                textItem.updatePaddingAndLayout();
            }

            // The font id is saved as the selected font before the item is restyled.
            AppPreferences.setSelectedFontId(context, fontInfo.getFontId());

            // The art font's own style comes from its name; the item keeps the font id (for a
            // remote font, <fontPath>/<fontName>), which the special list selects by.
            textItem.applyPresetStyle(fontInfo.getFontName());
            textItem.setTypeface(FontLoader.getTypeface(context, fontInfo.getFontId()));
            textItem.setFontName(fontInfo.getFontId());

            view.requestRender(1);
        } else {
            // The presenter hears the download result through onSuccess, which then applies the
            // font at pendingPosition.
            CloudStoreManager.getInstance().addDownloadListener(this);
            CloudStoreManager.getInstance().downloadItem(fontInfo, true);
            view.showSpecialFontProgress(pendingPosition);
        }
    }
}
