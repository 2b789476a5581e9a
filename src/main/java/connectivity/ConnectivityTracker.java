package connectivity;

import app.util.AppLog;

/**
 * Leaves a crash-report breadcrumb each time the network receiver sees Wi-Fi come or go.
 */
public class ConnectivityTracker {

    public static void onWifiStateChanged(boolean connected) {
        AppLog.logCrashlytics("WiFi", connected ? "Wi-Fi connected" : "Wi-Fi disconnected");
    }
}
