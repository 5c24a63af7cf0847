package unnamed;

import java.io.File;
import java.io.IOException;

/** Makes a hidden app folder: the folder at once, its .nomedia marker in the background. */
public class FileTask implements Runnable {
    private final File mDir;

    public FileTask(String path) {
        mDir = new File(path);
        // Callers write into the folder right away.
        mDir.mkdirs();
    }

    @Override
    public void run() {
        try {
            new File(mDir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
