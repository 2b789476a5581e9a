/*
 * Wraps a native config-device handle held as a long and forwards most ConfigDevice calls to
 * private native methods that take that handle as their first argument. Most public instance
 * methods first check for a zero handle and, if it is zero, return a fixed fallback such as an
 * empty string, false, 0, -1, an UNKNOWN enum constant or INVALID_NULL_ARG. The owner flag decides
 * whether discard, and so finalize, frees the native object. Integer codes from the native side
 * are turned into enum constants by indexing values(). Returned native handles for players,
 * wireless profiles, access points and capabilities are wrapped in other bridge classes, or null
 * is returned when the handle is zero.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.WirelessProfile;

/**
 * Keeps one native handle plus an ownership flag; implementing InternalObject lets other bridge
 * code read or replace the handle, as isDirectlyAttached does with a player.
 */
public class CConfigDevice extends ConfigDevice implements InternalObject {
    /**
     * Only when true does discard delete the native object, so wrappers built with false never
     * free what they point to.
     */
    private boolean owner;
    /**
     * Zero means there is no native object, either because none was supplied or because discard
     * already freed it; most forwarding methods test this before calling native code.
     */
    private long internalObject;

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(long object) {
        // Plain assignment: the previous handle is not deleted and owner is left unchanged, so the
        // caller decides what happens to the old object.
        this.internalObject = object;
    }

    private native void deleteObject(long handle);

    /**
     * Called with 0 as the handle by the two-argument constructor to get a fresh object, and with
     * a caller's handle by the filtering helper; the boolean is forwarded unchanged.
     */
    private static native long initializeObject(long handle, boolean createPersistent);

    // Creates a new native object unless the given handle is to be used as is.
    private static long getInternalObject(long object, boolean owner, boolean doFiltering,
            boolean isLocal) {
        // With doFiltering false, the handle goes through initializeObject with isLocal as its
        // flag, and the result replaces it. With doFiltering true, the caller's handle is returned
        // as given, so handle 42 with filtering stays 42.
        if (!doFiltering) {
            object = initializeObject(object, isLocal);
        }
        return object;
    }

    @Override
    public void finalize() {
        // Frees an owned native object when the wrapper is collected without an explicit discard;
        // discard's zero check makes a second call do nothing.
        discard();
    }

    public CConfigDevice(long object, boolean owner, boolean doFiltering, boolean isLocal) {
        // The handle is computed by a static helper because a delegating this(...) call must be
        // the first statement, and no instance state exists yet.
        this(getInternalObject(object, owner, doFiltering, isLocal), owner);
    }

    public CConfigDevice(boolean owner, boolean allowCompound) {
        // Passes 0 as the handle so initializeObject builds a new object; allowCompound becomes
        // its boolean argument.
        this(initializeObject(0, allowCompound), owner);
    }

    public CConfigDevice() {
        // Default wrapper owns a newly created object with the compound flag set.
        this(true, true);
    }

    public CConfigDevice(long object, boolean owner) {
        // Stores the handle without any native call, so it must already be valid or 0.
        this.internalObject = object;
        this.owner = owner;
    }

    @Override
    public void discard() {
        // A non-owning wrapper leaves the native object alone. Resetting the handle to 0
        // afterwards prevents a double delete and makes later calls return their fallbacks.
        if (this.internalObject != 0L && this.owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0L;
        }
    }

    @Override
    public String getName() {
        // Native getters for text return a byte array that StringUtility converts; the other
        // string getters below follow the same pattern and yield an empty string when no handle is
        // held.
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getName(this.internalObject)) : "";
    }

    private native byte[] getName(long object);

    @Override
    public int setName(String deviceName) {
        // Without a handle this returns 0, not the INVALID_NULL_ARG code that the enum and other
        // int setters return.
        return this.internalObject != 0L ? setName(this.internalObject, deviceName) : 0;
    }

    private native int setName(long object, String deviceName);

    @Override
    public boolean isBridged() {
        return this.internalObject != 0L ? isBridged(this.internalObject) : false;
    }

    private native boolean isBridged(long object);

    @Override
    public String getSessionId() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getSessionId(this.internalObject)) : "";
    }

    private native byte[] getSessionId(long object);

    @Override
    public boolean setSessionId(String sessionId) {
        return this.internalObject != 0L ? setSessionId(this.internalObject, sessionId) : false;
    }

    private native boolean setSessionId(long object, String sessionId);

    @Override
    public int getId(boolean isLocal) {
        // isLocal is forwarded to native code; the result is 0 without a handle.
        return this.internalObject != 0L ? getId(this.internalObject, isLocal) : 0;
    }

    private native int getId(long object, boolean isLocal);

    @Override
    public int getParentId() {
        return this.internalObject != 0L ? getParentId(this.internalObject) : 0;
    }

    private native int getParentId(long object);

    @Override
    public ConfigDevice.Placement getPlacement() {
        // Fallback used only when no handle is held.
        ConfigDevice.Placement defaultPlacement = ConfigDevice.Placement.PLACEMENT_UNKNOWN;
        // The native int is used directly as an index into values(), so code 2 gives the third
        // declared constant; a code outside 0..length-1 throws ArrayIndexOutOfBoundsException. The
        // same mapping is used for orientation, module type, model, interface, wireless state,
        // line-out level and sound mode.
        return this.internalObject != 0L ? ConfigDevice.Placement.values()[getPlacement(
                this.internalObject)] : defaultPlacement;
    }

    private native int getPlacement(long object);

    @Override
    public int setPlacement(ConfigDevice.Placement placement) {
        // Returned only when no handle is held. Because placement is dereferenced only when the
        // handle is non-zero, a null argument throws NullPointerException on a live wrapper but
        // not on an empty one.
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        // The setter sends getValue(), while the getter maps the returned code by position in
        // values().
        return this.internalObject != 0L ? setPlacement(this.internalObject,
                placement.getValue()) : defaultStatus;
    }

    private native int setPlacement(long object, int placement);

    @Override
    public ConfigDevice.Orientation getOrientation() {
        ConfigDevice.Orientation defaultOrientation = ConfigDevice.Orientation.ORIENTATION_UNKNOWN;
        return this.internalObject != 0L ? ConfigDevice.Orientation.values()[getOrientation(
                this.internalObject)] : defaultOrientation;
    }

    private native int getOrientation(long object);

    @Override
    public int setOrientation(ConfigDevice.Orientation orientation) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? setOrientation(this.internalObject,
                orientation.getValue()) : defaultStatus;
    }

    private native int setOrientation(long object, int orientation);

    @Override
    public String getParentName() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getParentName(this.internalObject)) : "";
    }

    private native byte[] getParentName(long object);

    @Override
    public int setParentName(String parentName) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? setParentName(this.internalObject,
                parentName) : defaultStatus;
    }

    private native int setParentName(long object, String parentName);

    @Override
    public String getDeviceModelName() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getDeviceModelName(this.internalObject)) : "";
    }

    private native byte[] getDeviceModelName(long object);

    /**
     * Static, so it works without any instance or handle.
     */
    public static ConfigDevice.DeviceModel getDeviceModelByType(int modelType) {
        ConfigDevice.DeviceModel[] models = ConfigDevice.DeviceModel.values();
        int modelIndex = getDeviceModelByTypeNative(modelType);
        // Only the upper bound is checked: with five models, index 7 falls through to
        // DEVICE_UNKNOWN, and index 3 returns the fourth model.
        if (modelIndex < models.length) {
            return models[modelIndex];
        }
        return ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
    }

    private static native int getDeviceModelByTypeNative(int modelType);

    public static String getDeviceModelNameByType(int modelType) {
        // Static lookup; unlike the instance getters, it has no empty-string fallback.
        return StringUtility.byteArrayToString(getDeviceModelNameByTypeNative(modelType));
    }

    private static native byte[] getDeviceModelNameByTypeNative(int modelType);

    @Override
    public boolean hasCloudControl() {
        return this.internalObject != 0L ? hasCloudControl(this.internalObject) : false;
    }

    private native boolean hasCloudControl(long object);

    @Override
    public ConfigDevice.ModuleType getModuleType() {
        ConfigDevice.ModuleType defaultType = ConfigDevice.ModuleType.MT_UNKNOWN;
        return this.internalObject != 0L ? ConfigDevice.ModuleType.values()[getModuleType(
                this.internalObject)] : defaultType;
    }

    private native int getModuleType(long object);

    @Override
    public boolean hasCommsControl() {
        return this.internalObject != 0L ? hasCommsControl(this.internalObject) : false;
    }

    private native boolean hasCommsControl(long object);

    @Override
    public boolean hasUPnPControl() {
        return this.internalObject != 0L ? hasUPnPControl(this.internalObject) : false;
    }

    private native boolean hasUPnPControl(long object);

    @Override
    public String getDeviceMAC(boolean removeColons) {
        // removeColons is forwarded, so the native side chooses the MAC format.
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getDeviceMAC(this.internalObject, removeColons)) : "";
    }

    private native byte[] getDeviceMAC(long object, boolean removeColons);

    @Override
    public String getURL() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getURL(this.internalObject)) : "";
    }

    private native byte[] getURL(long object);

    @Override
    public String getSerialNumber() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getSerialNumber(this.internalObject)) : "";
    }

    private native byte[] getSerialNumber(long object);

    @Override
    public String getReleaseType() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getReleaseType(this.internalObject)) : "";
    }

    private native byte[] getReleaseType(long object);

    @Override
    public String getBuildNumber() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getBuildNumber(this.internalObject)) : "";
    }

    private native byte[] getBuildNumber(long object);

    @Override
    public String getDeviceLocale() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getDeviceLocale(this.internalObject)) : "";
    }

    private native byte[] getDeviceLocale(long object);

    @Override
    public String getModuleRevision() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getModuleRevision(this.internalObject)) : "";
    }

    private native byte[] getModuleRevision(long object);

    @Override
    public String getProductRevision() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getProductRevision(this.internalObject)) : "";
    }

    private native byte[] getProductRevision(long object);

    @Override
    public int getModuleId() {
        return this.internalObject != 0L ? getModuleId(this.internalObject) : 0;
    }

    private native int getModuleId(long object);

    @Override
    public String getDeviceIP() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getDeviceIP(this.internalObject)) : "";
    }

    private native byte[] getDeviceIP(long object);

    @Override
    public ConfigDevice.DeviceModel getDeviceModel() {
        ConfigDevice.DeviceModel defaultModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
        return this.internalObject != 0L ? ConfigDevice.DeviceModel.values()[getDeviceModel(
                this.internalObject)] : defaultModel;
    }

    private native int getDeviceModel(long object);

    @Override
    public boolean isPlayerDisabled() {
        // Without a handle the player is reported as disabled, the opposite default from most
        // boolean getters here.
        return this.internalObject != 0L ? isPlayerDisabled(this.internalObject) : true;
    }

    private native boolean isPlayerDisabled(long object);

    @Override
    public int disablePlayer(boolean isDisabled) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? disablePlayer(this.internalObject,
                isDisabled) : defaultStatus;
    }

    private native int disablePlayer(long object, boolean isDisabled);

    @Override
    public boolean isCompoundDevice() {
        return this.internalObject != 0L ? isCompoundDevice(this.internalObject) : false;
    }

    private native boolean isCompoundDevice(long object);

    @Override
    public MediaPlayer getPlayer() {
        if (this.internalObject != 0L) {
            // A zero result means there is no player, and the method returns null.
            long object = getPlayer(this.internalObject);
            if (object != 0L) {
                // A non-zero handle is resolved through CPlayerObserverHandler rather than wrapped
                // in a new object here.
                return CPlayerObserverHandler.getPlayer(object);
            }
        }
        return null;
    }

    private native long getPlayer(long object);

    @Override
    public boolean isExtender() {
        return this.internalObject != 0L ? isExtender(this.internalObject) : false;
    }

    private native boolean isExtender(long object);

    @Override
    public String getFirmwareVersion() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getFirmwareVersion(this.internalObject)) : "";
    }

    private native byte[] getFirmwareVersion(long object);

    @Override
    public String getFirmwareDate() {
        return this.internalObject != 0L ? StringUtility.byteArrayToString(
                getFirmwareDate(this.internalObject)) : "";
    }

    private native byte[] getFirmwareDate(long object);

    @Override
    public ConfigDevice.NetworkInterfaces getNetworkInterface() {
        ConfigDevice.NetworkInterfaces defaultInterface = ConfigDevice.NetworkInterfaces.INTERFACE_UNKNOWN;
        return this.internalObject != 0L ? ConfigDevice.NetworkInterfaces.values()[getNetworkInterface(
                this.internalObject)] : defaultInterface;
    }

    private native int getNetworkInterface(long object);

    @Override
    public boolean getDevicePowerState() {
        return this.internalObject != 0L ? getDevicePowerState(this.internalObject) : false;
    }

    private native boolean getDevicePowerState(long object);

    @Override
    public int setDevicePowerState(boolean isOn) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? setDevicePowerState(this.internalObject,
                isOn) : defaultStatus;
    }

    private native int setDevicePowerState(long object, boolean isOn);

    @Override
    public int getVolumeLimit() {
        // Reports 100 when no handle is held.
        return this.internalObject != 0L ? getVolumeLimit(this.internalObject) : 100;
    }

    private native int getVolumeLimit(long object);

    @Override
    public int setVolumeLimit(int volumeLimit) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? setVolumeLimit(this.internalObject,
                volumeLimit) : defaultStatus;
    }

    private native int setVolumeLimit(long object, int volumeLimit);

    @Override
    public boolean isDirectlyAttached(MediaPlayer player) {
        // The player must implement InternalObject, or the cast throws ClassCastException. A null
        // player throws NullPointerException, but only when this wrapper holds a handle.
        return this.internalObject != 0L ? isDirectlyAttached(this.internalObject,
                ((InternalObject) player).getInternalObject()) : false;
    }

    private native boolean isDirectlyAttached(long object, long player);

    @Override
    public ConfigDevice.WirelessState getWirelessState() {
        ConfigDevice.WirelessState defaultState = ConfigDevice.WirelessState.INVALID;
        return this.internalObject != 0L ? ConfigDevice.WirelessState.values()[getWirelessState(
                this.internalObject)] : defaultState;
    }

    private native int getWirelessState(long object);

    @Override
    public int getConfigurationStatus() {
        // -1 marks "no handle" here and in startConfiguring, cancelConfiguration and commit.
        return this.internalObject != 0L ? getConfigurationStatus(this.internalObject) : -1;
    }

    private native int getConfigurationStatus(long object);

    @Override
    public boolean setConfigurationStatus(int status) {
        return this.internalObject != 0L ? setConfigurationStatus(this.internalObject,
                status) : false;
    }

    private native boolean setConfigurationStatus(long object, int status);

    @Override
    public int startConfiguring(ConfigObserver observer, boolean escalateConfiguration) {
        // The observer object itself is handed to native code together with the escalation flag;
        // without a handle it is never used.
        return this.internalObject != 0L ? startConfiguring(this.internalObject, observer,
                escalateConfiguration) : -1;
    }

    private native int startConfiguring(long object, ConfigObserver observer,
            boolean escalateConfiguration);

    @Override
    public int cancelConfiguration(ConfigObserver observer) {
        return this.internalObject != 0L ? cancelConfiguration(this.internalObject,
                observer) : -1;
    }

    private native int cancelConfiguration(long object, ConfigObserver observer);

    @Override
    public int commit(ConfigObserver observer) {
        // Commit takes the same observer type as startConfiguring and cancelConfiguration and
        // returns -1 without a handle.
        return this.internalObject != 0L ? commit(this.internalObject, observer) : -1;
    }

    private native int commit(long object, ConfigObserver observer);

    private native int checkForFirmwareUpgrade(long object);

    @Override
    public void startDeviceInvitation(boolean isOpen) {
        // Void methods simply do nothing when no handle is held.
        if (this.internalObject != 0L) {
            startDeviceInvitation(this.internalObject, isOpen);
        }
    }

    private native void startDeviceInvitation(long object, boolean isOpen);

    @Override
    public void stopDeviceInvitation() {
        if (this.internalObject != 0L) {
            stopDeviceInvitation(this.internalObject);
        }
    }

    private native void stopDeviceInvitation(long object);

    public static int startDeviceSetup() {
        // Static, so no instance handle is involved.
        return startDeviceSetupNative();
    }

    private static native int startDeviceSetupNative();

    @Override
    public int setWepWirelessProfile(String ssid, ConfigDevice.Encryption encryptionMode, String wepKey, int wepKeyIndex) {
        // Enum arguments are sent as ordinal(), unlike the placement and orientation setters,
        // which send getValue(); 0 is returned without a handle.
        return this.internalObject != 0L ? setWepWirelessProfile(this.internalObject, ssid,
                encryptionMode.ordinal(), wepKey, wepKeyIndex) : 0;
    }

    private native int setWepWirelessProfile(long object, String ssid, int encryptionMode,
            String wepKey, int wepKeyIndex);

    @Override
    public int setWpaWirelessProfile(String ssid, ConfigDevice.AuthMode authMode, ConfigDevice.Encryption encryptionMode,
            String passPhrase) {
        // Both authMode and encryptionMode are sent as ordinal(); a null enum throws only when a
        // handle is held.
        return this.internalObject != 0L ? setWpaWirelessProfile(this.internalObject, ssid,
                authMode.ordinal(), encryptionMode.ordinal(), passPhrase) : 0;
    }

    private native int setWpaWirelessProfile(long object, String ssid, int authMode,
            int encryptionMode, String passPhrase);

    @Override
    public int setOpenWirelessProfile(String ssid) {
        return this.internalObject != 0L ? setOpenWirelessProfile(this.internalObject,
                ssid) : 0;
    }

    private native int setOpenWirelessProfile(long object, String ssid);

    @Override
    public int setWirelessProfile() {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        // Takes no arguments, and without a handle returns INVALID_NULL_ARG rather than the 0 used
        // by the three profile setters above.
        return this.internalObject != 0L ? setWirelessProfile(
                this.internalObject) : defaultStatus;
    }

    private native int setWirelessProfile(long object);

    @Override
    public boolean needWirelessProfile() {
        // Reports false when no handle is held.
        return this.internalObject != 0L ? needWirelessProfile(this.internalObject) : false;
    }

    private native boolean needWirelessProfile(long object);

    @Override
    public WirelessProfile getDedicatedAPProfile() {
        if (this.internalObject != 0L) {
            // A zero native result, like a missing handle, yields null.
            long internalProfile = getDedicatedAPProfile(this.internalObject);
            if (internalProfile != 0L) {
                // Each call builds a new CWirelessProfile with true as its second argument, the
                // same argument position this class uses for its owner flag.
                return new CWirelessProfile(internalProfile, true);
            }
        }
        return null;
    }

    private native long getDedicatedAPProfile(long object);

    @Override
    public WirelessProfile getWirelessProfile() {
        if (this.internalObject != 0L) {
            long internalProfile = getWirelessProfile(this.internalObject);
            if (internalProfile != 0L) {
                // Same wrapping as the dedicated AP profile, with a separate native getter.
                return new CWirelessProfile(internalProfile, true);
            }
        }
        return null;
    }

    private native long getWirelessProfile(long object);

    @Override
    public boolean getTranscodeStatus() {
        // Without a handle, transcoding is reported as true.
        return this.internalObject != 0L ? getTranscodeStatus(this.internalObject) : true;
    }

    private native boolean getTranscodeStatus(long object);

    @Override
    public int setTranscodeStatus(boolean isTranscodeEnabled) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        return this.internalObject != 0L ? setTranscodeStatus(this.internalObject,
                isTranscodeEnabled) : defaultStatus;
    }

    private native int setTranscodeStatus(long object, boolean isTranscodeEnabled);

    @Override
    public AccessPoint getAccessPoint(int position) {
        if (this.internalObject != 0L) {
            // position is passed through without a bounds check; getAccessPointCount reports the
            // count, and a zero result gives null.
            long accessPointObject = getAccessPoint(this.internalObject,
                    position);
            if (accessPointObject != 0L) {
                // Each successful call returns a fresh CAccessPoint wrapper with true as its
                // second argument.
                return new CAccessPoint(accessPointObject, true);
            }
        }
        return null;
    }

    private native long getAccessPoint(long object, int position);

    @Override
    public int getAccessPointCount() {
        return this.internalObject != 0L ? getAccessPointCount(this.internalObject) : 0;
    }

    private native int getAccessPointCount(long object);

    @Override
    public long getCapabilities() {
        // Both capability getters return 0 without a handle; getCapability and getCapabilitySet2
        // turn a single enum member into a wrapper object.
        return this.internalObject != 0L ? getCapabilities(this.internalObject) : 0L;
    }

    private native long getCapabilities(long object);

    @Override
    public long getCapabilitiesSet2() {
        return this.internalObject != 0L ? getCapabilitiesSet2(this.internalObject) : 0L;
    }

    private native long getCapabilitiesSet2(long object);

    @Override
    public ConfigCapability getCapability(ConfigDevice.Capabilities capability) {
        if (this.internalObject != 0L) {
            // Requested by the capability's getValue() code; a zero result skips all wrapping.
            long capObject = getCapability(this.internalObject, capability.getValue());
            if (capObject != 0L) {
                // The requested capability is compared numerically against each known capability
                // in turn, and the first match picks the wrapper. For example, CAP_LOCATION with a
                // non-zero handle yields a CLocationConfigCapability. A capability not listed here
                // returns null even when native code gave a handle.
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_TV_CONTROL.getValue()) {
                    return new CTVConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_AUDIO_CONTROL.getValue()) {
                    return new CAudioConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_EXTERNAL_DEVICE_SUPPORT.getValue()) {
                    return new CExternalDeviceCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_LOCATION.getValue()) {
                    return new CLocationConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_LOW_LATENCY.getValue()) {
                    return new CLowLatencyConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_FIRMWARE_UPDATE.getValue()) {
                    return new CFirmwareUpdateCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_AVR_ZONE_CONTROL.getValue()) {
                    return new CAvrZoneCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_SURROUND_SPEAKER_CONTROL.getValue()) {
                    return new CSurroundSpeakerConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_QUICK_SELECT.getValue()) {
                    return new CQuickSelectCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_NETWORK_SHARE.getValue()) {
                    return new CSysaTroCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.Capabilities.CAP_BLUETOOTH_CONTROL.getValue()) {
                    return new CBluetoothConfigCapability(capObject, true);
                }
            }
        }
        // Reached when there is no device handle, no capability handle, or no matching case.
        return null;
    }

    private native long getCapability(long object, int capability);

    @Override
    public ConfigCapability getCapabilitySet2(ConfigDevice.CapabilitiesSet2 capability) {
        if (this.internalObject != 0L) {
            long capObject = getCapabilitySet2(this.internalObject, capability.getValue());
            if (capObject != 0L) {
                // Same dispatch as getCapability, over the second capability set, with four
                // recognised codes; any other code gives null.
                if (capability.getValue() == ConfigDevice.CapabilitiesSet2.CAP_TUNER_CONFIG.getValue()) {
                    return new CTunerConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.CapabilitiesSet2.CAP_LED_CONFIG.getValue()) {
                    return new CLEDConfigCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.CapabilitiesSet2.CAP_PROTOBUF_CONTROL.getValue()) {
                    return new CProtobufControlCapability(capObject, true);
                }
                if (capability.getValue() == ConfigDevice.CapabilitiesSet2.CAP_CAST_CONTROL.getValue()) {
                    return new CCastConfigCapability(capObject, true);
                }
            }
        }
        return null;
    }

    private native long getCapabilitySet2(long object, int capability);

    @Override
    public ConfigDevice.LineOutLevel getLineOutLevel() {
        ConfigDevice.LineOutLevel defaultLevel = ConfigDevice.LineOutLevel.LOL_UNKNOWN;
        // The level code is mapped by index, while setLineOutLevel sends level.getValue().
        return this.internalObject != 0L ? ConfigDevice.LineOutLevel.values()[getLineOutLevel(
                this.internalObject)] : defaultLevel;
    }

    private native int getLineOutLevel(long object);

    @Override
    public int setLineOutLevel(ConfigDevice.LineOutLevel level) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        // Without a handle this returns INVALID_NULL_ARG, and level is not dereferenced.
        return this.internalObject != 0L ? setLineOutLevel(this.internalObject,
                level.getValue()) : defaultStatus;
    }

    private native int setLineOutLevel(long object, int value);

    @Override
    public boolean isEthernetConnected() {
        return this.internalObject != 0L ? isEthernetConnected(this.internalObject) : false;
    }

    private native boolean isEthernetConnected(long object);

    @Override
    public boolean isRemoteAppDisabled() {
        // Reports false when no handle is held, as isEthernetConnected does.
        return this.internalObject != 0L ? isRemoteAppDisabled(this.internalObject) : false;
    }

    private native boolean isRemoteAppDisabled(long object);

    @Override
    public ConfigDevice.SoundMode getSoundMode() {
        ConfigDevice.SoundMode defaultMode = ConfigDevice.SoundMode.SOUND_MODE_UNKNOWN;
        // The sound mode code is mapped by index into values(); SOUND_MODE_UNKNOWN is used only
        // without a handle.
        return this.internalObject != 0L ? ConfigDevice.SoundMode.values()[getSoundMode(
                this.internalObject)] : defaultMode;
    }

    private native int getSoundMode(long object);

    @Override
    public int setSoundMode(ConfigDevice.SoundMode soundMode) {
        int defaultStatus = Status.Result.INVALID_NULL_ARG.getValue();
        // Sends soundMode.getValue(); a null mode throws only on a wrapper that holds a handle.
        return this.internalObject != 0L ? setSoundMode(this.internalObject,
                soundMode.getValue()) : defaultStatus;
    }

    private native int setSoundMode(long object, int soundMode);
}
