/*
 * Headers provider that always answers with an empty, immutable map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

class EmptyHeaders implements Headers {
   @Override
   public Map<String, String> getHeaders() {
      return Collections.emptyMap();
   }
}
