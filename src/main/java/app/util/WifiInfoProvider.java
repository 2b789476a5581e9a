/*
 * Reads the BSSID, SSID and IPv4 address of the Wi-Fi connection from a WifiInfo snapshot taken
 * once in the constructor, so a new instance is needed to see later changes. When the snapshot
 * holds no address, the address is taken from the first matching network interface instead.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class WifiInfoProvider {
    private WifiManager wifiManager = null;
    private WifiInfo info = null;

    public WifiInfoProvider(Context context) {
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        info = wifiManager.getConnectionInfo();
    }

    public String getBssid() {
        // Quotes are stripped; an empty string means no information.
        String result = "";
        if ((wifiManager != null) && (info != null)) {
            String unformatted = info.getBSSID();
            if (unformatted != null) {
                result = TextFormat.stripQuotes(unformatted);
            }
        }
        return result;
    }

    public String getSsid() {
        String result = "";
        if ((wifiManager != null) && (info != null)) {
            String unformatted = info.getSSID();
            if (unformatted != null) {
                result = TextFormat.stripQuotes(unformatted);
            }
        }
        return result;
    }

    /*
     * Returns the current active ip address of this device. If no "wl" or "ap" interface is
     * found returns 0.0.0.0.
     */
    public String getIpAddress() {
        if (wifiManager == null) {
            return "";
        }
        int addr = (info != null) ? info.getIpAddress() : 0;
        // Zero means the connection info has no address. The first non-loopback IPv4 address on an
        // interface whose name contains "wl" or "ap" is returned instead.
        if (addr == 0) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface nic = interfaces.nextElement();
                    String name = nic.getName();
                    if (TextFormat.containsNonEmpty(name, "wl") || TextFormat.containsNonEmpty(name, "ap")) {
                        Enumeration<InetAddress> addresses = nic.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress()) {
                                if (address instanceof Inet4Address) {
                                    return address.getHostAddress();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logInfo("WiFi", String.format(Locale.US, "Looking for AP address failed: %s", e));
            }
        }
        // The int holds the first octet in its lowest byte: 0x0100A8C0 gives 192.168.0.1.
        return String.format(Locale.US, "%d.%d.%d.%d",
                             (addr & 0xff),
                             (addr >> 8 & 0xff),
                             (addr >> 16 & 0xff),
                             (addr >> 24 & 0xff));
    }
}
