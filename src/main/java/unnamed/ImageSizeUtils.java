package unnamed;

import android.graphics.Point;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Output sizes of a saved picture and the name of its file.
 */
public class ImageSizeUtils {

    // Long-side sizes tried in turn, largest first; saving starts at 0 in high quality, else at 5.
    public static final int[] sizes = {4096, 3600, 3200, 2800, 2400, 2048, 1600, 1280, 1080, 720, 480};

    /**
     * The picture size whose longer side is size, in the aspect of the item's layout; null while
     * the item has no layout size.
     */
    public static Point getSaveSize(GraphicsItem item, int size) {
        if (item == null || item.getLayoutWidth() <= 0 || item.getLayoutHeight() <= 0) {
            return null;
        }
        float w = item.getLayoutWidth();
        float h = item.getLayoutHeight();
        float ratio = size / Math.max(w, h);
        return new Point(Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)));
    }

    // A new file path in dir (made if missing): prefix, the time to the second, then .png or .jpg.
    // Pictures saved within one second (a batch) get _1, _2, ... so none overwrites another.
    public static String createSavePath(String dir, String prefix, boolean png) {
        new File(dir).mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String path = dir + File.separator + prefix + time + (png ? ".png" : ".jpg");
        for (int i = 1; new File(path).exists(); i++) {
            path = dir + File.separator + prefix + time + "_" + i + (png ? ".png" : ".jpg");
        }
        return path;
    }
}
