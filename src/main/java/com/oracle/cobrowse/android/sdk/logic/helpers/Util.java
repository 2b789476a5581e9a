/*
 * Static helpers for bitmap size scaling, dp/px conversion, screen and status bar measurements,
 * manifest meta-data lookup, query-string building, connectivity and tablet checks, and a check
 * for HTML tags in text. Most methods read from a Context or Activity and keep no state. The
 * exceptions are the cached status bar height and the public mutable static fields.
 */
package com.oracle.cobrowse.android.sdk.logic.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;

import java.util.List;

public abstract class Util {

    // Version

    public static final String LOG_TAG = "Oracle_QuaraRa";
    public static final String VERSION_NAME = "17.5";
    public static final String BUILD_DATE = "2020.02.18 10:03";

    // diagnostic mode
    public static final boolean debug = false;  //change to true for diag info
    public static int logLevel = 3;

    //Meta Key
    public static final String META_DATA_LAUNCHER_URL = "com.oracle.cobrowse.android.sdk.LauncherURL";

    /**
     * Cap applied by calculateScaledBitmapSize to the shorter side of the bitmap.
     */
    private static final int TARGET_SIZE = 768;
    public static int diagLogLevel = 0;

    public static String launcherURL;

    public static volatile int SEQUENCE = 0;

    /**
     * Returns {width, height, larger of the two}; a square input takes the second branch. When the
     * shorter side exceeds TARGET_SIZE, it becomes 768 and the other side keeps the aspect ratio:
     * 1920x1080 gives scale 0.5625 and bw (int)(768/0.5625)=1365, so the result is {1365, 768,
     * 1365}. Otherwise the longer side is multiplied by the integer ratio of the shorter side to
     * the view's matching dimension: 600x1000 in a 300-wide view gives delta 2 and {600, 2000,
     * 2000}.
     */
    public static int[] calculateScaledBitmapSize(ViewGroup view, int w, int h) {
        int bw = w;
        int bh = h;
        int max = 0;

        if (w > h) {
            if (h > TARGET_SIZE) {
                float scale = (float) h / (float) w;
                bh = TARGET_SIZE;
                bw = (int) (bh / scale);
            } else {
                if (view.getHeight() == 0) {
                    // When the view has no height yet, the width is kept as it is.
                    bw = w;
                } else {
                    // Integer division, kept at least 1 so the width never becomes 0.
                    int delta = Math.max(1, h / view.getHeight());
                    bw = bw * delta;
                }
            }
        } else {
            if (w > TARGET_SIZE) {
                float scale = (float) w / (float) h;
                bw = TARGET_SIZE;
                bh = (int) (bw / scale);
            } else {
                if (view.getWidth() == 0) {
                    bh = h;
                } else {
                    int delta = Math.max(1, w / view.getWidth());
                    bh = bh * delta;
                }
            }
        }
        max = bw > bh ? bw : bh;

        return new int[]{bw, bh, max};
    }

    /**
     * Uses the system display density and truncates the result: 10 dp at density 2.625 gives 26
     * px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getDisplayMetrics(Context c) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displaymetrics);

        return displaymetrics;
    }

    public static int getHeightScreen(Activity c) {
        return getDisplayMetrics(c).heightPixels;
    }

    /**
     * Returns the string stored under key in the application's manifest meta-data, or null when
     * there is no meta-data bundle or no such key. A NameNotFoundException is logged with the
     * NO_LAUNCHER_URL_IN_MANIFEST text, whatever key was requested.
     */
    public static String getMetadata(Context ctx, String key) {
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String metaData = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bd = applicationInfo.metaData;
            if (bd != null) {
                metaData = bd.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL_IN_MANIFEST));
        }
        return metaData;
    }

    /**
     * Joins the pairs as name=value with '&' between them, using names and values as given:
     * [(a,1),(b,2)] gives "a=1&b=2", and an empty list gives "".
     */
    public static String getQuery(List<NameValuePair> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(pair.getName() + "=" + pair.getValue());
        }

        return result.toString();
    }

    /**
     * -1 means not yet measured. After the first call the value is kept for the rest of the
     * process, whichever activity is passed later.
     */
    private static int statusBarHeight = -1;
    public static int getStatusBarHeight(Activity activity){
        if(statusBarHeight == -1){
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The top edge of the window's visible display frame is taken as the status bar
            // height.
            statusBarHeight = rectangle.top;
        }

        return statusBarHeight;
    }

    public static int getWidthScreen(Activity c) {
        return getDisplayMetrics(c).widthPixels;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when no
     * ConnectivityManager is available or no network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        for (Network network : cm.getAllNetworks()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        // Only the screen-size bits of screenLayout are compared, so large and xlarge screens
        // count as tablets while normal and small screens do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Divides by density and truncates, so 26 px at density 2.625 gives 9 dp rather than 10, and
     * converting back and forth does not return the starting value.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / (displayMetrics.density));
        return dp;
    }

    /**
     * Returns "" when a '<' appears before the first '>'. Otherwise it returns the text rebuilt
     * character by character from split(""), which equals the input.
     */
    public static String removeHTMLFromString(String text) {
        String finalText = "";
        boolean have_html = false;
        String[] letters = text.split("");
        int s_index = text.indexOf("<");
        int e_index = text.indexOf(">");

        while (s_index >= 0 && s_index < e_index) {
            s_index++;
            have_html = true;
        }

        if (!have_html) {
            for (String letter : letters) {
                finalText += letter;
            }
        }

        return finalText;

    }

}
