/*
 * Abstract handle for one configurable networked device: the nested enums give integer codes for
 * its model, placement, network link, wireless security, setup status flags, audio settings and
 * capability bits, and the abstract methods read and change those settings. Capability bits from
 * getCapabilities and getCapabilitiesSet2 pair with getCapability and getCapabilitySet2, which
 * return a ConfigCapability for feature-specific interfaces. startConfiguring, commit and
 * cancelConfiguration each take a ConfigObserver, whose callbacks are onConfigSuccess and
 * onConfigError. The static helpers hand model lookup and setup start to the CConfigDevice bridge
 * class.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CConfigDevice;

public abstract class ConfigDevice {

    /**
     * The codes run 0 to 36 with no gaps in declaration order, so each value equals ordinal(); the
     * value stays private with no getter, and the static getDeviceModelByType turns a raw int type
     * into a constant.
     */
    public enum DeviceModel {
        DEVICE_UNKNOWN(0),
        DEVICE_HEOS_1(1),
        DEVICE_HEOS_3(2),
        DEVICE_HEOS_5(3),
        DEVICE_HEOS_7(4),
        DEVICE_HEOS_LINK(5),
        DEVICE_HEOS_AMP(6),
        DEVICE_HEOS_DRIVE(7),
        DEVICE_HEOS_SUPER_LINK(8),
        DEVICE_HEOS_HOME_CINEMA(9),
        DEVICE_HEOS_BAR(10),
        DEVICE_HEOS_LS_AVR(11),
        DEVICE_HEOS_SUB(12),
        DEVICE_DENON_AVR(13),
        DEVICE_MARANTZ_AVR(14),
        DEVICE_MARANTZ_AVP(15),
        DEVICE_MCINTOSH_AVP(16),
        DEVICE_HEOS_EXTEND(17),
        DEVICE_DENON_HIFI(18),
        DEVICE_MARANTZ_HIFI(19),
        DEVICE_DENON_MINI(20),
        DEVICE_MARANTZ_MINI(21),
        DEVICE_DENON_FY20_AVR(22),
        DEVICE_MARANTZ_FY20_AVR(23),
        DEVICE_DENON_HIFI_AMP(24),
        DEVICE_MARANTZ_HIFI_AMP(25),
        DEVICE_DENON_HOME_150(26),
        DEVICE_DENON_HOME_250(27),
        DEVICE_DENON_HOME_350(28),
        DEVICE_DENON_BAR_550(29),
        DEVICE_DT_3DMINI(30),
        DEVICE_DT_3DWIDE(31),
        DEVICE_MARANTZ_FY21_AVP(32),
        DEVICE_DENON_FY22_AVR(33),
        DEVICE_MARANTZ_FY23_AVP(34),
        DEVICE_MARANTZ_FY23_AVR(35),
        DEVICE_CLASSE_HIFI(36),
        ;

        private int value;
        private DeviceModel(int value) {
            this.value = value;
        }
    }

    /**
     * Read by getPlacement and passed to setPlacement; getValue returns a code from 0 to 6.
     */
    public enum Placement {
        PLACEMENT_UNKNOWN(0),
        PLACEMENT_TABLE(1),
        PLACEMENT_ABOVE_TV(2),
        PLACEMENT_BELOW_TV(3),
        PLACEMENT_OPEN_SPACE(4),
        PLACEMENT_SHELF(5),
        PLACEMENT_CORNER(6);

        private int value;
        private Placement(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Returned by getNetworkInterface; INTERFACE_UNKNOWN holds code 0 next to the ethernet and
     * wireless codes.
     */
    public enum NetworkInterfaces {
        INTERFACE_UNKNOWN(0),
        INTERFACE_ETHERNET(1),
        INTERFACE_WIRELESS(2);

        private int value;
        private NetworkInterfaces(int value) {
            this.value = value;
        }
    }

    /**
     * Returned by getWirelessState; the constructor stores the code, but no getter exposes it, so
     * callers compare constants.
     */
    public enum WirelessState {
        INVALID(0),
        WPS_IN_PROGRESS(1),
        CONNECTING(2),
        LINK_READY(3),
        LINK_DOWN(4),
        AUTH_FAILED(5);

        private int value;
        private WirelessState(int value) {
        this.value = value;
        }
    }

    /**
     * Each code is a distinct bit from 1 to 128, so several states fit in one int: CS_NAME with
     * CS_NETWORK gives 2 | 4 = 6, and 6 & CS_SETUP_DONE.getValue() is 0 because bit 64 is clear.
     * getConfigurationStatus returns a plain int and setConfigurationStatus takes a plain int, so
     * callers combine and test the getValue() results themselves.
     */
    public enum ConfigurationStatus {
        CS_FIRST_RUN(1),
        CS_NAME(2),
        CS_NETWORK(4),
        CS_REGISTRATION(8),
        CS_SSID_1(16),
        CS_SSID_2(32),
        CS_SETUP_DONE(64),
        CS_SETUP_IN_PROGRESS(128);

        private int value;
        private ConfigurationStatus(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }

    /**
     * Cipher choices passed to setWepWirelessProfile and setWpaWirelessProfile; the codes 0 to 7
     * follow declaration order and include the mixed TKIP and AES pair in both orders.
     */
    public enum Encryption {
        ENC_NONE(0),
        ENC_WEP64(1),
        ENC_WEP128(2),
        ENC_WEP(3),
        ENC_TKIP(4),
        ENC_AES(5),
        ENC_TKIP_AES(6),
        ENC_AES_TKIP(7);

        private int value;
        private Encryption(int value) {
            this.value = value;
        }
    }

    /**
     * Authentication modes passed to setWpaWirelessProfile, with codes 0 to 4 in declaration
     * order.
     */
    public enum AuthMode {
        AUTH_OPEN(0),
        AUTH_WPA_PSK(1),
        AUTH_WPA2_PSK(2),
        AUTH_WPA3_SAE_TRANSITION(3),
        AUTH_WPA3_SAE(4);
        private int value;
        private AuthMode(int value) {
            this.value = value;
        }
    }

    /**
     * Used by getLineOutLevel and setLineOutLevel; getValue returns 0, 1 or 2.
     */
    public enum LineOutLevel {
        LOL_UNKNOWN(0),
        LOL_VARIABLE(1),
        LOL_FIXED(2);

        private int value;
        private LineOutLevel(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Used by getSoundMode and setSoundMode; getValue returns a code from 0 to 3.
     */
    public enum SoundMode {
        SOUND_MODE_UNKNOWN(0),
        SOUND_MODE_NORMAL(1),
        SOUND_MODE_LEFT(2),
        SOUND_MODE_RIGHT(3);

        private int value;
        private SoundMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum OutputMode {
        OUTPUT_MODE_UNKNOWN(0),
        OUTPUT_MODE_STEREO(1),
        OUTPUT_MODE_DUAL_MONO(2);

        private int value;
        private OutputMode(int value) {
            this.value = value;
        }
    }

    /**
     * Used by getOrientation and setOrientation; getValue returns 0, 1 or 2.
     */
    public enum Orientation {
        ORIENTATION_UNKNOWN(0),
        ORIENTATION_HORIZONTAL(1),
        ORIENTATION_VERTICAL(2);

        private int value;
        private Orientation(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Returned by getModuleType; the codes 0 to 18 follow declaration order and no getter exposes
     * them.
     */
    public enum ModuleType {
        MT_UNKNOWN(0),
        MT_15(1),
        MT_30(2),
        MT_40(3),
        MT_4025(4),
        MT_405(5),
        MT_41(6),
        MT_50S(7),
        MT_50R(8),
        MT_50V(9),
        MT_50F(10),
        MT_60S(11),
        MT_60R(12),
        MT_60V(13),
        MT_60F(14),
        MT_65S(15),
        MT_65R(16),
        MT_65V(17),
        MT_65F(18);

        private int value;
        private ModuleType(int value) {
            this.value = value;
        }
    }

    /**
     * Second capability bit set, paired with getCapabilitiesSet2 and getCapabilitySet2: each
     * constant except CAP_SET2_UNKNOWN (0) is one bit from 0x1 to 0x40. For example, a mask of
     * 0x22 has CAP_TUNER_CONFIG (0x2) and CAP_CAST_CONTROL (0x20) set.
     */
    public enum CapabilitiesSet2 {
        CAP_SET2_UNKNOWN(0x0),
        CAP_STATUS_LIGHT(0x1),
        CAP_TUNER_CONFIG(0x2),
        CAP_LED_CONFIG(0x4),
        CAP_PROTOBUF_CONTROL(0x8),
        CAP_AVS_BUILT_IN(0x10),
        CAP_CAST_CONTROL(0x20),
        CAP_CD_BUILT_IN(0x40);

        private int value;
        private CapabilitiesSet2(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant except CAP_UNKNOWN is a single distinct bit, from 1 (bit 0) to 1073741824 (bit
     * 30), so all fit in a positive int; a mask of 128 | 512 = 640 holds CAP_SET_NAME and
     * CAP_SET_WPS. CAP_NETWORK_SHARE (4) is declared before CAP_WIRELESS_PROF (2), so declaration
     * order is not bit order and ordinal() cannot replace getValue().
     */
    public enum Capabilities {
        CAP_UNKNOWN(0x0),
        CAP_NETWORK_CONFIG(1),
        CAP_NETWORK_SHARE(4),
        CAP_WIRELESS_PROF(2),
        CAP_EXTENDER_WIRELESS_PROF(8),
        CAP_EXTENDED_NETWORK_ID(16),
        CAP_AP_LIST(32),
        CAP_LANG_LIST(64),
        CAP_SET_NAME(128),
        CAP_QUICK_SELECT(256),
        CAP_SET_WPS(512),
        CAP_LOCATION(1024),
        CAP_FIRMWARE_UPDATE(2048),
        CAP_FIRMWARE_UPDATE_STATUS(4096),
        CAP_DEVICE_ORIENTATION(8192),
        CAP_SOUND_MODE(16384),
        CAP_DEVICE_SETUP(32768),
        CAP_LINE_OUT_LEVEL(65536),
        CAP_EXTERNAL_DEVICE_SUPPORT(131072),
        CAP_TRANSCODE(262144),
        CAP_DISABLE_DEVICE(524288),
        CAP_DEVICE_POWER(1048576),
        CAP_VOLUME_LIMIT(2097152),
        CAP_TV_CONTROL(4194304),
        CAP_SUBWOOFER(8388608),
        CAP_AUDIO_CONTROL(16777216),
        CAP_AVR_QUICK_SELECT(33554432),
        CAP_LOW_LATENCY(67108864),
        CAP_BLUETOOTH_CONTROL(134217728),
        CAP_AVR_ZONE_CONTROL(268435456),
        CAP_SURROUND_SPEAKER_CONTROL(536870912),
        CAP_DEVICE_PLACEMENT(1073741824);

        private int value;
        private Capabilities(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    abstract public int getId(boolean global);
    abstract public boolean getDevicePowerState();
    abstract public boolean isEthernetConnected();
    abstract public boolean isCompoundDevice();
    abstract public boolean isRemoteAppDisabled();
    abstract public String getName();
    abstract public String getSerialNumber();
    /**
     * Returned as a long, although the highest Capabilities bit (bit 30) fits in an int; test one
     * bit as (getCapabilities() & cap.getValue()) != 0.
     */
    abstract public long getCapabilities();
    abstract public String getFirmwareVersion();
    abstract public String getFirmwareDate();
    abstract public String getDeviceIP();
    abstract public String getDeviceMAC(boolean withSeparators);
    abstract public String getProductRevision();
    abstract public String getModuleRevision();
    abstract public String getParentName();
    abstract public String getSessionId();
    abstract public String getBuildNumber();
    abstract public String getReleaseType();
    abstract public String getDeviceLocale();
    abstract public String getURL();
    abstract public Placement getPlacement();
    abstract public int getParentId();
    abstract public DeviceModel getDeviceModel();
    abstract public NetworkInterfaces getNetworkInterface();
    abstract public ModuleType getModuleType();

    abstract public int setTranscodeStatus(boolean enabled);
    abstract public boolean getTranscodeStatus();
    abstract public int setLineOutLevel(LineOutLevel lineOutLevel);
    abstract public LineOutLevel getLineOutLevel();
    /**
     * The result is typed as the method-less ConfigCapability marker, so a caller must cast it to
     * a feature interface such as AvrZoneCapability before using it.
     */
    abstract public ConfigCapability getCapability(Capabilities capability);
    abstract public int setSoundMode(SoundMode soundMode);
    abstract public SoundMode getSoundMode();
    abstract public int getVolumeLimit();
    abstract public int setVolumeLimit(int volume);
    abstract public int setOrientation(Orientation orientation);
    abstract public Orientation getOrientation();
    abstract public int setOpenWirelessProfile(String ssid);
    abstract public boolean needWirelessProfile();
    abstract public void startDeviceInvitation(boolean reset);
    abstract public void stopDeviceInvitation();
    abstract public int getModuleId();
    abstract public String getDeviceModelName();
    abstract public int disablePlayer(boolean disabled);
    abstract public boolean isPlayerDisabled();
    abstract public boolean hasUPnPControl();
    abstract public boolean hasCloudControl();
    abstract public boolean hasCommsControl();
    abstract public boolean isBridged();
    abstract public boolean isExtender();
    abstract public MediaPlayer getPlayer();
    abstract public boolean isDirectlyAttached(MediaPlayer player);
    /**
     * The configuration calls here and below report their outcome through the given
     * ConfigObserver, as onConfigSuccess or as onConfigError with an int code.
     */
    abstract public int commit(ConfigObserver observer);
    abstract public int cancelConfiguration(ConfigObserver observer);
    abstract public int startConfiguring(ConfigObserver observer, boolean reconnect);
    abstract public long getCapabilitiesSet2();
    abstract public ConfigCapability getCapabilitySet2(CapabilitiesSet2 capability);
    abstract public int setParentName(String parentName);
    abstract public int setName(String name);
    abstract public WirelessProfile getDedicatedAPProfile();
    /**
     * WEP profiles take an Encryption plus an int index, while setWpaWirelessProfile adds an
     * AuthMode and takes no index.
     */
    abstract public int setWepWirelessProfile(String ssid, Encryption encryption, String password, int index);
    abstract public int setWpaWirelessProfile(String ssid, AuthMode authMode, Encryption encryption, String password);
    abstract public int setWirelessProfile();
    abstract public WirelessProfile getWirelessProfile();
    abstract public WirelessState getWirelessState();
    abstract public int getAccessPointCount();
    abstract public AccessPoint getAccessPoint(int index);
    abstract public int getConfigurationStatus();
    /**
     * Takes raw int flags rather than ConfigurationStatus constants and returns a boolean, unlike
     * most setters here, which return int.
     */
    abstract public boolean setConfigurationStatus(int flags);
    abstract public int setPlacement(Placement placement);
    abstract public int setDevicePowerState(boolean isPowerStandby);

    /**
     * Static, so a raw integer type can be turned into a DeviceModel before any ConfigDevice
     * exists; the answer comes from the CConfigDevice bridge.
     */
    public static DeviceModel getDeviceModelByType(int deviceType) {
        return CConfigDevice.getDeviceModelByType(deviceType);
    }

    public static String getDeviceModelNameByType(int deviceType) {
        return CConfigDevice.getDeviceModelNameByType(deviceType);
    }

    public static int startDeviceSetup() {
        return CConfigDevice.startDeviceSetup();
    }

    public abstract boolean setSessionId(String sessionId);
}
