/*
 * Stand-in for the configuration side of the device objects of the native library aioscontrol (see Players): a
 * player's name, model and the settings values the app sets (power, volume limit, line-out level, placement,
 * orientation, sound mode, configuration status: ConfigDevice.ConfigurationStatus bits, setup done 64), which
 * start from the settings file; its address (the settings file's "address"); its capability bits are the settings file's
 * "capabilities" and "capabilities2" values. Its network: the interface it is on, the Wi-Fi profile it joined (one
 * the network refuses is not kept) and the networks its scan finds (settings file wifi.* keys); configuration
 * sessions open at once. The setup session id it joined with (Players.join) until the app clears it.
 */
package nativestub;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.bridge.CConfigDevice;
import com.velrelor.bridge.CConfigDeviceObserverHandler;
import com.velrelor.bridge.CConfigObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CConfigDevice.class, isInAndroidSdk = false)
public class ShadowCConfigDevice {

    private static Players.Player config(long object) {
        return Players.of(object, Players.CONFIG);
    }

    private static int get(long object, String key) {
        Players.Player p = config(object);
        return p == null ? 0 : p.setting(key);
    }

    /** Keeps a settings value and tells the app the device was updated. */
    private static int set(long object, String key, int value) {
        Players.Player p = config(object);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value);
        if (Players.configObserver != null) CConfigDeviceObserverHandler.deviceUpdated(Players.configObserver, object);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getId(long object, boolean isLocal) {
        Players.Player p = config(object);
        return p == null ? 0 : p.id;
    }

    @Implementation
    protected byte[] getName(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.name);
    }

    @Implementation
    protected byte[] getFirmwareVersion(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(ShadowCFirmwareUpdateCapability.version(p));
    }

    /** Its address on the local network (settings file "address"). */
    @Implementation
    protected byte[] getDeviceIP(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.text("address"));
    }

    /** The address of the device's own web configuration page (settings file "url"). */
    @Implementation
    protected byte[] getURL(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.text("url"));
    }

    /** Streaming quality: transcoding on (normal) or off (high), setting "transcode" (1 = on). */
    @Implementation
    protected boolean getTranscodeStatus(long object) {
        return get(object, "transcode") != 0;
    }

    @Implementation
    protected int setTranscodeStatus(long object, boolean on) {
        return set(object, "transcode", on ? 1 : 0);
    }

    @Implementation
    protected int setName(long object, String deviceName) {
        Players.Player p = config(object);
        if (p == null || deviceName == null || deviceName.isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.name = deviceName;
        return set(object, "name", 0);
    }

    @Implementation
    protected byte[] getDeviceModelName(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.modelName);
    }

    @Implementation
    protected int getDeviceModel(long object) {
        Players.Player p = config(object);
        return p == null ? 0 : p.model;
    }

    @Implementation
    protected long getPlayer(long object) {
        Players.Player p = config(object);
        return p == null ? 0 : p.handle(Players.PLAYER);
    }

    @Implementation
    protected boolean hasUPnPControl(long object) {
        return config(object) != null;
    }

    @Implementation
    protected long getCapabilities(long object) {
        return get(object, "capabilities");
    }

    @Implementation
    protected long getCapabilitiesSet2(long object) {
        return get(object, "capabilities2");
    }

    /** The handle of a capability the device has: Quick Select, TV, AVR zones, speakers, external device, network share and audio (ShadowCQuickSelectCapability, ShadowCTVConfigCapability, ShadowCAvrZoneCapability, ShadowCSurroundSpeakerConfigCapability, ShadowCExternalDeviceCapability, ShadowCSysaTroCapability, ShadowCAudioConfigCapability). */
    @Implementation
    protected long getCapability(long object, int capability) {
        Players.Player p = config(object);
        if (p == null || (p.setting("capabilities") & capability) == 0) return 0;
        if (capability == ConfigDevice.Capabilities.CAP_QUICK_SELECT.getValue()) return p.handle(ShadowCQuickSelectCapability.KIND);
        if (capability == ConfigDevice.Capabilities.CAP_EXTERNAL_DEVICE_SUPPORT.getValue()) return p.handle(ShadowCExternalDeviceCapability.KIND);
        if (capability == ConfigDevice.Capabilities.CAP_AVR_ZONE_CONTROL.getValue()) return p.handle(ShadowCAvrZoneCapability.KIND);
        if (capability == ConfigDevice.Capabilities.CAP_SURROUND_SPEAKER_CONTROL.getValue()) return p.handle(ShadowCSurroundSpeakerConfigCapability.KIND);
        if (capability == ConfigDevice.Capabilities.CAP_NETWORK_SHARE.getValue()) return p.handle(ShadowCSysaTroCapability.KIND);
        if (capability == ConfigDevice.Capabilities.CAP_TV_CONTROL.getValue()) return p.handle(ShadowCTVConfigCapability.KIND);
        // the firmware update capability (ShadowCFirmwareUpdateCapability)
        if (capability == ConfigDevice.Capabilities.CAP_FIRMWARE_UPDATE.getValue()) return p.handle(Players.FIRMWARE);
        return capability == ConfigDevice.Capabilities.CAP_AUDIO_CONTROL.getValue() ? p.handle(ShadowCAudioConfigCapability.KIND) : 0;
    }

    /** The handle of a capability of the second set the device has: Google Cast, the tuner and protobuf control (ShadowCCastConfigCapability, ShadowCTunerConfigCapability, ShadowCProtobufControlCapability). */
    @Implementation
    protected long getCapabilitySet2(long object, int capability) {
        Players.Player p = config(object);
        if (p == null || (p.setting("capabilities2") & capability) == 0) return 0;
        if (capability == ConfigDevice.CapabilitiesSet2.CAP_TUNER_CONFIG.getValue()) return p.handle(ShadowCTunerConfigCapability.KIND);
        if (capability == ConfigDevice.CapabilitiesSet2.CAP_PROTOBUF_CONTROL.getValue()) return p.handle(ShadowCProtobufControlCapability.KIND);
        if (capability == ConfigDevice.CapabilitiesSet2.CAP_LED_CONFIG.getValue()) return p.handle(ShadowCLEDConfigCapability.KIND);
        return capability == ConfigDevice.CapabilitiesSet2.CAP_CAST_CONTROL.getValue() ? p.handle(ShadowCCastConfigCapability.KIND) : 0;
    }

    /** Whether the device is a network extender (the settings file's "extender", 1 = yes). */
    @Implementation
    protected boolean isExtender(long object) {
        return get(object, "extender") != 0;
    }

    /** The network interface it is on (the settings file's "networkInterface", a ConfigDevice.NetworkInterfaces value). */
    @Implementation
    protected int getNetworkInterface(long object) {
        return get(object, "networkInterface");
    }

    /** A zone of a compound device (a Drive) has a parent: the settings file's "parentId" (0: none), "moduleId", "parentName". */
    @Implementation
    protected boolean isCompoundDevice(long object) {
        return get(object, "parentId") != 0;
    }

    @Implementation
    protected int getParentId(long object) {
        return get(object, "parentId");
    }

    @Implementation
    protected int getModuleId(long object) {
        return get(object, "moduleId");
    }

    @Implementation
    protected byte[] getParentName(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.text("parentName"));
    }

    /** The Wi-Fi profile the device keeps (ShadowCWirelessProfile), empty until it is given a network. */
    @Implementation
    protected long getWirelessProfile(long object) {
        Players.Player p = config(object);
        return p == null ? 0 : p.handle(Players.WIRELESS);
    }

    /** A configuration session (a network scan, or a profile change) opens at once. */
    @Implementation
    protected int startConfiguring(long object, ConfigObserver observer, boolean escalateConfiguration) {
        if (config(object) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        CConfigObserverHandler.success(observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int cancelConfiguration(long object, ConfigObserver observer) {
        return startConfiguring(object, observer, false);
    }

    /** The device takes the profile it was told; it reports itself updated. */
    @Implementation
    protected int commit(long object, ConfigObserver observer) {
        int status = startConfiguring(object, observer, false);
        if (status == ShadowCMediaPlayer.OK && Players.configObserver != null) {
            CConfigDeviceObserverHandler.deviceUpdated(Players.configObserver, object);
        }
        return status;
    }

    /** The setup session id the device joined with, until the app clears it. */
    @Implementation
    protected byte[] getSessionId(long object) {
        Players.Player p = config(object);
        return p == null ? null : Players.bytes(p.sessionId);
    }

    @Implementation
    protected boolean setSessionId(long object, String sessionId) {
        Players.Player p = config(object);
        if (p == null || sessionId == null) return false;
        p.sessionId = sessionId;
        return true;
    }

    @Implementation
    protected int setWpaWirelessProfile(long object, String ssid, int authMode, int encryptionMode, String passPhrase) {
        return keepProfile(object, ssid, authMode, encryptionMode, passPhrase);
    }

    @Implementation
    protected int setOpenWirelessProfile(long object, String ssid) {
        return keepProfile(object, ssid, 0, 0, "");
    }

    /**
     * The device keeps a profile whose passphrase is the network's password (network.<ssid>.password; none: an open
     * network); one the network refuses leaves it with its previous profile.
     */
    private static int keepProfile(long object, String ssid, int authMode, int encryption, String passphrase) {
        Players.Player p = config(object);
        if (p == null || ssid == null || ssid.isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        String password = Players.network(ssid, "password");
        boolean accepted = (password == null ? "" : password).equals(passphrase);
        if (accepted) {
            p.ssid = ssid;
            p.authMode = authMode;
            p.encryption = encryption;
            p.passphrase = passphrase;
        }
        p.settings.put("wirelessState", 2); // ConfigDevice.WirelessState CONNECTING with the new profile
        p.settings.put("wirelessJoin", accepted ? 3 : 5); // what follows: LINK_READY, or AUTH_FAILED
        return ShadowCMediaPlayer.OK;
    }

    /** Its Wi-Fi link: connecting once given a profile, then ready on that network (LINK_READY 3) or AUTH_FAILED 5. */
    @Implementation
    protected int getWirelessState(long object) {
        int state = get(object, "wirelessState");
        if (state == 2) config(object).settings.put("wirelessState", get(object, "wirelessJoin"));
        return state;
    }

    /** The networks the last scan found: the settings file's wifi.networks (ShadowCAccessPoint). */
    @Implementation
    protected int getAccessPointCount(long object) {
        Players.Player p = config(object);
        return p == null ? 0 : p.accessPoints.size();
    }

    @Implementation
    protected long getAccessPoint(long object, int position) {
        Players.Player p = config(object);
        return p == null || position < 0 || position >= p.accessPoints.size() ? 0 : ShadowCAccessPoint.handle(p, position);
    }

    @Implementation
    protected boolean getDevicePowerState(long object) {
        return get(object, "power") != 0;
    }

    @Implementation
    protected int setDevicePowerState(long object, boolean isOn) {
        return set(object, "power", isOn ? 1 : 0);
    }

    @Implementation
    protected int getVolumeLimit(long object) {
        return get(object, "volumeLimit");
    }

    @Implementation
    protected int setVolumeLimit(long object, int volumeLimit) {
        return set(object, "volumeLimit", volumeLimit);
    }

    @Implementation
    protected int getLineOutLevel(long object) {
        return get(object, "lineOutLevel");
    }

    @Implementation
    protected int setLineOutLevel(long object, int value) {
        return set(object, "lineOutLevel", value);
    }

    @Implementation
    protected int getPlacement(long object) {
        return get(object, "placement");
    }

    @Implementation
    protected int setPlacement(long object, int placement) {
        return set(object, "placement", placement);
    }

    @Implementation
    protected int getOrientation(long object) {
        return get(object, "orientation");
    }

    @Implementation
    protected int setOrientation(long object, int orientation) {
        return set(object, "orientation", orientation);
    }

    @Implementation
    protected int getSoundMode(long object) {
        return get(object, "soundMode");
    }

    @Implementation
    protected int setSoundMode(long object, int soundMode) {
        return set(object, "soundMode", soundMode);
    }

    @Implementation
    protected int getConfigurationStatus(long object) {
        return get(object, "configurationStatus");
    }

    @Implementation
    protected boolean setConfigurationStatus(long object, int status) {
        return set(object, "configurationStatus", status) == ShadowCMediaPlayer.OK;
    }
}
