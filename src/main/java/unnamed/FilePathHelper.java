package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * Names the file a collage is saved to, in the save folder.
 */
public class FilePathHelper {

    public static String getOutputPath(Context context, boolean png) {
        return AppPreferences.getSaveDir(context) + "/"
            + MediaPathUtils.generateFileName("photoGridMaker_", png ? ".png" : ".jpg");
    }
}
