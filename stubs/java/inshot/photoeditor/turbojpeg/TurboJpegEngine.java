package inshot.photoeditor.turbojpeg;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for inshot's libjpeg-turbo JPEG writer (a private native library): writes the JPEG
 * through Bitmap.compress.
 */
public class TurboJpegEngine {
    /**
     * Writes bitmap to path as a JPEG of quality 100; false when the file cannot be written. The
     * flag is not used by this stand-in.
     */
    public static boolean compressJpeg(Bitmap bitmap, String path, boolean flag) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
