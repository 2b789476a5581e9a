/*
 * Turns connectivity broadcasts into NetworkStateListener callbacks by comparing the current Wi-Fi
 * and Ethernet state from WifiMonitor with the state NetworkMonitor reports. When Wi-Fi reports
 * connected but has no address yet, the decision is put off. A NetworkWaitTask checks once a
 * second and, once an address appears, calls handleIntent with a null intent to run the comparison
 * again. The static waitingForNetwork flag ties the two together: only one wait is scheduled at a
 * time, and a completed handling makes it stop.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import app.styles.WifiMonitor;
import connectivity.ConnectivityTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkChangeReceiver {
    /**
     * Static and unsynchronized; listeners are notified in the order they were added.
     */
    private static final List<NetworkStateListener> listeners = new ArrayList<>();

    public static void clearListeners() {
        listeners.clear();
    }

    public static void handleIntent(Intent intent) {
        if ((ContextRegistry.getApplicationContext() == null) || !DeviceController.isControllerCreated()) {
            // Don't handle notifications when the context has been invalidated
            return;
        }
        // The state is sampled once here so every branch below compares the same snapshot.
        boolean allowEthernet = AppPreferences.getAllowEthernet();
        boolean wasWiFiNetworkAvailable = WifiMonitor.isWifiConnected();
        boolean wasEthernetNetworkAvailable = WifiMonitor.isEthernetConnected();
        String ip = WifiMonitor.getIpAddress();
        // A null intent comes from NetworkWaitTask and is never treated as a failover.
        if ((intent != null) &&
            TextFormat.equalsIgnoreCaseNonEmpty(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION) &&
            intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)) {
            // Ignore failover messages
            return;
        }
        // SELF_DELAYED_IP_WAIT only labels the log line for the self-triggered call.
        String action = (intent != null) ? intent.getAction() : "SELF_DELAYED_IP_WAIT";
        boolean connected = wasWiFiNetworkAvailable || wasEthernetNetworkAvailable;
        AppLog.logInfo("WiFi", String.format(Locale.US, "NetworkChange.handle(%s) Connected:%s ip:%s", action, connected ? "TRUE" : "FALSE", ip));
        if (wasWiFiNetworkAvailable && !NetworkWaitTask.hasIpAddress()) {
            // Wi-Fi reports a connected state but no IP address yet; wait for a valid address
            if (!NetworkWaitTask.waitingForNetwork) {
                // Nothing is posted while a wait is already pending, so repeated broadcasts do not
                // stack wait tasks.
                UiThread.postOnMainDelayed(new NetworkWaitTask(), 1000L);
            }
        } else {
            // Clearing the flag makes any pending wait task abort on its next run, since this call
            // has already handled the change.
            NetworkWaitTask.waitingForNetwork = false;
            // Ethernet is checked first and only when the preference allows it: if
            // NetworkMonitor.isNetworkConnected() is false while Ethernet is now up, listeners get
            // connected true and the Wi-Fi branch is skipped for this call.
            if (allowEthernet && (NetworkMonitor.isNetworkConnected() != wasEthernetNetworkAvailable)) {
                // Ethernet state has changed
                AppLog.logInfo("WiFi", "Ethernet state changed");
                for (NetworkStateListener listener : listeners) {
                    listener.onConnectivityChanged(wasEthernetNetworkAvailable || wasWiFiNetworkAvailable);
                }
            } else if (NetworkMonitor.isNetworkReady() != wasWiFiNetworkAvailable) {
                // Wireless state has changed
                AppLog.logInfo("WiFi", "Wifi state changed");
                // The tracker and the network identifier are updated before the listeners run.
                ConnectivityTracker.onWifiStateChanged(wasWiFiNetworkAvailable);
                if (wasWiFiNetworkAvailable) {
                    AppLog.logWifiInfo();
                    DeviceController.updateNetworkIdentifier();
                }
                for (NetworkStateListener listener : listeners) {
                    listener.onConnectivityChanged(wasEthernetNetworkAvailable || wasWiFiNetworkAvailable);
                }
            } else if (wasWiFiNetworkAvailable && !wasEthernetNetworkAvailable) {
                // Don't do this if we are running via Ethernet.
                if (!TextFormat.isEmpty(ip) && !WifiMonitor.isCurrentAddress(ip)) {
                    AppLog.logInfo("WiFi", String.format(">> Wifi ip changed: %s", ip));
                    for (NetworkStateListener listener : listeners) {
                        listener.onIpChanged();
                    }
                }
            }
        }
    }

    public interface NetworkStateListener {
        void onIpChanged();
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public static void addListener(NetworkStateListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    private static class NetworkWaitTask implements Runnable {
        /**
         * Shared by all instances and with handleIntent, which clears it to stop a scheduled wait.
         */
        public static boolean waitingForNetwork;
        /**
         * The same instance reposts itself, so the count grows across runs: runs that see counts 0
         * to 9 reschedule, and the run that sees 10 expires, about eleven seconds after scheduling
         * if no address appears.
         */
        public int retryCount;

        public NetworkWaitTask() {
            AppLog.logInfo("WiFi", "Schedule network/ip wait");
            waitingForNetwork = true;

            bindToNetwork();
        }

        private void bindToNetwork() {
            if (!AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                return;
            }
            Context context = ContextRegistry.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            Network wifiNetwork = null;
            Network[] networks = connectivityManager.getAllNetworks();
            // The first connected Wi-Fi network found is used; if none is connected, the process
            // binding is left as it is.
            for (Network network : networks) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null) {
                    boolean isConnected = (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
                    if (isConnected && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                        wifiNetwork = network;
                        break;
                    }
                }
            }
            if (wifiNetwork != null) {
                // Marshmallow and later use bindProcessToNetwork; Lollipop to Lollipop MR1 use the
                // older static setProcessDefaultNetwork. The returned success flag is only logged.
                if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    AppLog.logInfo("WiFi", "Bind=" + connectivityManager.bindProcessToNetwork(wifiNetwork));
                } else if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    AppLog.logInfo("WiFi", "Default=" + ConnectivityManager.setProcessDefaultNetwork(wifiNetwork));
                }
            }
        }

        public static boolean isNoAddress(String addr) {
            return TextFormat.equalsIgnoreCaseNonEmpty(addr, "0.0.0.0") || TextFormat.isEmpty(addr);
        }

        public static boolean hasIpAddress() {
            String ip = WifiMonitor.getIpAddress();

            return !isNoAddress(ip);
        }


        @Override
        public void run() {
            if (waitingForNetwork && (ContextRegistry.getApplicationContext() != null) && DeviceController.isControllerCreated()) {
                // The wait ends without calling handleIntent when Wi-Fi drops or the retries run
                // out.
                if (!WifiMonitor.isWifiConnected() || (retryCount >= 10)) {
                    AppLog.logInfo("WiFi", "Expire network/ip wait");
                    waitingForNetwork = false;
                } else {
                    if (!hasIpAddress()) {
                        retryCount++;
                        AppLog.logInfo("WiFi", "Re-schedule network/ip wait");
                        UiThread.postOnMainDelayed(this, 1000L);
                    } else {
                        // An address is available now; handle the network change again
                        NetworkChangeReceiver.handleIntent(null);
                    }
                }
            } else {
                AppLog.logInfo("WiFi", "Abort network/ip wait");
            }
        }
    }
}
