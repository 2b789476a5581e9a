/*
 * Stand-in for the external device side of the device objects of the native library aioscontrol (see Players): how
 * a player (the settings file's capability CAP_EXTERNAL_DEVICE_SUPPORT) controls the amplifier or receiver wired to it.
 * Which control paths it offers is the settings file's "externalCapabilities"
 * (ExternalDeviceCapability.DeviceCapabilities bits); it keeps the control option, device type and input of the
 * profile the app sets. With IP control it finds the network devices of the settings file (ShadowCExtNetworkDevice) and
 * keeps the one of the profile.
 */
package nativestub;

import com.velrelor.bridge.CExternalDeviceCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CExternalDeviceCapability.class, isInAndroidSdk = false)
public class ShadowCExternalDeviceCapability {

    /** Handle kind of a player's external device capability (see Players.DEVICE...). */
    static final int KIND = Players.EXTERNAL;

    private static int get(long object, String key) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting(key);
    }

    @Implementation
    protected static long initializeObject(long context, boolean keep) {
        return context;
    }

    @Implementation
    protected int getSubCapabilities(long object) {
        return get(object, "externalCapabilities");
    }

    @Implementation
    protected int getControlOption(long object) {
        return get(object, "externalControl");
    }

    @Implementation
    protected int getDeviceType(long object) {
        return get(object, "externalType");
    }

    @Implementation
    protected int getDeviceInput(long object) {
        return get(object, "externalInput");
    }

    @Implementation
    protected int setExternalDeviceProfile(long object, int option, int type, int input, long networkDevice, boolean profile) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("externalControl", option);
        p.settings.put("externalType", type);
        p.settings.put("externalInput", input);
        p.settings.put("externalNetworkDevice", (int) networkDevice);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int testExternalDeviceProfile(long object, int option, int type, int input, long networkDevice) {
        return Players.of(object, KIND) == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int setExternalDevicePowerState(long object, int option, int type, int state, long networkDevice) {
        return Players.of(object, KIND) == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getNumExtNetworkDevices(long object) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : ShadowCExtNetworkDevice.found(p).size();
    }

    @Implementation
    protected long getExtNetworkDevice(long object, int index) {
        Players.Player p = Players.of(object, KIND);
        return p == null || index < 0 || index >= ShadowCExtNetworkDevice.found(p).size() ? 0 : ShadowCExtNetworkDevice.found(p).get(index);
    }

    /** The network device of the profile the app set last, or none. */
    @Implementation
    protected long getCurrExtNetworkDevice(long object) {
        return get(object, "externalNetworkDevice");
    }
}
