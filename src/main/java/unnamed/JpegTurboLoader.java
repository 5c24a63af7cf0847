/*
 * Loads the native jpegturboengine library once, when the class initialises. isLoaded reports
 * whether that succeeded, and any Throwable counts as failure.
 */
package unnamed;

public class JpegTurboLoader {
    private static boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    static {
        try {
            System.loadLibrary("jpegturboengine");
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
    }
}
