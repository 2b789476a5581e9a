/*
 * Tracks whether the device has a usable Wi-Fi connection, or an Ethernet one when allowed, and
 * keeps that state in static fields. registerCallbacks gives NetworkMonitor a controller whose
 * start and stop call startMonitoring and stopMonitoring. It also registers a Wi-Fi network
 * callback that sets wifiAvailable and notifies NetworkChangeReceiver. startMonitoring checks the
 * current connection, may take Wi-Fi and multicast locks, sets running and caches the IP address,
 * and stopMonitoring releases the locks and resets those fields. isWifiConnected combines the
 * callback flag, ConnectivityManager's network list and the hotspot state.
 */
package app.styles;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.NetworkChangeReceiver;
import app.util.NetworkMonitor;
import app.util.TextFormat;
import app.util.WifiInfoProvider;

/**
 * Manages the WiFi status in the app.
 */
public class WifiMonitor {

    /**
     * Filled lazily by getConnectivityManager; it stays null if the lookup threw, and the lookup
     * is then tried again on the next call.
     */
    private static ConnectivityManager connectivityManager;
    private static WifiManager wifiManager;
    private static WifiNetworkCallback networkCallback;

    /**
     * Cached address written by updateIpAddress and cleared to "" by stopMonitoring;
     * isCurrentAddress compares against it.
     */
    private static String ipAddress;

    /**
     * Set true by startMonitoring only when Ethernet is found, and reset only by stopMonitoring.
     */
    private static boolean ethernetConnected;
    private static boolean running;
    /**
     * Written only by WifiNetworkCallback; isWifiConnected trusts it first before querying the
     * system.
     */
    private static boolean wifiAvailable;

    private static WifiManager.WifiLock wifiLock;
    private static WifiManager.MulticastLock multicastLock;

    /**
     * isReady reports running, which startMonitoring sets only on the Wi-Fi path, so an
     * Ethernet-only start reports connected but not ready.
     */
    private static final NetworkMonitor.ConnectionController stateCallbacks = new NetworkMonitor.ConnectionController() {

        @Override
        public boolean isReady() {
            return WifiMonitor.running;
        }

        @Override
        public boolean isConnected() {
            return WifiMonitor.ethernetConnected;
        }

        @Override
        public void start() {
            startMonitoring();
        }

        @Override
        public void stop() {
            stopMonitoring();
        }

    };

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            try {
                connectivityManager =
                        (ConnectivityManager) ContextRegistry.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception ex) {
                connectivityManager = null;
            }
        }

        return connectivityManager;
    }

    public static String getIpAddress() {
        // Returns "" when no application context is registered.
        String ipAddress = "";
        Context applicationContext = ContextRegistry.getApplicationContext();
        if (applicationContext != null) {
            ipAddress = new WifiInfoProvider(applicationContext).getIpAddress();
        }
        return ipAddress;
    }

    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            try {
                wifiManager = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            } catch (Exception ex) {
                wifiManager = null;
            }
        }

        return wifiManager;
    }

    public static void registerCallbacks() {
        NetworkMonitor.setController(stateCallbacks);

        // Register a callback for Wi-Fi networks, except on Android 6.0.
        String versionName = Build.VERSION.RELEASE;
        // The networkCallback null check keeps registration to one callback, so repeated calls
        // only reset the controller. The release is compared as a string, so only the exact value
        // "6.0" is skipped, not for example "6.0.1".
        if (!TextFormat.equalsIgnoreCaseNonEmpty(versionName, "6.0") && networkCallback == null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // NetworkRequest.Builder includes NET_CAPABILITY_TRUSTED by default; removing it lets
            // untrusted Wi-Fi networks match as well.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            ConnectivityManager connectivityManager = getConnectivityManager();
            if (connectivityManager != null) {
                networkCallback = new WifiNetworkCallback();
                connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
            }
        }
    }

    public static boolean isCurrentAddress(String address) {
        // Empty input gives false; otherwise the address is compared, ignoring case, with the
        // cached ipAddress, which stays empty until updateIpAddress has run.
        return !TextFormat.isEmpty(address) && TextFormat.equalsIgnoreCaseNonEmpty(ipAddress, address);
    }

    public static boolean isWifiConnected() {
        // Up to three checks run, each only while nothing has been found: the callback flag, then
        // ConnectivityManager, then the hotspot state.
        boolean isWifiConnected = wifiAvailable;

        if (!isWifiConnected) {
            try {
                ConnectivityManager connectivityManager = getConnectivityManager();
                boolean found = connectivityManager != null;
                if (found) {
                    if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        // Look for a connected Wi-Fi network among all networks.
                        Network[] allNetworks = connectivityManager.getAllNetworks();
                        for (Network next : allNetworks) {
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(next);
                            if (networkInfo == null) {
                                continue;
                            }
                            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                            int type = networkInfo.getType();
                            boolean isConnected = detailedState == NetworkInfo.DetailedState.CONNECTED;
                            if (type == ConnectivityManager.TYPE_WIFI && isConnected) {
                                isWifiConnected = true;
                                break;
                            }
                        }
                    } else {
                        // Before Lollipop there is no network list, so the single legacy Wi-Fi
                        // entry is looked up by type.
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        found = networkInfo != null;
                        if (found) {
                            isWifiConnected = networkInfo.isConnected();
                        }
                    }
                }
            } catch (Exception ex) {
                AppLog.logInfo("WiFi", String.format(Locale.US, "getNetworkInfo failed: %s", ex));
            }
        }

        if (!isWifiConnected) {
            try {
                // getWifiApState is reached by reflection. Any failure here, such as a missing
                // method or a null WifiManager, is logged and leaves the result false.
                Method method = getWifiManager().getClass().getMethod("getWifiApState");
                int tmp = (Integer) method.invoke(getWifiManager());
                AppLog.logInfo("WiFi", String.format(Locale.US, "getWifiApState()=%d", tmp));

                // Normalize state to 0..3 instead of 10..13
                if (tmp >= 10) {
                    tmp -= 10;
                }

                // After normalization only 3 counts as connected: a raw 13 becomes 3 and reports
                // true, while a raw 11 becomes 1 and does not.
                if (tmp == 3)
                {
                    isWifiConnected = true;
                }
            } catch (Exception ex) {
                AppLog.logInfo("WiFi", String.format(Locale.US, "AP getWifiApState failed: %s", ex));
            }
        }

        return isWifiConnected;
    }

    public static boolean isEthernetConnected() {
        boolean isEthernetConnected = false;

        // Ethernet is checked only when the preference allows it. A null manager throws inside the
        // try, and that exception is ignored, so the result is false.
        if (AppPreferences.getAllowEthernet()) {
            try {
                ConnectivityManager connectivityManager = getConnectivityManager();
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (networkInfo != null) {
                    isEthernetConnected = networkInfo.isConnected();
                }
            } catch (Exception ignored) {
            }
        }

        return isEthernetConnected;
    }

    public static void logNetworks() {
        // Looks the manager up directly instead of using the cached one, and logs only networks in
        // the CONNECTED state.
        ConnectivityManager connectivityManager =
            (ConnectivityManager) ContextRegistry.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        AppLog.logInfo("WiFi", String.format("Found network: %s-%s", networkInfo.getTypeName(), networkInfo.getDetailedState().name()));
                    }
                }
            } else {
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        AppLog.logInfo("iFi", String.format("Found network: %s-%s", networkInfo.getTypeName(), networkInfo.getDetailedState().name()));
                    }
                }
            }
        }
    }

    public static void updateIpAddress() {
        ipAddress = getIpAddress();
    }

    public static void stopMonitoring() {
        // A lock is released and dropped only if it is still held.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
            AppLog.logInfo("WiFi", "Released multicast lock");
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
            AppLog.logInfo("WiFi", "Released lock");
        }

        // Clearing these makes the controller report neither ready nor connected, and makes
        // isCurrentAddress false for every address.
        running = false;
        ethernetConnected = false;
        ipAddress = "";
        AppLog.logInfo("WiFi", "Stopped");
    }

    public static void startMonitoring() {
        boolean wifiConnected = WifiMonitor.isWifiConnected();
        boolean ethernetConnected = WifiMonitor.isEthernetConnected();

        // When neither connection is present nothing changes, and running stays false.
        if (wifiConnected || ethernetConnected) {
            if (ethernetConnected) {
                WifiMonitor.ethernetConnected = true;
            }

            if (wifiConnected) {
                // Locks are taken only when Wi-Fi is connected and the preference is on; an
                // existing lock object is kept rather than created again.
                if (AppPreferences.getWifiLock()) {
                    if (wifiLock == null) {
                        wifiLock = WifiMonitor.getWifiManager().createWifiLock("AppWifiLock");
                        wifiLock.acquire();
                        AppLog.logInfo("WiFi", "Acuired lock");
                    }
                    if (multicastLock == null) {
                        multicastLock = WifiMonitor.getWifiManager().createMulticastLock("AppMulticastLock");
                        multicastLock.acquire();
                        AppLog.logInfo("WiFi", "Acuired multicast lock");
                    }
                }

                // Only the Wi-Fi path marks the monitor running and refreshes the IP address; with
                // Ethernet alone, ipAddress keeps its previous value.
                running = true;
                updateIpAddress();
                logNetworks();
            }

            // Logs "Wifi" whenever Wi-Fi is connected, even if Ethernet is too.
            AppLog.logInfo("WiFi", String.format("Started: %s", wifiConnected ? "Wifi" : "Ethernet"));
        }
    }

    /**
     * Tracks Wi-Fi availability and logs network changes.
     */
    private static class WifiNetworkCallback
            extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onAvailable(%s)", network));
            // The flag is set before NetworkChangeReceiver is told, so from this point
            // isWifiConnected returns true without querying ConnectivityManager.
            wifiAvailable = true;
            NetworkChangeReceiver.handleIntent(null);
            super.onAvailable(network);
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onBlockedStatusChanged(%s, %s)", network, blocked));
            super.onBlockedStatusChanged(network, blocked);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onCapabilitiesChanged(%s, %s)", network, networkCapabilities));
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onLinkPropertiesChanged(%s, %s)", network, linkProperties));
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onLosing(%s, %d)", network, maxMsToLive));
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            AppLog.logInfo("WiFi", String.format(Locale.US, "onLost(%s)", network));
            // Once cleared, isWifiConnected falls back to the ConnectivityManager and hotspot
            // queries to decide.
            wifiAvailable = false;
            super.onLost(network);
        }

        @Override
        public void onUnavailable() {
            AppLog.logInfo("WiFi", "onUnavailable()");
            wifiAvailable = false;
            super.onUnavailable();
        }
    }
}
