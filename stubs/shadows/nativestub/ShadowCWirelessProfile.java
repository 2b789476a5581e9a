/*
 * Stand-in for the Wi-Fi profile objects of the native library aioscontrol (see Players): the network a device was
 * told to join (SSID, passphrase, security), starting from the settings file's wifi.* keys; asked for its details,
 * it answers at once with the channel and signal the settings file gives that network (network.<ssid>.*).
 */
package nativestub;

import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.bridge.CWirelessDetailsRequestObserverHandler;
import com.velrelor.bridge.CWirelessProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CWirelessProfile.class, isInAndroidSdk = false)
public class ShadowCWirelessProfile {

    private static Players.Player profile(long object) {
        return Players.of(object, Players.WIRELESS);
    }

    /** A number the settings file gives the profile's network, or 0. */
    private static int network(long object, String field) {
        Players.Player p = profile(object);
        return p == null ? 0 : Players.networkNumber(p.ssid, field);
    }

    /** The profile the details answer carries is the device's own. */
    @Implementation
    protected static long initializeObject(long object, boolean alloc) {
        return object;
    }

    @Implementation
    protected byte[] getSsid(long object) {
        Players.Player p = profile(object);
        return p == null ? null : Players.bytes(p.ssid);
    }

    @Implementation
    protected byte[] getPassphrase(long object) {
        Players.Player p = profile(object);
        return p == null ? null : Players.bytes(p.passphrase);
    }

    @Implementation
    protected int getAuthMode(long object) {
        Players.Player p = profile(object);
        return p == null ? 0 : p.authMode;
    }

    @Implementation
    protected int getEncryptionMethod(long object) {
        Players.Player p = profile(object);
        return p == null ? 0 : p.encryption;
    }

    @Implementation
    protected int getChannel(long object) {
        return network(object, "channel");
    }

    @Implementation
    protected int getRssi(long object) {
        return network(object, "rssi");
    }

    @Implementation
    protected int getQuality(long object) {
        return network(object, "quality");
    }

    @Implementation
    protected int retrieveExtendedDetails(long object, WirelessDetailsRequestObserver observer) {
        if (profile(object) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        CWirelessDetailsRequestObserverHandler.success(observer, object);
        return ShadowCMediaPlayer.OK;
    }
}
