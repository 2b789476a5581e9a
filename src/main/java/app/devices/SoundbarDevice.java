/*
 * Wraps one configurable device in an app-side object. It caches the device's id, name, parent id
 * and module id, and builds one wrapper for each capability the device reports. Most other methods
 * forward to the device and return a fixed fallback once release() has cleared it.
 * initCapabilities runs from the constructor and can be called again, but it only fills slots that
 * are still null. For protobuf commands, sendProtoSingleAction tracks each accepted action in
 * pendingActions. That list is shared by the per-action response callback and a delayed timeout,
 * and whichever finishes first removes the entry, so the other does nothing. The sign-in-state
 * query and the device setup check can push the setup wizard forward on the main thread.
 */
package app.devices;

import Aios.Avs.Proto.Avs$SignInState;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.BluetoothConfigCapability;
import com.velrelor.aios.aci.CastConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.LEDConfigCapability;
import com.velrelor.aios.aci.LocationConfigCapability;
import com.velrelor.aios.aci.LowLatencyConfigCapability;
import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.ProtobufControlCapability;
import com.velrelor.aios.aci.QuickSelectCapability;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.settings.wizard.avs.SignInStateGetter;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.pages.BasePage;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * Nearly every forwarding method copies the device field into a local before testing it. The null
 * check and the call then use the same reference even if release() clears the field in between.
 */
public class SoundbarDevice {
    /**
     * Copied from the device on each initCapabilities call. They keep their last values after
     * release(), since they are plain ints and not read through the device.
     */
    private int parentId, moduleId;
    private TvConfigWrapper tvConfig;
    private AudioConfigWrapper audioConfig;
    private ExternalDeviceWrapper externalDeviceConfig;
    private CastConfigWrapper castConfig;
    private TimeZoneConfigurer locationConfig;
    private LedController ledConfig;
    private LowLatencyWrapper lowLatencyConfig;
    private FirmwareUpdateWrapper firmwareConfig;
    private AvrZoneWrapper avrZoneConfig;
    private SurroundSpeakerWrapper surroundSpeakerConfig;
    private QuickSelectWrapper quickSelectConfig;
    private SysaTroWrapper sysaTroConfig;
    private TunerConfigWrapper tunerConfig;
    private BluetoothConfigWrapper bluetoothConfig;
    private ProtobufControlWrapper protobufControl;
    /**
     * Starts as SIGN_IN_UNKNOWN. It changes only through setSignInState, which the
     * SignInStateGetter callback in getOrCreateProtobufControl also uses.
     */
    private Avs$SignInState signInState = Avs$SignInState.SIGN_IN_UNKNOWN;
    /**
     * Holds the actions sent by sendProtoSingleAction that still wait for an outcome.
     * ActionTimeout decides whether to act by checking whether its action is still in this list,
     * so removing an entry cancels that action's timeout.
     */
    private final List<PendingAction> pendingActions = new ArrayList<>();
    /**
     * Set to null by release(). After that, the forwarding methods return their fallback values
     * and no longer reach the device.
     */
    private ConfigDevice device;

    /**
     * Read once with getId(true) and never changed. toString, the logs and the wrappers therefore
     * still have an id after the device is released.
     */
    private final int id;
    private String name;

    /**
     * The device must be non-null here, because initCapabilities dereferences the field directly
     * and has no null check.
     */
    public SoundbarDevice(ConfigDevice device) {
        this.device = device;
        id = device.getId(true);
        name = device.getName();
        initCapabilities();
    }

    /**
     * Builds the protobuf wrapper only on the first call where the device reports
     * CAP_PROTOBUF_CONTROL, and returns null while the device lacks it. The sign-in-state query
     * runs only when the wrapper is first created, and only for devices with CAP_AVS_BUILT_IN.
     * Later calls return the cached wrapper without asking again.
     */
    private ProtobufControlWrapper getOrCreateProtobufControl() {
        if (protobufControl == null) {
            ProtobufControlCapability cap = (ProtobufControlCapability) device.getCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_PROTOBUF_CONTROL);
            if (cap != null) {
                AppLog.logInfo("ProtobufControl", String.format(Locale.US, "%s has Protobuf Control", name));
                protobufControl = new ProtobufControlWrapper(cap, id, name);
                if (hasBuiltInAvs()) {
                    new SignInStateGetter(getId(), new SignInStateGetter.SignInStateCallback() {
                        @Override
                        public void onSignInState(Avs$SignInState signInState) {
                            // The state is stored before the wizard step is posted, so the step
                            // already sees the new value when it runs.
                            setSignInState(signInState);
                            // The wizard step is posted to the main thread instead of running
                            // inside the callback.
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    WizardManager.nextUnconfiguredEasySetup(SoundbarDevice.this, true);
                                }
                            });
                        }
                    });
                }
            }
        }
        return protobufControl;
    }

    public String getFirmwareVersion() {
        // Returns an empty string once the device has been released. The other string getters
        // below follow the same pattern.
        ConfigDevice dev = device;
        return dev != null ? dev.getFirmwareVersion() : "";
    }

    public boolean isHeosLink() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_LINK;
    }

    public int getId() {
        return id;
    }

    public boolean isHeosSub() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_SUB;
    }

    public LedController getLed() {
        return ledConfig;
    }

    public boolean isHeosSuperLink() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_SUPER_LINK;
    }

    public ConfigDevice.LineOutLevel getLineOutLevel() {
        // LOL_UNKNOWN is what callers get after release(). The other enum getters return their own
        // UNKNOWN or INVALID constant in the same way.
        ConfigDevice.LineOutLevel res = ConfigDevice.LineOutLevel.LOL_UNKNOWN;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getLineOutLevel();
        return res;
    }

    public boolean isHeosHomeCinema() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA;
    }

    public TimeZoneConfigurer getLocation() {
        return locationConfig;
    }

    public boolean isHomeCinemaMt40() {
        // Both checks must hold: the model must be the home-cinema model and the module type must
        // be MT_40. isMt40Module checks only the module type.
        return isHeosHomeCinema() && getModuleType() == ConfigDevice.ModuleType.MT_40;
    }

    public LowLatencyWrapper getLowLatency() {
        return lowLatencyConfig;
    }

    public boolean isLsAvr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR;
    }

    public String getModuleRevision() {
        ConfigDevice dev = device;
        return dev != null ? dev.getModuleRevision() : "";
    }

    public boolean isMarantzAvp() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_AVP;
    }

    public ConfigDevice.ModuleType getModuleType() {
        ConfigDevice.ModuleType res = ConfigDevice.ModuleType.MT_UNKNOWN;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getModuleType();
        return res;
    }

    public boolean isMarantzAvr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_AVR;
    }

    public String getName() {
        // The name is re-read from the device while it is attached, so a rename shows at once;
        // a released device keeps the name it last had.
        ConfigDevice dev = device;
        if (dev != null) {
            name = dev.getName();
        }
        return name;
    }

    public boolean isMarantzFy20To23Avr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY20_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY21_AVP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVR;
    }

    public ConfigDevice.NetworkInterfaces getNetworkInterface() {
        ConfigDevice dev = device;
        return dev != null ? dev.getNetworkInterface() : ConfigDevice.NetworkInterfaces.INTERFACE_UNKNOWN;
    }

    public boolean isMarantzFy23Model() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVR;
    }

    public SysaTroWrapper getSysaTro() {
        return sysaTroConfig;
    }

    public boolean isMarantzHifi() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_HIFI;
    }

    public ConfigDevice.Orientation getOrientation() {
        ConfigDevice.Orientation res = ConfigDevice.Orientation.ORIENTATION_UNKNOWN;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getOrientation();
        return res;
    }

    public boolean isMarantzMini() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_MINI;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Returns false after release(). Boolean getters of this shape report a released device as not
     * having the feature.
     */
    public boolean isPlayerDisabled() {
        ConfigDevice dev = device;
        return dev != null && dev.isPlayerDisabled();
    }

    public String getParentName() {
        ConfigDevice dev = device;
        return dev != null ? dev.getParentName() : "";
    }

    public boolean isRemoteAppDisabled() {
        ConfigDevice dev = device;
        return dev != null && dev.isRemoteAppDisabled();
    }

    public ConfigDevice.Placement getPlacement() {
        ConfigDevice.Placement res = ConfigDevice.Placement.PLACEMENT_UNKNOWN;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getPlacement();
        return res;
    }

    public boolean isPlainSpeaker() {
        // Returns true for any model that is not one of the five mini or hi-fi models tested here.
        // That includes DEVICE_UNKNOWN, so a released device also counts as a plain speaker.
        // initCapabilities uses this to decide on the setup check.
        return !isMarantzMini() && !isDenonMini() && !isHifiAmp() && !isDenonHifi() && !isMarantzHifi();
    }

    public String getProductRevision() {
        ConfigDevice dev = device;
        return dev != null ? dev.getProductRevision() : "";
    }

    public boolean isWirelessInterface() {
        return getNetworkInterface() == ConfigDevice.NetworkInterfaces.INTERFACE_WIRELESS;
    }

    public QuickSelectWrapper getQuickSelect() {
        return quickSelectConfig;
    }

    public boolean needsWirelessProfile() {
        ConfigDevice dev = device;
        return dev != null && dev.needWirelessProfile();
    }

    public String getReleaseType() {
        ConfigDevice dev = device;
        return dev != null ? dev.getReleaseType() : "";
    }

    public String getSerialNumber() {
        ConfigDevice dev = device;
        return dev != null ? dev.getSerialNumber() : "";
    }

    /**
     * Sends one protobuf command and reports its outcome to the listener exactly as the
     * ActionListener contract describes. If the device has no protobuf capability, the request is
     * only logged and the listener is never called.
     */
    public void sendProtoSingleAction(ActionRequest request, final ActionListener listener) {
        final ProtobufControlWrapper protobuf = getOrCreateProtobufControl();
        if (protobuf != null) {
            String command = request.getCommand();
            // invokeAction returns either an action id or an error code. ErrorController.isSuccess
            // tells the two apart, and only a successful id is tracked.
            final int actionId = protobuf.invokeAction(command, request.getPayload());
            AppLog.logInfo("ProtobufControl", String.format(Locale.US, "protoSingleAction(%s)=%d", command, actionId));
            if (!ErrorController.isSuccess(actionId)) {
                // A rejected send goes straight to the failure path, onSuccess(null), with nothing
                // tracked and no timeout posted.
                listener.onSuccess(null);
            } else {
                final PendingAction pendingAction = new PendingAction();
                pendingAction.actionId = actionId;
                pendingActions.add(pendingAction);
                // Caps the list. When the tenth entry is added, the size reaches 10 and the oldest
                // entry is dropped, leaving 9. A dropped action's timeout then finds it absent and
                // does nothing.
                if (pendingActions.size() >= 10)
                    pendingActions.remove(0);
                // The callback matches replies by actionId. onDone removes this action's entry,
                // which disarms the timeout, and unregisters the callback from the shared wrapper
                // so finished actions do not pile up as listeners.
                final ProtobufActionCallback actionCallback = new ProtobufActionCallback(actionId, listener) {
                    @Override
                    public void onDone() {
                        pendingActions.remove(pendingAction);
                        protobuf.removeListener(this);
                        AppLog.logInfo("ProtobufControl", String.format(Locale.US, "protoSingleAction.onDone() for actionId:%d", actionId));
                    }
                }.expectDone();
                // After 10 000 ms the timeout reports an error only if the action is still in
                // pendingActions, and then ends the callback. Completion removes it first, which
                // turns the timeout into a no-op.
                UiThread.postOnMainDelayed(new ActionTimeout(pendingAction, listener, actionCallback), 10 * 1000);
                // The listener is registered only after the timeout is posted. The timeout depends
                // on list membership, not on registration, so the order does not affect it.
                protobuf.addListener(actionCallback);
            }
        } else {
            AppLog.logInfo("ProtobufControl", "protoSingleAction() NO CAPABILITY");
        }
    }

    public String getSessionId() {
        ConfigDevice dev = device;
        return dev != null ? dev.getSessionId() : "";
    }

    /**
     * Releases each held wrapper and clears its field, so the matching getters return null
     * afterwards. The id and the cached name survive the release.
     */
    public void release() {
        AppLog.logInfo("Data", String.format(Locale.US, "Release config %d", id));
        if (audioConfig != null)
            audioConfig.release();
        audioConfig = null;

        if (tvConfig != null)
            tvConfig.release();
        tvConfig = null;

        if (externalDeviceConfig != null)
            externalDeviceConfig.release();
        externalDeviceConfig = null;

        if (castConfig != null)
            castConfig.release();
        castConfig = null;

        if (locationConfig != null)
            locationConfig.release();
        locationConfig = null;

        if (lowLatencyConfig != null)
            lowLatencyConfig.release();
        lowLatencyConfig = null;

        if (firmwareConfig != null)
            firmwareConfig.release();
        firmwareConfig = null;

        if (avrZoneConfig != null)
            avrZoneConfig.release();
        avrZoneConfig = null;

        if (surroundSpeakerConfig != null)
            surroundSpeakerConfig.release();
        surroundSpeakerConfig = null;

        if (quickSelectConfig != null)
            quickSelectConfig.release();
        quickSelectConfig = null;

        if (sysaTroConfig != null)
            sysaTroConfig.release();
        sysaTroConfig = null;

        if (tunerConfig != null)
            tunerConfig.release();
        tunerConfig = null;

        if (ledConfig != null)
            ledConfig.release();
        ledConfig = null;

        if (protobufControl != null)
            protobufControl.release();
        protobufControl = null;

        // Cleared last, after the wrappers are released. From here on every forwarding method
        // returns its fallback value.
        device = null;
    }

    public SurroundSpeakerWrapper getSurroundSpeaker() {
        return surroundSpeakerConfig;
    }

    public int cancelConfiguration(ConfigObserver observer) {
        // ALLOC_FAILED is the result reported for a released device. Some setters use
        // INVALID_NULL_ARG instead, so callers should treat either code as "not applied".
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.cancelConfiguration(observer);
        return res;
    }

    public TvConfigWrapper getTvConfig() {
        return tvConfig;
    }

    public int retrieveWirelessDetails(WirelessDetailsRequestObserver observer) {
        // INVALID_NULL_ARG also covers the case where the device exists but has no regular
        // wireless profile. getWirelessProfile(false) returns null in both cases.
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        WirelessProfile wireless = getWirelessProfile(false);
        if (wireless != null)
            res = wireless.retrieveExtendedDetails(observer);
        return res;
    }

    public boolean getTranscodeStatus() {
        ConfigDevice dev = device;
        // Unlike most boolean getters, this one reports true when the device has been released.
        return dev == null || dev.getTranscodeStatus();
    }

    public void setSignInState(Avs$SignInState signInState) {
        this.signInState = signInState;
    }

    public TunerConfigWrapper getTuner() {
        return tunerConfig;
    }

    /**
     * Does a read-modify-write on the status bitmask so other bits are kept. For example, with
     * status 0b0101 and a flag of 0b0010, on=true writes 0b0111. With a flag of 0b0100, on=false
     * writes 0b0001. Returns false after release().
     */
    public boolean setConfigurationStatus(ConfigDevice.ConfigurationStatus status, boolean on) {
        boolean res = false;
        ConfigDevice dev = device;
        if (dev != null) {
            int configurationStatus = dev.getConfigurationStatus();
            res = dev.setConfigurationStatus(on ?
                    configurationStatus | status.getValue() : configurationStatus & ~status.getValue());
        }
        return res;
    }

    public String getUrl() {
        ConfigDevice dev = device;
        return dev != null ? dev.getURL() : "";
    }

    public int setLineOutLevel(ConfigDevice.LineOutLevel level) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setLineOutLevel(level);
        return res;
    }

    public int getVolumeLimit() {
        // Falls back to 100 when there is no device. The value is logged through getName, which
        // also refreshes the cached name.
        int res = 100;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getVolumeLimit();
        AppLog.logInfo("Config", String.format("%s.getVolumeLimit() = %d", getName(), res));
        return res;
    }

    public int setName(String name) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setName(name);
        return res;
    }

    /**
     * dedicatedAp picks between the device's dedicated access-point profile and its regular
     * wireless profile. Both give null after release().
     */
    public WirelessProfile getWirelessProfile(boolean dedicatedAp) {
        WirelessProfile res = null;
        ConfigDevice dev = device;
        if (dev != null) {
            if (dedicatedAp)
                res = dev.getDedicatedAPProfile();
            else
                res = dev.getWirelessProfile();
        }
        return res;
    }

    public int setOpenWirelessProfile(String ssid) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setOpenWirelessProfile(ssid);
        return res;
    }

    public boolean hasBuiltInAvs() {
        // Also controls whether getOrCreateProtobufControl starts a sign-in-state query, and is
        // the first condition in shouldAvsSetup.
        return hasCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_AVS_BUILT_IN);
    }

    public ConfigDevice.WirelessState getWirelessState() {
        ConfigDevice.WirelessState res = ConfigDevice.WirelessState.INVALID;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getWirelessState();
        return res;
    }

    public int setOrientation(ConfigDevice.Orientation orientation) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setOrientation(orientation);
        return res;
    }

    public boolean hasCapability(ConfigDevice.Capabilities capability) {
        ConfigDevice dev = device;
        // True if any of the flag's bits are set in the capability mask, which is the same as a
        // full match when the flag is a single bit. hasCapabilitySet2 applies the same test to the
        // second mask.
        return dev != null && (dev.getCapabilities() & capability.getValue()) != 0;
    }

    public boolean hasCloudControl() {
        ConfigDevice dev = device;
        return dev != null && dev.hasCloudControl();
    }

    public int setParentName(String name) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setParentName(name);
        return res;
    }

    public boolean hasCapabilitySet2(ConfigDevice.CapabilitiesSet2 capability) {
        ConfigDevice dev = device;
        return dev != null && (dev.getCapabilitiesSet2() & capability.getValue()) != 0;
    }

    public boolean hasUPnPControl() {
        ConfigDevice dev = device;
        return dev != null && dev.hasUPnPControl();
    }

    public int setPlacement(ConfigDevice.Placement placement) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setPlacement(placement);
        return res;
    }

    public int commitConfiguration(ConfigObserver configObserver) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.commit(configObserver);
        return res;
    }

    /**
     * Can be called again on a live device to pick up capabilities it now reports, because each
     * wrapper is created only while its slot is still null. The device must not be null, since
     * every step dereferences the field directly. Parent and module ids are refreshed on every
     * call.
     */
    public void initCapabilities() {
        parentId = device.getParentId();
        moduleId = device.getModuleId();
        if (audioConfig == null) {
            AudioConfigCapability cap = (AudioConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL);
            if (cap != null)
                audioConfig = new AudioConfigWrapper(cap, id, name);
        }
        if (externalDeviceConfig == null) {
            ExternalDeviceCapability cap = (ExternalDeviceCapability) device.getCapability(ConfigDevice.Capabilities.CAP_EXTERNAL_DEVICE_SUPPORT);
            if (cap != null)
                externalDeviceConfig = new ExternalDeviceWrapper(cap, device.getDeviceModel());
        }
        if (castConfig == null) {
            CastConfigCapability cap = (CastConfigCapability) device.getCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_CAST_CONTROL);
            if (cap != null)
                castConfig = new CastConfigWrapper(cap, id, name);
        }
        if (locationConfig == null) {
            LocationConfigCapability cap = (LocationConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_LOCATION);
            if (cap != null)
                locationConfig = new TimeZoneConfigurer(cap);
        }
        if (lowLatencyConfig == null) {
            LowLatencyConfigCapability cap = (LowLatencyConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_LOW_LATENCY);
            if (cap != null)
                lowLatencyConfig = new LowLatencyWrapper(cap, id, name);
        }
        if (firmwareConfig == null) {
            FirmwareUpdateCapability cap = (FirmwareUpdateCapability) device.getCapability(ConfigDevice.Capabilities.CAP_FIRMWARE_UPDATE);
            if (cap != null)
                firmwareConfig = new FirmwareUpdateWrapper(cap, id, name);
        }
        if (avrZoneConfig == null) {
            AvrZoneCapability cap = (AvrZoneCapability) device.getCapability(ConfigDevice.Capabilities.CAP_AVR_ZONE_CONTROL);
            if (cap != null)
                avrZoneConfig = new AvrZoneWrapper(cap, id, getDeviceModel());
        }
        if (surroundSpeakerConfig == null) {
            SurroundSpeakerConfigCapability cap = (SurroundSpeakerConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_SURROUND_SPEAKER_CONTROL);
            if (cap != null)
                surroundSpeakerConfig = new SurroundSpeakerWrapper(cap, id);
        }
        if (quickSelectConfig == null) {
            QuickSelectCapability cap = (QuickSelectCapability) device.getCapability(ConfigDevice.Capabilities.CAP_QUICK_SELECT);
            if (cap != null)
                quickSelectConfig = new QuickSelectWrapper(cap, id);
        }
        if (sysaTroConfig == null) {
            SysaTroCapability cap = (SysaTroCapability) device.getCapability(ConfigDevice.Capabilities.CAP_NETWORK_SHARE);
            if (cap != null)
                sysaTroConfig = new SysaTroWrapper(cap, id);
        }
        if (tvConfig == null) {
            TVConfigCapability cap = (TVConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL);
            if (cap != null) {
                tvConfig = new TvConfigWrapper(cap, id, name);

                // On a device whose setup-done bit is clear, that has UPnP control and is a plain
                // speaker, the code starts a firmware check and, 10 000 ms later, advances the
                // setup wizard. This relies on the firmware block above having already run in this
                // method.
                if (!hasConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE) && device.hasUPnPControl() && isPlainSpeaker()) {
                    firmwareConfig.checkUpdate();
                    UiThread.postOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WizardManager.nextUnconfiguredEasySetup(SoundbarDevice.this, true);
                        }
                    }, 10 * 1000);
                }
            }
        }
        if (tunerConfig == null) {
            TunerConfigCapability cap = (TunerConfigCapability) device.getCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_TUNER_CONFIG);
            if (cap != null)
                tunerConfig = new TunerConfigWrapper(cap, id);
        }
        if (bluetoothConfig == null) {
            BluetoothConfigCapability cap = (BluetoothConfigCapability) device.getCapability(ConfigDevice.Capabilities.CAP_BLUETOOTH_CONTROL);
            if (cap != null)
                bluetoothConfig = new BluetoothConfigWrapper(cap, id);
        }
        if (ledConfig == null) {
            LEDConfigCapability cap = (LEDConfigCapability) device.getCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_LED_CONFIG);
            if (cap != null)
                ledConfig = new LedController(cap, id);
        }
        // Protobuf control is set up last, so every other wrapper already exists when a sign-in
        // callback moves the wizard forward.
        getOrCreateProtobufControl();
    }

    public boolean setSessionId(String sessionId) {
        ConfigDevice dev = device;
        return dev != null && dev.setSessionId(sessionId);
    }

    public int disablePlayer(boolean disable) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.disablePlayer(disable);
        // The log text records "disable" or "enable", followed by the device's result code.
        AppLog.logInfo("Config", String.format(Locale.US, "%s.disablePlayer(%s)=%d", getName(),
                disable ? "disable" : "enable", res));
        return res;
    }

    public boolean isAvrModel() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_FY20_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY20_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY21_AVP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_FY22_AVR ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVR;
    }

    public int setTranscodeStatus(boolean on) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            result = dev.setTranscodeStatus(on);
        // The log maps on=true to "normal" and on=false to "high".
        AppLog.logInfo("Config", String.format(Locale.US, "%s.setTranscode(%s)=%d", getName(),
                on ? "normal" : "high", result));
        return result;
    }

    public Avs$SignInState getSignInState() {
        return signInState;
    }

    public boolean isBridged() {
        ConfigDevice device = this.device;
        return device != null && device.isBridged();
    }

    public int setVolumeLimit(int volumeLimit) {
        int res = Status.Result.INVALID_NULL_ARG.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setVolumeLimit(volumeLimit);
        AppLog.logInfo("Config", String.format("%s.setVolumeLimit(%d) = %d", getName(), volumeLimit, res));
        return res;
    }

    public AccessPoint getAccessPoint(int index) {
        AccessPoint res = null;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getAccessPoint(index);
        return res;
    }

    public boolean isCompoundDevice() {
        ConfigDevice dev = device;
        return dev != null && dev.isCompoundDevice();
    }

    public int setWepWirelessProfile(String ssid, ConfigDevice.Encryption encryptMethod, String key, int keyId) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setWepWirelessProfile(ssid, encryptMethod, key, keyId);
        return res;
    }

    public int getAccessPointCount() {
        int res = 0;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getAccessPointCount();
        return res;
    }

    public boolean isDt3dMini() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI;
    }

    public int setWirelessProfile() {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setWirelessProfile();
        return res;
    }

    public AudioConfigWrapper getAudioConfig() {
        return audioConfig;
    }

    public boolean isDt3dWide() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DT_3DWIDE;
    }

    public int setWpaWirelessProfile(String ssid, ConfigDevice.AuthMode authMode, ConfigDevice.Encryption encMode, String key) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.setWpaWirelessProfile(ssid, authMode, encMode, key);
        return res;
    }

    public AvrZoneWrapper getAvrZone() {
        return avrZoneConfig;
    }

    public boolean isDenonAvr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_AVR;
    }

    /**
     * Returns true only if four things hold: the device has built-in AVS, it is ungrouped or the
     * group leader, it is fully discovered, and, when checkRegistration is set, its
     * CS_REGISTRATION bit is clear. For example, a grouped member device returns false at the
     * first test. When there is no matching AIOS device, the group status counts as GS_NONE.
     */
    public boolean shouldAvsSetup(boolean checkRegistration) {
        AiosDeviceWrapper aios = AiosDeviceManager.getDevice(getId());
        final AiosDevice.GroupStatus gStatus = aios != null ? aios.getGroupStatus(false) : AiosDevice.GroupStatus.GS_NONE;
        boolean should = hasBuiltInAvs() && (gStatus == AiosDevice.GroupStatus.GS_NONE || gStatus == AiosDevice.GroupStatus.GS_LEADER);
        if (!should) {
            // Each skip reason is logged separately before the final result, so the log shows
            // which test failed.
            AppLog.logInfo("Config", String.format(Locale.US, "%s.shouldAVSSetup(%s)=SKIP by Capability or GroupStatus (aios=%s)", toString(), checkRegistration, aios != null ? aios.toString() : "NULL"));
        } else if (!isFullyDiscovered()) {
            should = false;
            AppLog.logInfo("Config", String.format(Locale.US, "%s.shouldAVSSetup(%s)=SKIP by is not fully discovered", toString(), checkRegistration));
        } else if (checkRegistration && hasConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_REGISTRATION)) {
            should = false;
            AppLog.logInfo("Config", String.format(Locale.US, "%s.shouldAVSSetup(%s)=SKIP by ConfigurationStatus.CS_REGISTRATION bit", toString(), checkRegistration));
        }
        AppLog.logInfo("Config", String.format(Locale.US, "%s.shouldAVSSetup(%s)=%s", toString(), checkRegistration, should));
        return should;
    }

    public BluetoothConfigWrapper getBluetooth() {
        return bluetoothConfig;
    }

    public boolean isDenonBar550() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550;
    }

    public int startConfiguring(ConfigObserver observer, boolean keepConfig) {
        int res = Status.Result.ALLOC_FAILED.getValue();
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.startConfiguring(observer, keepConfig);
        return res;
    }

    public String getBuildNumber() {
        ConfigDevice dev = device;
        return dev != null ? dev.getBuildNumber() : "";
    }

    public boolean isDenonFy20Avr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_FY20_AVR;
    }

    public void stopInvitation() {
        ConfigDevice dev = device;
        if (dev != null)
            dev.stopDeviceInvitation();
    }

    public CastConfigWrapper getCastConfig() {
        return castConfig;
    }

    public boolean isDenonFy22Avr() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_FY22_AVR;
    }

    /**
     * Returns the category key under which this device is grouped.
     */
    public String getDeviceCategory() {
        // The order of the checks matters. An extender is matched before the compound test, and a
        // compound super link is excluded from "drives", so it falls through to the switch and
        // lands in "links".
        if (isExtender())
            return "extenders";
        else if (isCompoundDevice() && !isHeosSuperLink())
            return "drives";
        else {
            switch (getDeviceModel()) {
                case DEVICE_HEOS_HOME_CINEMA:
                case DEVICE_HEOS_BAR:
                case DEVICE_DENON_BAR_550:
                case DEVICE_DT_3DWIDE:
                case DEVICE_DT_3DMINI:
                    return "homeCinema";
                case DEVICE_HEOS_AMP:
                    return "amps";
                case DEVICE_HEOS_LINK:
                case DEVICE_HEOS_SUPER_LINK:
                    return "links";
                case DEVICE_DENON_AVR:
                case DEVICE_MARANTZ_AVR:
                case DEVICE_HEOS_LS_AVR:
                case DEVICE_DENON_FY20_AVR:
                case DEVICE_MARANTZ_FY20_AVR:
                case DEVICE_DENON_FY22_AVR:
                case DEVICE_MARANTZ_FY23_AVP:
                case DEVICE_MARANTZ_FY23_AVR:
                    return "avrs";
                case DEVICE_MARANTZ_AVP:
                case DEVICE_MARANTZ_FY21_AVP:
                    return "avps";
                case DEVICE_HEOS_SUB:
                    return "subs";
                case DEVICE_MARANTZ_HIFI:
                case DEVICE_DENON_HIFI:
                case DEVICE_DENON_HIFI_AMP:
                case DEVICE_MARANTZ_HIFI_AMP:
                    return "hifi";
                case DEVICE_MARANTZ_MINI:
                case DEVICE_DENON_MINI:
                    return "systems";
                // A released device reports DEVICE_UNKNOWN and so lands in "others". Any model not
                // listed here falls to "speakers".
                case DEVICE_UNKNOWN:
                    return "others";
                default:
                    return "speakers";
            }
        }
    }

    public boolean isDenonHifi() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_HIFI;
    }

    public boolean hasConfigurationStatus(ConfigDevice.ConfigurationStatus cs) {
        ConfigDevice dev = device;
        // Requires every bit of the flag to be set, not just one. With status 0b0110, a flag of
        // 0b0010 gives true and a flag of 0b0011 gives false.
        return dev != null && (dev.getConfigurationStatus() & cs.getValue()) == cs.getValue();
    }

    public boolean isDenonHome150To350() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_150 ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_250 ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_HOME_350;
    }

    public String getDeviceIp() {
        ConfigDevice dev = device;
        return dev != null ? dev.getDeviceIP() : "";
    }

    public boolean isDenonMini() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_MINI;
    }

    public String getDeviceLocale() {
        ConfigDevice dev = device;
        return dev != null ? dev.getDeviceLocale() : "";
    }

    public boolean isAvrOrHifiModel() {
        ConfigDevice.DeviceModel model = getDeviceModel();
        return model == ConfigDevice.DeviceModel.DEVICE_DENON_HIFI ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_HIFI ||
                model == ConfigDevice.DeviceModel.DEVICE_DENON_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_DENON_FY20_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_DENON_FY22_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVP ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY23_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_AVP ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_FY20_AVR ||
                model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_MINI ||
                model == ConfigDevice.DeviceModel.DEVICE_DENON_MINI ||
                model == ConfigDevice.DeviceModel.DEVICE_DENON_HIFI_AMP;
    }

    public String getDeviceMac(boolean includingColon) {
        ConfigDevice dev = device;
        return dev != null ? dev.getDeviceMAC(includingColon) : "";
    }

    public boolean isEthernet() {
        return getNetworkInterface() == ConfigDevice.NetworkInterfaces.INTERFACE_ETHERNET;
    }

    public ConfigDevice.DeviceModel getDeviceModel() {
        ConfigDevice.DeviceModel res = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
        ConfigDevice dev = device;
        if (dev != null)
            res = dev.getDeviceModel();
        return res;
    }

    public boolean isExtender() {
        ConfigDevice dev = device;
        return dev != null && dev.isExtender();
    }

    @Override
    public String toString() {
        // Uses the cached name instead of getName, so no device read happens here. After release()
        // the model part reads DEVICE_UNKNOWN.
        return String.format(Locale.getDefault(), "ACT: %s, id=%d, model=%s", name, id, getDeviceModel().name());
    }

    public String getDeviceModelName() {
        ConfigDevice dev = device;
        return dev != null ? dev.getDeviceModelName() : "";
    }

    public boolean isFy20PlusAvr() {
        return isMarantzFy20To23Avr() || isDenonFy20Avr();
    }

    public boolean getPowerState() {
        ConfigDevice dev = device;
        return dev != null && dev.getDevicePowerState();
    }

    public boolean isFy22PlusAvr() {
        return isDenonFy22Avr() || isMarantzFy23Model();
    }

    public String getZoneName() {
        // Builds the label from the localized zone string and the cached module id, for example
        // module id 2 becomes the zone word followed by " 2".
        return String.format(Locale.getDefault(), "%s %d", ResourceHelper.getString(R.string.zone), getModuleId());
    }

    /**
     * Needs UPnP control on the device itself. The player and the AIOS device each either do not
     * exist or also support UPnP, so a missing entry does not block discovery.
     */
    public boolean isFullyDiscovered() {
        final PlayerController pc = PlayerManager.getPlayerById(getId());
        final AiosDeviceWrapper aios = AiosDeviceManager.getDevice(getId());
        return hasUPnPControl() && (pc == null || pc.supportsUPnP()) && (aios == null || aios.isUpnpControlled());
    }

    public int getModuleId() {
        return moduleId;
    }

    public boolean isHifiAmp() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_HIFI_AMP ||
                getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_HIFI_AMP;
    }

    public ExternalDeviceWrapper getExternalDevice() {
        return externalDeviceConfig;
    }

    public boolean isMt40Module() {
        return getModuleType() == ConfigDevice.ModuleType.MT_40;
    }

    public FirmwareUpdateWrapper getFirmwareUpdate() {
        return firmwareConfig;
    }

    /**
     * True when another device on the network can host a subwoofer (has the subwoofer
     * capability).
     */
    public boolean canPairSubwoofer() {
        // The handler ignores this device itself and calls stop() on the first other device that
        // has CAP_SUBWOOFER. The method returns whatever DeviceRegistry.forEachDevice reports for
        // that walk.
        BasePage<SoundbarDevice> finder = new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice other) {
                if (other != SoundbarDevice.this && other.hasCapability(ConfigDevice.Capabilities.CAP_SUBWOOFER))
                    stop();
            }
        };
        return DeviceRegistry.forEachDevice(finder);
    }

    public boolean isHeoseBar() {
        return getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR;
    }

    /**
     * Subclasses supply the command name. The payload defaults to a new empty array on each call.
     */
    public static abstract class ActionRequest {
        public abstract String getCommand();

        public byte[] getPayload() {
            return new byte[0];
        }
    }

    /**
     * Receives the device's response bytes or error bytes; either can be null when no data came
     * back. A response arrives through onError and a failure through onSuccess, which is what the
     * AVS getters and setters and the Proto/AVS test page are written for.
     */
    public interface ActionListener {
        void onSuccess(byte[] data);

        void onError(byte[] error);
    }

    /**
     * Posted with a 10 000 ms delay for each tracked action. It holds the pending entry, the
     * caller's listener and the matching protobuf callback.
     */
    private class ActionTimeout implements Runnable {
        private PendingAction action;
        private ActionListener callback;
        private ProtobufActionCallback actionCallback;

        public ActionTimeout(PendingAction action, ActionListener callback, ProtobufActionCallback actionCallback) {
            this.action = action;
            this.callback = callback;
            this.actionCallback = actionCallback;
        }

        @Override
        public void run() {
            // Membership is checked by object identity, because PendingAction does not override
            // equals. A completed or evicted action is gone, so nothing happens.
            if (pendingActions.contains(action)) {
                // Takes the failure path of the ActionListener contract, then calls onDone, which
                // removes the entry and unregisters the callback.
                callback.onSuccess(null);
                actionCallback.onDone();
            }
        }
    }

    /**
     * Several of these callbacks can be registered on the same protobuf wrapper at once. Each one
     * therefore reacts only to replies that carry its own actionId and ignores events.
     */
    private abstract static class ProtobufActionCallback implements ProtobufControlWrapper.Listener {
        private ActionListener listener;
        private int actionId;
        private boolean completed, expectDone;

        public ProtobufActionCallback(int actionId, ActionListener listener) {
            this.listener = listener;
            this.actionId = actionId;
        }

        @Override
        public void onActionResponse(String command, int actionId, byte[] response) {
            if (actionId == this.actionId) {
                // Marked completed before the listener runs, so a later onCapabilityDisabled does
                // not report this action a second time.
                completed = true;
                listener.onError(response);
                onDone();
            }
        }

        @Override
        public void onEvent(String event, byte[] data) {
        }

        @Override
        public void onCapabilityDisabled() {
            // Reports the failure path only for callbacks marked with expectDone that have not
            // completed. It does not call onDone, so the pending entry stays until its timeout
            // runs.
            if (expectDone && !completed)
                listener.onSuccess(null);
        }

        @Override
        public void onActionError(String command, int actionId, byte[] error) {
            if (actionId == this.actionId) {
                completed = true;
                // An action error is passed to onSuccess, following the swapped convention
                // described on ActionListener.
                listener.onSuccess(error);
                onDone();
            }
        }

        public abstract void onDone();

        /**
         * Returns this so it can be chained onto the constructor. sendProtoSingleAction sets it on
         * every callback it creates.
         */
        public ProtobufActionCallback expectDone() {
            expectDone = true;
            return this;
        }
    }

    /**
     * Serves as an identity token in pendingActions. Two entries with the same actionId are still
     * distinct, and remove and contains match only the exact object.
     */
    private class PendingAction {
        public int actionId;
    }
}
