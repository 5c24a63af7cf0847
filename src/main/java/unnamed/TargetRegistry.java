/*
 * Tracks load jobs by key in two maps, choosing the map from job.isPending(). Registering replaces
 * any job under that key; unregistering removes the entry only when it equals the given job, so a
 * stale job cannot evict a newer one. isPending must report the same value at register and
 * unregister, or the removal checks the wrong map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class TargetRegistry {
   private final Map<com.bumptech.glide.load.g, LoadJob<?>> activeTargets = new HashMap();
   private final Map<com.bumptech.glide.load.g, LoadJob<?>> pendingTargets = new HashMap();

   void register(com.bumptech.glide.load.g key, LoadJob<?> job) {
      this.selectTargets(job.isPending()).put(key, job);
   }

   void unregister(com.bumptech.glide.load.g key, LoadJob<?> job) {
      Map targets = this.selectTargets(job.isPending());
      if (job.equals(targets.get(key))) {
         targets.remove(key);
      }

   }

   LoadJob<?> getTarget(com.bumptech.glide.load.g key, boolean pending) {
      Map targets;
      if (pending) {
         targets = this.pendingTargets;
      } else {
         targets = this.activeTargets;
      }

      return (LoadJob<?>)targets.get(key);
   }

   private Map<com.bumptech.glide.load.g, LoadJob<?>> selectTargets(boolean pending) {
      Map targets;
      if (pending) {
         targets = this.pendingTargets;
      } else {
         targets = this.activeTargets;
      }

      return targets;
   }
}
