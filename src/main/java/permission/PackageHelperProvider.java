/*
 * Holds one process-wide PackageHelper, created lazily on the first getHelper call and returned on
 * every later call.
 */
package permission;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public class PackageHelperProvider {
   private static PackageHelperProvider holder = new PackageHelperProvider();
   private PackageHelper helper = null;

   @RecentlyNonNull
   public static PackageHelper getHelper(@RecentlyNonNull Context context) {
      return holder.getOrCreateHelper(context);
   }

   @RecentlyNonNull
   public final synchronized PackageHelper getOrCreateHelper(@RecentlyNonNull Context context) {
      if (this.helper == null) {
         // Only the first caller's context is used, and later contexts are ignored. A null
         // application context falls back to the context passed in.
         Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
         this.helper = new PackageHelper(appContext);
      }
      return this.helper;
   }
}
