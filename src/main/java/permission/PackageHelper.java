/*
 * Wraps a Context to answer package and permission questions, mostly by passing calls straight to
 * its PackageManager. Two methods add their own logic. isCallerInstantApp hands calls from this
 * process to InstantAppDetector and looks up other callers by uid. isPackageOfUid checks that a
 * package belongs to a uid, by scanning a list before API 19 and through AppOpsManager from then
 * on. PackageHelperProvider keeps one instance bound to the application context.
 */
package permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import app.util.AppInfo;

public class PackageHelper {
   @RecentlyNonNull
   protected final Context context;

   public PackageHelper(@RecentlyNonNull Context context) {
      this.context = context;
   }

   /**
    * Checks the permission for the current IPC caller, or for this process when no IPC call is in
    * progress, as checkCallingOrSelfPermission does.
    */
   public int checkCallingPermission(@RecentlyNonNull String permission) {
      return this.context.checkCallingOrSelfPermission(permission);
   }

   public int checkPermission(@RecentlyNonNull String permission, @RecentlyNonNull String packageName) {
      return this.context.getPackageManager().checkPermission(permission, packageName);
   }

   @RecentlyNonNull
   public ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(packageName, flags);
   }

   @RecentlyNonNull
   public CharSequence getApplicationLabel(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
      // Looks up ApplicationInfo with no flags only to get the label; an unknown package throws
      // NameNotFoundException.
      return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
   }

   @RecentlyNonNull
   public PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(packageName, flags);
   }

   public boolean isCallerInstantApp() {
      if (Binder.getCallingUid() == android.os.Process.myUid()) {
         return InstantAppDetector.isInstantApp(this.context);
      } else {
         // Below API 26, or when the calling uid has no name, a caller from another process is
         // reported as not instant.
         if (AppInfo.isSdkAtLeast(26)) {
            String callerName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (callerName != null) {
               return this.context.getPackageManager().isInstantApp(callerName);
            }
         }

         return false;
      }
   }

   public final boolean isPackageOfUid(int uid, @RecentlyNonNull String packageName) {
      // The scan returns true only on an exact name match; a null name or a uid with no packages
      // gives false.
      if (!AppInfo.isSdkAtLeast(19)) {
         String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
         if (packageName != null && packages != null) {
            for(int i = 0; i < packages.length; ++i) {
               if (packageName.equals(packages[i])) {
                  return true;
               }
            }
         }

         return false;
      } else {
         try {
            // checkPackage throws SecurityException when the package does not belong to the uid,
            // and that becomes false here. The NullPointerException for a missing service is not
            // caught and reaches the caller.
            AppOpsManager appOpsManager = (AppOpsManager)this.context.getSystemService("appops");
            if (appOpsManager == null) {
               throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            appOpsManager.checkPackage(uid, packageName);
            return true;
         } catch (SecurityException e) {
            return false;
         }
      }
   }
}
