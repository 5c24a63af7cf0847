/*
 * Thin wrapper over the context's PackageManager, AppOpsManager and Binder calling identity for
 * package lookups, app labels, uid ownership, instant-app checks and permission checks. It keeps
 * no state besides the context, and NameNotFoundException from lookups reaches the caller
 * unchanged.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageHelper {
   private final Context context;

   public PackageHelper(Context context) {
      this.context = context;
   }

   public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(packageName, flags);
   }

   /**
    * Looks up ApplicationInfo with no flags, then asks the package manager for its label.
    */
   public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
   }

   /**
    * The package manager may return null when no package uses the uid.
    */
   public final String[] getPackagesForUid2(int uid) {
      return this.context.getPackageManager().getPackagesForUid(uid);
   }

   public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(packageName, flags);
   }

   public final PackageInfo getSignaturePackageInfo(String packageName, int flags, int userId) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(packageName, 64);
   }

   @TargetApi(19)
   public final boolean isPackageOfUid(int uid, String packageName) {
      if (com.bumptech.glide.load.f.d()) {
         // checkPackage throws SecurityException when the uid does not own the package, which maps
         // to false.
         try {
            ((AppOpsManager)this.context.getSystemService("appops")).checkPackage(uid, packageName);
            return true;
         } catch (SecurityException e) {
            return false;
         }
      } else {
         // The other branch scans the uid's packages one by one; a null name or a null list gives
         // false.
         String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
         if (packageName != null && packages != null) {
            for(int index = 0; index < packages.length; ++index) {
               if (packageName.equals(packages[index])) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public boolean isCallerInstantApp() {
      // Outside a binder call getCallingUid equals myUid, so self-checks and same-process calls
      // test this app through InstantAppChecker.
      if (Binder.getCallingUid() == android.os.Process.myUid()) {
         return InstantAppChecker.isInstantApp(this.context);
      }

      if (com.bumptech.glide.load.f.g()) {
         // A caller uid with no name counts as not an instant app, as does the path where f.g() is
         // false.
         String callerName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
         if (callerName != null) {
            return this.context.getPackageManager().isInstantApp(callerName);
         }
      }

      return false;
   }

   public int checkCallingPermission(String permission) {
      // Grants if either the current IPC caller or this app holds the permission; the result is
      // PERMISSION_GRANTED or PERMISSION_DENIED.
      return this.context.checkCallingOrSelfPermission(permission);
   }

   public int checkPermissionFor(String permission, String packageName) {
      return this.context.getPackageManager().checkPermission(permission, packageName);
   }
}
