/*
 * Callable that updates the owner's marker, then runs a loggability check whose result it drops,
 * and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

class CrashReportTask2 implements Callable {
   final CrashReporter owner;

   CrashReportTask2(CrashReporter owner) {
      this.owner = owner;
   }

   @Override
   public Object call() {
      this.owner.marker.update();
      FabricLogger.getLogger().isLoggable("CrashlyticsCore", 3);
      return null;
   }
}
