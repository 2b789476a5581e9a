/*
 * Sends log text either straight to Android's Log or to DeviceController.log, chosen on each call
 * by AppPreferences.getUiLogDirect; logDebug, logInfo and logMessage all end in logWithLevel.
 * Device and Wi-Fi summaries are built from AppInfo, Build, DisplayInfo and the Wi-Fi service and
 * written line by line through logInfo, so they follow the same routing. Separately, the class
 * writes text to a file, truncates stack traces and adds breadcrumb lines to Crashlytics.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.bridge.ExceptionUtility;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

/**
 * Contains utility methods for logging app messages and diagnostics.
 *
 */
public class AppLog
{

    /**
     * Cuts the trace just before its first "at android." frame, so for "E\n\tat app.A.run\n\tat
     * android.os.Looper" only the first two lines remain; a match at index 0 or no match (-1)
     * returns the text unchanged.
     */
    public static String truncateStackTrace(String trace)
    {
        int nPos = trace.indexOf("at android.");
       
        if (nPos > 0)
        {
            trace = trace.substring(0, nPos);
        }
        
        return trace;
    }
    

    public static void logDebug(String source, String text)
    {
        logWithLevel(source, text, null, AiosController.LogLevel.DEBUG);
    }

    /**
     * Replaces any existing file of that name, since FileWriter opens without append; errors are
     * only written to Log under the tag TraceFile and are never thrown.
     */
    public static void writeTraceFile(String fileName, String fileContent)
    {
        if(TextFormat.isEmpty(fileName) || TextFormat.isEmpty(fileContent))
            return;
        
        FileWriter fw = null;
        BufferedWriter out = null;
        
        try{
            File fileObj = new File(fileName);
            fw = new FileWriter(fileObj);
            out = new BufferedWriter(fw);
            out.write(fileContent);
            fw.flush();
        }
        catch(Exception ex){
            Log.e("TraceFile", "Error writing trace file", ex);
        }
        finally{
            // Each close has its own try, so a failure closing the buffered writer still lets fw
            // be closed.
            try{
                if(out != null)
                    out.close();
            }
            catch(Exception ex){
                Log.e("TraceFile", "Error writing trace file", ex);
            }
            try{
                if(fw != null)
                    fw.close();
            }
            catch(Exception ex){
                Log.e("TraceFile", "Error writing trace file", ex);
            }
        }
    }

    public static String getExceptionTrace(Throwable ex)
    {
        return ExceptionUtility.getExceptionTrace(ex);
    }



    /**
     * Reports informational or error text.
     *
     * @param source        The class where the text occurred
     * @param text        The information or error text
     */
    public static void logInfo(String source, String text)
    {
        logMessage(source, text, null);
    }

    /**
     * Common logging function
     * @param source text tag to find the source class
     * @param text the log message
     * @param ex the exception thrown (if applicable)
     */
    public static void logMessage(String source, String text, Throwable ex)
    {
        // Passing a Throwable turns the level into ERROR; null gives INFO.
        logWithLevel(source, text, ex, ex == null ? AiosController.LogLevel.INFO : AiosController.LogLevel.ERROR);
    }

    public static void logWithLevel(String source, String text, Throwable ex, AiosController.LogLevel level)
    {
        // In direct mode the level is dropped: any call with an exception goes to Log.e, and every
        // other call, DEBUG included, goes to Log.i.
        if(AppPreferences.getUiLogDirect())
        {
            if(ex != null)
                Log.e(source, text, ex);
            else
                Log.i(source, text);
        }
        else
        {
            // Otherwise the level and exception are passed on unchanged.
            DeviceController.log(level, source, text, ex);
        }


    }

    public static void logCrashlytics(String tag, String data)
    {
        // Tag "Net" and data "down" give "CrashLog_Net: down"; this line only reaches Crashlytics,
        // not the routing in logWithLevel.
        String msg = String.format(Locale.US, "CrashLog_%s: %s", tag, data);
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void logDeviceInfo() {
        String crashlyticsTag = "DeviceInfo";

        logInfo(crashlyticsTag, "***************//////DEVICE INFO////////********************");

        // A fixed locale keeps digits and the decimal point in the density and DPI lines the same
        // on every device.
        Locale locale = Locale.US;

        logInfo(crashlyticsTag, String.format(locale,"Heos App - Version: %s   Build: %d   Release: %s",
                AppInfo.getVersionName(), AppInfo.getVersionCode(),
                AppPreferences.getBuildType().toString().toLowerCase(Locale.getDefault())));
        logInfo(crashlyticsTag, String.format(locale, "%s - %s", Build.MANUFACTURER, Build.MODEL));
        logInfo(crashlyticsTag, String.format(locale, "Android Ver: %s  (API Level - %d ) ", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        logInfo(crashlyticsTag, String.format(locale, "Product : %s",  Build.PRODUCT));
        String version = System.getProperty("os.version");
        logInfo(crashlyticsTag, String.format(locale, "OS Version : %s",  version));
        logInfo(crashlyticsTag, String.format(locale, "Build Version : %s",  Build.VERSION.INCREMENTAL));

        logInfo(crashlyticsTag, String.format(locale, "Density: %.2f ( %s )", DisplayInfo.getDensity(), DisplayInfo.getDensityName()));
        logInfo(crashlyticsTag, String.format(locale, "Scaled Density : %.2f",  DisplayInfo.getScaledDensity()));
        logInfo(crashlyticsTag, String.format(locale, "Width Pixels : %d",  DisplayInfo.getWidthPx()));
        logInfo(crashlyticsTag, String.format(locale, "Height Pixels : %d",  DisplayInfo.getHeightPx()));
        logInfo(crashlyticsTag, String.format(locale, "Width DPI : %d",  DisplayInfo.getWidthDp()));
        logInfo(crashlyticsTag, String.format(locale, "Height DPI : %d",  DisplayInfo.getHeightDp()));
        logInfo(crashlyticsTag, String.format(locale, "Exact Width Pixels per Inch : %.2f",  DisplayInfo.getXDpi() ));
        logInfo(crashlyticsTag, String.format(locale, "Exact Height Pixels per Inch : %.2f",  DisplayInfo.getYDpi() ));

        logInfo(crashlyticsTag,  String.format(locale, "Locale: %s",Locale.getDefault().toLanguageTag()));

        logInfo(crashlyticsTag, "***************//////DEVICE INFO////////********************");
    }

    public static void logWifiInfo()
    {
        // Returns at once on API level O_MR1 and above, so the network name and BSSID are only
        // logged on older releases; before AppInfo.init sets the SDK level this check is false, so
        // the method goes on.
        if(AppInfo.isSdkAtLeast(Build.VERSION_CODES.O_MR1))
            return;

        Context ctx = ContextRegistry.getApplicationContext();
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // Nothing is logged when the service is missing or Wi-Fi is turned off.
        if(wifiManager == null || !wifiManager.isWifiEnabled())
            return;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo != null)
        {
            String wifiSSID = wifiInfo.getSSID();
            String wifiBSSID = wifiInfo.getBSSID();

            logInfo("WiFi", String.format(Locale.US,"Connected to network:%s BSSID:%s", wifiSSID, wifiBSSID));
        }
    }
}
