/*
 * Caches LoadPath objects for each triple of data, resource and transcode classes, guarded by a
 * lock on the map. A stored null becomes the EMPTY_PATH sentinel, so get returns null for a triple
 * never stored and the sentinel for one known to have no path; isEmptyLoadPath tells the two
 * apart.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
   private static final LoadPath<?, ?, ?> EMPTY_PATH;
   private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap();
   private final AtomicReference<MultiClassKey> lastKey = new AtomicReference();

   static {
      EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
   }

   public boolean isEmptyLoadPath(@Nullable LoadPath<?, ?, ?> loadPath) {
      return EMPTY_PATH.equals(loadPath);
   }

   public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> loadPath) {
      synchronized (this.cache) {
         MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
         LoadPath<?, ?, ?> path;
         // Null cannot mark a known miss here, since get also returns null for absent keys.
         if (loadPath == null) {
            path = EMPTY_PATH;
         } else {
            path = loadPath;
         }

         this.cache.put(key, path);
      }
   }

   @Nullable
   public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
      // reuse one key object between lookups
      MultiClassKey key = this.lastKey.getAndSet(null);
      // getAndSet leaves null while another call holds the key, so concurrent lookups each get
      // their own object.
      if (key == null) {
         key = new MultiClassKey();
      }

      key.set(dataClass, resourceClass, transcodeClass);
      LoadPath path;
      synchronized (this.cache) {
         path = this.cache.get(key);
      }

      // The key goes back only after the lookup ends; get never stores it in the map, so mutating
      // it later does not disturb cached entries.
      this.lastKey.set(key);
      return path;
   }
}
