/*
 * FilenameFilter that accepts every file name in every directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class AcceptAllFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return true;
    }
}
