/*
 * Stand-in for the Wi-Fi profile objects of the native library aioscontrol (see Players): the network a device was
 * told to join (SSID, passphrase, security), starting from the settings file's wifi.* keys.
 */
package nativestub;

import com.velrelor.bridge.CWirelessProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CWirelessProfile.class, isInAndroidSdk = false)
public class ShadowCWirelessProfile {

    private static Players.Player profile(long object) {
        return Players.of(object, Players.WIRELESS);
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
}
