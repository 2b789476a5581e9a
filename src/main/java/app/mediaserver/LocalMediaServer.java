/*
 * Wraps a native media server. The constructor creates log, database and album-art folders under a
 * storage root, reads saved preferences, initialises the native server with those paths, then
 * applies settings and starts it. applySettings reads the preferences again on every call, takes
 * or drops the Wi-Fi and multicast locks, and pushes the name, advertising IP, shared path and
 * exposure to the native server before restarting or refreshing it. The native reference becomes
 * null after a failed initialise or after shutdown, and from then on the state queries report
 * INVALID's code or false.
 */
package app.mediaserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.velrelor.aios.asi.MediaServer;

import java.io.File;
import java.util.Locale;

import app.styles.WifiMonitor;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppStorage;
import app.util.ContextRegistry;
import app.util.TextFormat;

public class LocalMediaServer {

    /**
     * Held only while the saved Wi-Fi lock preference is on; it is replaced on each applySettings
     * call and released by shutdown.
     */
    private WifiManager.WifiLock wifiLock;
    private WifiManager.MulticastLock multicastLock;
    private boolean useWifiLock;

    private MediaServer mediaServer;
    private String serverName;
    private String serverPath;
    private String advertisingIp;
    /**
     * Whether the server is exposed; in the constructor it also decides whether the public music
     * folder is passed to initialise.
     */
    private boolean exposed;

    static {
        // Loads the native library when the class loads, before any constructor can call into the
        // native server.
        System.loadLibrary("aiosserver");
    }

    public LocalMediaServer() throws Exception {
        serverName = "";
        serverPath = "";
        advertisingIp = "";
        wifiLock = null;
        multicastLock = null;
        AppLog.logInfo("LocalMediaServer", "Create Media server");
        mediaServer = MediaServer.getInstance();
        // The root falls back to the app data directory when no storage directory is returned; the
        // three folders below are created under it, and the results of mkdirs are not checked.
        String root = getStorageRoot();
        String logDir = String.format(Locale.US, "%s%s%s", root, File.separator, "logs/mediaServer");
        new File(logDir).mkdirs();
        String dbDir = String.format(Locale.US, "%s%s%s", root, File.separator, "ams_db");
        new File(dbDir).mkdirs();
        String dbPath = String.format(Locale.US, "%s%s%s", dbDir, File.separator, ".aiosmediadb");
        String albumArtDir = String.format(Locale.US, "%s%s%s", root, File.separator, "ams_albumart");
        new File(albumArtDir).mkdirs();
        // Settings must load before initialise because exposed chooses musicDir: with exposed
        // false, an empty string is passed.
        this.loadSettings();
        String musicDir = exposed ? LocalMediaServer.getMusicDirectory() : "";
        // On success the server is limited to 4 streams on port 8015 before applySettings(false),
        // which refreshes rather than restarts. On failure the reference is nulled and the
        // constructor throws, so the caller never receives the instance.
        if (this.mediaServer.initialise(this.getDataDirectory(), logDir, dbPath, albumArtDir, musicDir)) {
            this.mediaServer.setMaxStreams(4);
            this.mediaServer.setServerPort(8015);
            this.applySettings(false);
            if (this.mediaServer != null) {
                AppLog.logInfo("LocalMediaServer", "Start Media server");
                this.mediaServer.start();
            }

            return;
        }

        this.mediaServer = null;
        throw new RuntimeException("Media server could not initialize");
    }

    private String getStorageRoot() throws Exception {
        Context context = ContextRegistry.getApplicationContext();
        String root;
        File storageDir = AppStorage.getStorageDirectory(context);
        if (storageDir != null) {
            root = storageDir.getAbsolutePath();
        } else {
            root = this.getDataDirectory();
        }

        return root;
    }

    private String getDataDirectory() throws Exception {
        String appPackage = AppInfo.getAppPackageName();
        // Reads the app data directory through the package manager; if the package is not found,
        // the exception propagates to the caller.
        ApplicationInfo appInfo = ContextRegistry.getApplicationContext().getPackageManager().getPackageInfo(appPackage, 0).applicationInfo;
        return appInfo.dataDir;
    }

    public static String getMusicDirectory() {
        String path;
        if (isExternalStorageMounted()) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
            // Drops a single trailing slash; when storage is not mounted the result is an empty
            // string instead.
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
        } else {
            path = "";
        }

        return path;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        // Capitalises the first letter of the manufacturer in the default locale and appends the
        // model, so manufacturer "abc" with model "Z9" gives "Abc Z9"; the manufacturer string
        // must be non-empty.
        String first = manufacturer.substring(0, 1);
        String rest = manufacturer.substring(1);
        return String.format("%s%s %s", first.toUpperCase(Locale.getDefault()), rest, Build.MODEL);
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Both read-write and read-only mounts count as mounted.
        return "mounted".equals(state) || "mounted_ro".equals(state);
    }

    public static boolean getDefaultExposed() {
        return false;
    }

    public static boolean getDefaultUseWifiLock() {
        return true;
    }

    private void loadSettings() {
        SharedPreferences prefs = ContextRegistry.getApplicationContext().getSharedPreferences("DenonLocalMediaServerSettings", Context.MODE_PRIVATE);
        // If the preferences are null the fields keep their previous values; on the constructor's
        // first call that leaves exposed and useWifiLock false and the name and path empty. The
        // defaults are unexposed, the device name, the public music folder and the Wi-Fi lock on.
        if (prefs != null) {
            this.exposed = prefs.getBoolean("DenonLocalMediaServer_IS_EXPOSED", LocalMediaServer.getDefaultExposed());
            this.serverName = prefs.getString("DenonLocalMediaServer_NAME", LocalMediaServer.getDeviceName());
            this.serverPath = prefs.getString("DenonLocalMediaServer_PATH", LocalMediaServer.getMusicDirectory());
            AppLog.logInfo("LocalMediaServer", String.format("Load path: %s", this.serverPath));
            this.useWifiLock = prefs.getBoolean("DenonLocalMediaServer_WifiLock", LocalMediaServer.getDefaultUseWifiLock());
        }
    }

    /**
     * The lock is released and forgotten only if it is still held; a lock that is no longer held
     * keeps its reference until it is overwritten.
     */
    private void releaseWifiLock() {
        if (this.wifiLock != null && this.wifiLock.isHeld()) {
            AppLog.logInfo("LocalMediaServer", "Releasing WiFi");
            this.wifiLock.release();
            this.wifiLock = null;
        }
    }

    private void releaseMulticastLock() {
        if (this.multicastLock != null && this.multicastLock.isHeld()) {
            AppLog.logInfo("LocalMediaServer", "Releasing Multicast");
            this.multicastLock.release();
            this.multicastLock = null;
        }
    }

    public int getState() {
        MediaServer.ServerState state;
        if (this.mediaServer != null) {
            state = this.mediaServer.getState();
        } else {
            state = MediaServer.ServerState.INVALID;
        }

        return state.getCode();
    }

    public boolean hasError() {
        boolean hasError = false;
        if (this.mediaServer != null && this.mediaServer.hasError()) {
            hasError = true;
        }

        return hasError;
    }

    public boolean isIdle() {
        boolean isIdle = false;
        if (this.mediaServer != null && this.mediaServer.isIdle()) {
            isIdle = true;
        }

        return isIdle;
    }

    public void applySettings(boolean restart) {
        this.loadSettings();
        // Each existing lock is released before a new one is created and acquired, so repeated
        // calls leave this object holding at most one of each.
        if (this.useWifiLock) {
            AppLog.logInfo("LocalMediaServer", "Locking WiFi");
            WifiManager wifiMgr = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            this.releaseWifiLock();
            wifiLock = wifiMgr.createWifiLock("AcmeServerLock");
            this.wifiLock.acquire();
            this.releaseMulticastLock();
            multicastLock = wifiMgr.createMulticastLock("AcmeServerMLock");
            this.multicastLock.acquire();
        } else {
            this.releaseWifiLock();
            this.releaseMulticastLock();
        }

        AppLog.logInfo("LocalMediaServer", String.format("setServerName %s", this.serverName));
        this.mediaServer.setServerName(this.serverName);
        // The advertising IP is sent only when the Wi-Fi monitor returns a non-empty address;
        // otherwise this call sets no address.
        this.advertisingIp = WifiMonitor.getIpAddress();
        if (!TextFormat.isEmpty(advertisingIp)) {
            AppLog.logInfo("LocalMediaServer", String.format("setAdvertisingIP %s", this.advertisingIp));
            this.mediaServer.setAdvertisingIP(this.advertisingIp);
        }

        AppLog.logInfo("LocalMediaServer", String.format("setServerPaths %s", this.serverPath));
        this.mediaServer.setServerPaths(this.serverPath);
        AppLog.logInfo("LocalMediaServer", String.format("setExposed %s", this.exposed ? "true" : "false"));
        this.mediaServer.setExposed(this.exposed);
        // The settings pushed above are committed here. With restart true the server is then
        // restarted; with false it is only refreshed, which is what the constructor uses.
        this.mediaServer.applySettings();
        if (restart) {
            this.mediaServer.restart();
        } else {
            this.mediaServer.refresh();
        }
    }

    public void shutdown() {
        // The locks are dropped first, then the native server is stopped and terminated. Nulling
        // the reference afterwards makes getState return INVALID's code and makes hasError and
        // isIdle return false.
        this.releaseMulticastLock();
        this.releaseWifiLock();
        if (this.mediaServer != null) {
            AppLog.logInfo("LocalMediaServer", "Stop");
            this.mediaServer.stop();
            AppLog.logInfo("LocalMediaServer", "Terminate");
            this.mediaServer.terminate();
        }

        this.mediaServer = null;
    }
}
