/*
 * Holds the app version code, version name, package name and device SDK level in static fields
 * that init fills from a PackageContext. Until init runs, the getters return 0 and empty strings,
 * and isSdkAtLeast compares against 0. A failed package lookup leaves version code 0 and name
 * "[undefined]", while the SDK level is still set.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Contains general information about the application
 * 
 *
 */
public class AppInfo
{

    /**
     * Lets init read the package manager and package name without taking a full Context.
     */
    public interface PackageContext
    {
    PackageManager getPackageManager();
    String getPackageName();
    }

	private static int versionCode = 0;
	private static String versionName = "";
	private static String packageName = "";
    private static int sdkVersion = 0;

	public static int getVersionCode()
	{
		return versionCode;
	}
	
	public static String getVersionName()
	{
		return versionName;
	}
	
	public static String getAppPackageName()
	{
		return packageName;
	}

    public static boolean isSdkAtLeast(int release)
    {
        return sdkVersion >= release;
    }

    public static boolean isKindleFire()
    {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }
	
	/**
	 * Initializes the basic app information 
	 * 
	 * @param context The app context
	 */
	public static void init(PackageContext context)
	{
		versionName = "[undefined]";
		versionCode = 0;
        // Set before the lookup so the SDK level stays valid even when the lookup throws.
        sdkVersion = Build.VERSION.SDK_INT;
		try
		{
			PackageManager pm = context.getPackageManager();
			packageName = context.getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		}
		catch (Exception e)
		{
			versionCode = 0;
			versionName = "[undefined]";
		}
		
	}
	
}
