package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.Locale;

/** The app's language setting: a language name as shown in that language ("Deutsch"); empty means the system's. */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    private static String nameOf(Locale locale) {
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /** The chosen language's name, or the system language's when none is chosen. */
    public static String getLanguageName(Context context) {
        String name = AppPreferences.getLanguage(context);
        return TextUtils.isEmpty(name) ? nameOf(Locale.getDefault()) : name;
    }

    /** A context that shows the app in the chosen language; the base itself when none is chosen or known. */
    public static Context wrap(Context base) {
        String name = AppPreferences.getLanguage(base);
        if (TextUtils.isEmpty(name)) return base;
        for (Locale locale : Locale.getAvailableLocales()) {
            if (name.equalsIgnoreCase(nameOf(locale))) {
                Configuration config = new Configuration(base.getResources().getConfiguration());
                config.setLocale(new Locale(locale.getLanguage()));
                return base.createConfigurationContext(config);
            }
        }
        return base;
    }
}
