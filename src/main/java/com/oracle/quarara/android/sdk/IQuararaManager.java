package com.oracle.quarara.android.sdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Public entry point of the SDK, implemented by the QuararaManager singleton.
 */
public interface IQuararaManager {
    /**
     * Starting point to invoke SDK.
     * On the first call the SDK initializes itself and loads the global params from the launcher URL.
     * Later calls with another activity or a changed rotation only pass the updated context on.
     *
     * @param applicationContext the calling activity
     * @param launcherURL        launcher URL, used when none is known yet
     */
    void start(Context applicationContext, String launcherURL);

    /**
     * Reads the launcher URL from the known value or from manifest metadata, then delegates to
     * start(Context, String).
     */
    void start(Context context);

    void setLogLevel(final int logLevel);

    String getSDKVersion();

    String getSDKBuildDate();

    String getLauncherUrl();

    int getLogLevel();

    void screenDialog(Dialog d);

    /**
     * Persists the URL for the next initialization; the running session is not changed.
     */
    void changeLauncherURL(String launcherURL);

}
