/*
 * Deletes files from a directory in the order the comparator sorts them, until at most maxFiles
 * remain, and returns how many remain.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

final class FileTrimmer {
    private static final FilenameFilter DEFAULT_FILTER = new DefaultFileFilter();

    static int trimFiles(File file, int maxFiles, Comparator<File> comparator) {
        return trimFiles(file, DEFAULT_FILTER, maxFiles, comparator);
    }

    static int trimFiles(File file, FilenameFilter filter, int maxFiles, Comparator<File> comparator) {
        File[] fileArr = file.listFiles(filter);
        // listFiles gives null when the path is not a readable directory, so nothing is deleted
        // and 0 is returned.
        if (fileArr == null) {
            return 0;
        }
        int length = fileArr.length;
        Arrays.sort(fileArr, comparator);
        for (File file2 : fileArr) {
            if (length <= maxFiles) {
                return length;
            }
            // Counts the file as removed whatever delete returns. Example: with 5 files and
            // maxFiles 3, the first two in sorted order are deleted and 3 is returned.
            file2.delete();
            length--;
        }
        return length;
    }
}
