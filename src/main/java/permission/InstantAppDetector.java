/*
 * Reports whether the app runs as an instant app, caching the answer together with the application
 * context it was computed for.
 */
package permission;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import app.util.AppInfo;

public class InstantAppDetector {
   private static Context appContext;
   private static Boolean instantAppResult;

   /**
    * A cached answer is reused only when the application context is the same object; any other
    * context triggers a fresh check that replaces both cached fields. From API 26 the
    * PackageManager answers directly. Earlier, the app counts as instant when the context's class
    * loader can load the instant apps runtime class.
    */
   public static synchronized boolean isInstantApp(@RecentlyNonNull Context context) {
      Context applicationContext = context.getApplicationContext();
      Context cachedContext = appContext;
      if (cachedContext != null) {
         Boolean cachedResult = instantAppResult;
         if (cachedResult != null && cachedContext == applicationContext) {
            return cachedResult;
         }
      }

      instantAppResult = null;
      if (AppInfo.isSdkAtLeast(26)) {
         instantAppResult = applicationContext.getPackageManager().isInstantApp();
      } else {
         try {
            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
            instantAppResult = Boolean.TRUE;
         } catch (ClassNotFoundException e) {
            instantAppResult = Boolean.FALSE;
         }
      }

      appContext = applicationContext;
      return instantAppResult.booleanValue();
   }
}
