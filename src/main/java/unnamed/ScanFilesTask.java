/*
 * Walks the folder given at construction into a list of absolute paths, then hands the whole list
 * to the media scanner in one call; nothing is sent when no file matches.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/** Asks the media scanner to index the files of a folder that pass the filter (sub-folders too when recursive). */
public class ScanFilesTask implements Runnable {
    private final Context mContext;
    private final String mPath;
    private final FilenameFilter mFilter;
    private final boolean mRecursive;

    public ScanFilesTask(Context context, String path, FilenameFilter filter, boolean recursive) {
        // The application context keeps no activity alive while the task waits or runs.
        mContext = context.getApplicationContext();
        mPath = path;
        mFilter = filter;
        mRecursive = recursive;
    }

    @Override
    public void run() {
        List<String> paths = new ArrayList<>();
        collect(new File(mPath), paths);
        if (!paths.isEmpty()) {
            // Null mime types let the scanner infer each type from its extension; the null
            // callback leaves completion unreported.
            MediaScannerConnection.scanFile(mContext, paths.toArray(new String[0]), null, null);
        }
    }

    private void collect(File dir, List<String> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, so such a path yields
        // no scan.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (mRecursive) collect(file, out);
            } else if (mFilter == null || mFilter.accept(dir, file.getName())) {
                out.add(file.getAbsolutePath());
            }
        }
    }
}
