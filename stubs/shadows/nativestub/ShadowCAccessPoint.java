/*
 * Stand-in for the access-point objects of the native library aioscontrol (see Players): a Wi-Fi network a device
 * sees when it scans, as the settings file's wifi.networks key lists it (SSID, security), with the channel and signal
 * the settings file gives that network (network.<ssid>.*). A handle is
 * kind << 16 | network index << 8 | (player index + 1).
 */
package nativestub;

import com.velrelor.bridge.CAccessPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CAccessPoint.class, isInAndroidSdk = false)
public class ShadowCAccessPoint {

    static long handle(Players.Player player, int position) {
        return ((long) Players.ACCESS_POINT << 16) | ((long) position << 8) | (player.index + 1);
    }

    private static String[] network(long object) {
        Players.Player p = Players.of(object & ~0xff00L, Players.ACCESS_POINT);
        int position = (int) (object >> 8) & 0xff;
        return p == null || position >= p.accessPoints.size() ? null : p.accessPoints.get(position);
    }

    @Implementation
    protected byte[] getSsid(long object) {
        String[] n = network(object);
        return n == null ? null : Players.bytes(n[0]);
    }

    @Implementation
    protected int getAuthMode(long object) {
        String[] n = network(object);
        return n == null || n.length < 2 ? 0 : Integer.parseInt(n[1]);
    }

    @Implementation
    protected int getEncryptionMethod(long object) {
        String[] n = network(object);
        return n == null || n.length < 3 ? 0 : Integer.parseInt(n[2]);
    }

    /** A number the settings file gives the network, or 0. */
    private static int field(long object, String field) {
        String[] n = network(object);
        return n == null ? 0 : Players.networkNumber(n[0], field);
    }

    @Implementation
    protected int getChannel(long object) {
        return field(object, "channel");
    }

    @Implementation
    protected int getSignalRssi(long object) {
        return field(object, "rssi");
    }

    @Implementation
    protected int getSignalQuality(long object) {
        return field(object, "quality");
    }
}
