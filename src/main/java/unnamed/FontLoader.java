package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Typefaces by font name: an app font in assets/fonts, or an absolute path of a downloaded font; cached. */
public final class FontLoader {
    private static final Map<String, Typeface> sCache = new HashMap<>();

    private FontLoader() {
    }

    /** The typeface, or null when the font cannot be read. */
    public static synchronized Typeface getTypeface(Context context, String name) {
        if (name == null) return null;
        Typeface typeface = sCache.get(name);
        if (typeface != null) return typeface;
        try {
            typeface = name.startsWith("/") ? Typeface.createFromFile(new File(name))
                    : Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            Logger.debug("FontLoader", "cannot load font " + name);
            return null;
        }
        sCache.put(name, typeface);
        return typeface;
    }
}
