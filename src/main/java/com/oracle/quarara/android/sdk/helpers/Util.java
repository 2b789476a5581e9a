/*
 * Static helpers shared by the SDK: the global log level read by Logger, a manifest metadata
 * lookup, a network check, dp and pixel conversion, screen and status bar measures, a size
 * calculation for scaled bitmaps and a tag stripper for text.
 */
package com.oracle.quarara.android.sdk.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class Util
{
    public static final String LOG_TAG = "Screenshare";
    public static final String VERSION_NAME = "16.5";
    public static final String BUILD_DATE = "2016.06.02";
    /**
     * Defaults to Log.ERROR, so Logger prints only errors until this is lowered.
     */
    public static int logLevel = Log.ERROR;
    private static final int TARGET_SIZE = 768;

    public static final String LAUNCHER_URL = "LAUNCHER_URL";
    public static final String META_DATA_LAUNCHER_URL = "com.oracle.quarara.android.sdk.LauncherURL";

    public static volatile int SEQUENCE;
    public static String launcherURL = null;

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED, and false
     * when the service or its list is null.
     */
    public static boolean isNetworkAvailable(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm)
        {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (null != netInfo)
            {
                for (int i = 0; i < netInfo.length; i++)
                {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Reads a string from the app's manifest meta-data; returns null when the key or the meta-data
     * bundle is absent or the package lookup fails, since that exception is swallowed.
     */
    public static String getMetadata(Context context, String key)
    {
        String value = null;
        try
        {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null)
            {
                value = ai.metaData.getString(key);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return value;
    }

    public static int dpToPx(int dp)
    {
        // Uses the system display density and truncates: at density 2.0, 10 dp gives 20 px, and
        // pxToDp(25) gives 12.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px)
    {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns {width, height, longer side}. When the constrained side (height in landscape, width
     * otherwise, squares included) exceeds 768, it is set to 768 and the other side is scaled by
     * the same ratio: 1920x1080 gives {1365, 768, 1365}.
     */
    public static int[] calculateScaledBitmapSize(ViewGroup target, int width, int height)
    {
        int[] result = new int[]{width, height, height};

        if(width > height)
        {
            if(height > TARGET_SIZE)
            {
                result[0] = (int) (TARGET_SIZE / ((float)height / width));
                result[1] = TARGET_SIZE;
            }
            else
            {
                // Otherwise the other side is multiplied by how many whole times this side fits in
                // the target view, at least 1: a height of 600 in a view 300 high doubles the
                // width, and a view of height 0 gives 1.
                int scale = (target.getHeight() == 0) ? 1 : Math.max(1, height / target.getHeight());
                result[0] = width * scale;
                result[1] = height;
            }
        }
        else
        {
            if(width > TARGET_SIZE)
            {
                result[0] = TARGET_SIZE;
                result[1] = (int)(TARGET_SIZE / ((float)width / height));
            }
            else
            {
                int scale = (target.getWidth() == 0) ? 1 : Math.max(1, width / target.getWidth());
                result[0] = width;
                result[1] = height * scale;
            }
        }

        // the third entry holds the larger of the two sides
        result[2] = (result[0] > result[1]) ? result[0] : result[1];

        return result;
    }

    public static boolean isTablet(Context context)
    {
        // 4 is the value of Configuration.SCREENLAYOUT_SIZE_XLARGE, so large and extra-large
        // layouts both count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public static int getWidthScreen(Activity context) {
        DisplayMetrics metrics = getDisplayMetrics(context);

        return metrics.widthPixels;
    }

    public static int getHeightScreen(Activity context) {
        DisplayMetrics metrics = getDisplayMetrics(context);

        return metrics.heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager
                .getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    public static int getStatusBarHeight(Activity context) {
        Rect rectangle = new Rect();
        Window window = context.getWindow();
        window.getDecorView()
                .getWindowVisibleDisplayFrame(rectangle);

        // The top of the window's visible display frame is taken as the status bar height.
        return rectangle.top;
    }

    public static String removeHTMLFromString(String htmlString) {
        String stringSplit[] = htmlString.split("");
        boolean hasTag = false;
        // hasTag becomes true when the first '<' comes before the first '>'; with no '<', indexOf
        // gives -1, so any '>' also sets it, and the regex then leaves such text unchanged.
        int index = htmlString.indexOf("<");
        while (index < htmlString.indexOf(">")) {
            hasTag = true;
            index++;
        }
         String returnString = "";
        if (hasTag == false) {
            for (int i = 0; i < stringSplit.length; i++) {
               returnString = returnString + stringSplit[i];
            }

        }

        // With tags, every '<...>' run is removed, so "a<b>c" becomes "ac"; without tags, the text
        // is rebuilt from its split pieces with the same content.
        return hasTag ? htmlString.replaceAll("<[^>]*>", "") : returnString;
    }
}
