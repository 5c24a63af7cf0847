/*
 * Filters a directory listing down to names whose 35-character prefix is in the given set.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class FileNameSetFilter
    implements FilenameFilter {

  final Set allowedNames;

  FileNameSetFilter(Codec codec, Set set) {
    allowedNames = set;
  }

  // names are matched on their first 35 characters
  @Override
  public boolean accept(File file, String s) {
    // Rejecting shorter names first keeps substring from throwing.
    if (s.length() < 35) {
      return false;
    } else {
      return allowedNames.contains(s.substring(0, 35));
    }
  }
}
