/*
 * Builds the settings list for one device. It looks the device up in DeviceRegistry by the page's
 * player id and checks capability flags and model tests. For each setting it creates a row whose
 * label shows the current value and whose action pushes a detail page or starts a wizard. Rows are
 * first collected in a SparseArray keyed by enum ordinal, and updateVisibleItems then copies a
 * model-specific subset into the list in a fixed order. bind builds the list and registers for
 * device events and interrupts; config events for the shown player and UI resume schedule a
 * delayed clear-and-rebuild, and onRecycled undoes the registrations and empties the list.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.LEDConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.cinema.IrControlSettingsPresenter;
import com.velrofen.heos.control.ui.settings.cinema.RemoteControlSettingsPage;
import com.velrofen.heos.control.ui.settings.cinema.TvInputSettingsPage;
import com.velrofen.heos.control.ui.settings.drive.HighPassFilterOptions;
import com.velrofen.heos.control.ui.settings.drive.LowPassFilterOptions;
import com.velrofen.heos.control.ui.settings.drive.SubwooferOptions;
import com.velrofen.heos.control.ui.settings.dralerix.DraleRixDevicePage;
import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;
import com.velrofen.heos.control.ui.settings.lsavr.sub.PhaseSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.cinema.CinemaWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.network.NetworkSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.speakerplacement.SpeakerPlacementStep;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import settings.audio.OutputConfigPage;
import settings.audio.ToneControlPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.cast.CastAcceptController;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.HostProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.ExternalDeviceWrapper;
import app.devices.LedController;
import app.devices.LowLatencyWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.ThrottledDeviceTask;
import app.devices.TvConfigWrapper;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.ui.item.SwitchItem;
import app.settings.ConfigurePlayerPage;
import app.settings.ControlMethodPage;
import app.settings.ExtenderModePage;
import app.settings.LedStatusPage;
import app.settings.LineOutLevelPage;
import app.settings.OrientationPage;
import app.settings.PlayerSettingsPage;
import app.settings.QualityPage;
import app.source.ServiceProvider;
import settings.lsavr.wizard.LsSetupAssistantPage;
import settings.lsavr.wizard.LsSetupSpeakersPage;
import app.subwoofer.setup.SubwooferSetupFlow;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;
import app.setup.WizardManager;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * Settings list for a single player or extender, bound to a PlayerSettingsPage source. It also
 * listens for interrupts, so a UI resume refreshes values that may have changed while the screen
 * was away.
 */
public class PlayerView extends BaseDataListView implements InterruptManager.InterruptListener {
    /**
     * Created in initViews, registered with HostProvider in bind and unregistered in onRecycled;
     * onCancel sets it to null.
     */
    private EventListener eventListener;
    /**
     * eqItem, balanceItem and dynamicBassItem are fields so the source-direct switch can enable or
     * disable them after the list is built. Each holds the row from the most recent build that
     * created it.
     */
    private app.ui.item.SettingItem eqItem;
    private SwitchItem dynamicBassItem;
    private app.ui.item.SettingItem balanceItem;
    private app.ui.item.SettingItem toneControlItem;
    private app.ui.item.SettingItem outputConfigItem;
    /**
     * Row cache keyed by SettingItem ordinal and cleared at the start of each rebuild. A key is
     * present only when its row was created in that pass, so rows.get returns null for the rest.
     * SparseArray.append falls back to an ordinary sorted insert when keys arrive out of order, as
     * they do here (TONE_CONTROL is stored before EQ). A repeated key replaces the earlier row.
     */
    private SparseArray<ListItem> rows = new SparseArray<>();

    /**
     * Identifies each possible row. The ordinal is only the cache key: display order comes from
     * updateVisibleItems, not from the order of these constants. A new constant is never shown
     * unless updateVisibleItems reads it.
     */
    public enum SettingItem {
        NAME,
        NETWORK,
        SOURCE_DIRECT,
        EQ,
        BALANCE,
        DYNAMIC_BASS,
        LEVEL,
        ORIENTATION,
        QUALITY,
        HIDE_ZONE,
        VOLUME_LIMIT,
        LOL,
        CONTROL,
        OUTPUT_MODE,
        STATUS_LIGHT,
        TOUCH_CONTROLS,
        GOOGLE_CAST,
        TV_ASSISTANT,
        LS_AVR_ASSISTANT,
        PLACEMENT,
        TV_INPUT,
        REMOTE,
        LOW_LATENCY,
        SPEAKERS,
        AUDIO_DELAY,
        HIGH_PASS_FILTER,
        SUB_WOOFER,
        LOW_PASS_FILTER,
        PHASE,
        QUICK_SELECT,
        EXTENDER_MODE,
        ADVANCED,
        TONE_CONTROL,
        OUTPUT_CONFIG
    };

    /**
     * Inflation constructor. No rows are built until bind supplies a source.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the row cache for the current player and then shows it. When the registry has no
     * device for the id, it returns without touching the rows or the list, so the previous list
     * stays on screen. Each row reads its current value once here. Only the switch rows update
     * themselves afterwards; every other label changes only on the next rebuild.
     */
    private void rebuildItems() {
        final int playerId = getSource().getPlayerId();
        SoundbarDevice d = DeviceRegistry.getDevice(playerId);
        if (d == null) {
            return;
        }

        // Clearing here drops rows from the previous pass, so a capability that has disappeared
        // leaves no stale row behind.
        rows.clear();

        final ConfigDevice.DeviceModel model = d.getDeviceModel();
        // Extenders skip every player setting. They get only the mode row, plus the about row when
        // the network config capability is present.
        final boolean isPlayer = !d.isExtender();
        // Any one of these five model checks makes the device count as an AVR. That decides the
        // name wizard's length limit and its default names.
        final boolean isAvr = d.isAvrModel() || d.isDenonAvr() || d.isMarantzAvr() || d.isFy20PlusAvr() || d.isFy22PlusAvr();

        if (d.hasCapability(ConfigDevice.Capabilities.CAP_SET_NAME)) {
            final app.ui.item.SettingItem nameItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.name), getSource().getPlayerName());
            nameItem.setArrowVisible(true);
            nameItem.setAction(new Runnable() {
                @Override
                public void run() {
                    // The name step is built on each click as an anonymous subclass so it can
                    // capture isAvr and playerId. AVRs get a 30-character limit and the NameWizard
                    // default name list; other devices keep the base class limit and pass null for
                    // names.
                    WizardManager.findOrCreate(NameWizard.class).start(new NameWizard.NameStep(playerId) {
                            @Override
                            public int getMaxLength() {
                                if (isAvr) {
                                    return 30;
                                } else {
                                    return super.getMaxLength();
                                }
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.device_name);
                            }

                            // Together with isSecure and isMultiLine, this makes the name a
                            // required, plain, single-line text field.
                            public boolean isRequired() {
                                return true;
                            }

                            public boolean isSecure() {
                                return false;
                            }

                            public boolean isMultiLine() {
                                return false;
                            }
                    }.withNames(isAvr ? NameWizard.DEFAULT_NAMES : null));
                }
            });
            rows.append(SettingItem.NAME.ordinal(), nameItem);
        }
        if (isPlayer) {
            // Fetched once. In this method its only use is as a non-null condition for the balance
            // row.
            final PlayerController player = PlayerManager.getController(getSource().getPlayerId());

            if (d.hasCapability(ConfigDevice.Capabilities.CAP_WIRELESS_PROF)) {
                // The value comes from getNetworkName: the wired label, the SSID or the unknown
                // label.
                final app.ui.item.SettingItem networkItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.network), getNetworkName(d)).setArrowVisible(true);
                networkItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // The action only finds or creates the wizard step and hands it the device
                        // index. Unlike the placement row, it calls neither start nor advance
                        // here.
                        NetworkSetupStep wizard = WizardManager.findOrCreate(NetworkSetupStep.class);
                        wizard.setDeviceIndex(playerId);
                    }
                });
                rows.append(SettingItem.NETWORK.ordinal(), networkItem);
            }

            // Every audio row below reads audioConfig, which stays null without CAP_AUDIO_CONTROL.
            // In that case each show flag is false and those rows are skipped instead of failing.
            final boolean hasAudioControl = d.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL);
            final AudioConfigWrapper audioConfig;
            if (hasAudioControl) {
                audioConfig = d.getAudioConfig();
            } else {
                audioConfig = null;
            }
            boolean showEq = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS);
            final boolean showSubwooferLevel = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL);
            final boolean showBalance = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE);
            boolean showSourceDirectItem = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SOURCE_DIRECT);
            boolean showDynamicBassItem = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BASS_BOOST);
            boolean showToneControlItem = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TONE_CONTROL);
            boolean showOutputConfigItem = audioConfig != null && audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_OUTPUT_CONFIG);
            // Tone control and output config use method references that read
            // getSource().getPlayerId() at click time, so they act on the page's player id as it
            // stands then.
            if (showToneControlItem) {
                final String toneControlLabel = ToneControlPage.getOptionLabel(audioConfig.getToneControlOption());
                toneControlItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.temp_tone_control), toneControlLabel).setArrowVisible(true).setAction(this::openToneControl);
                rows.append(SettingItem.TONE_CONTROL.ordinal(), toneControlItem);
            }
            if (showEq) {
                // The EQ row has an empty value label. Its action opens SoundOptionsPage with only
                // EQ turned on, plus the subwoofer section in two cases decided at click time.
                eqItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.eq), "")
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                            page.setPosition(getSource().getPosition());
                            page.setEqEnabled(true);
                            // First case: the device reported the subwoofer level capability when
                            // the row was built, and its model is this one.
                            if (showSubwooferLevel && (model == ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA)) {
                                page.setSubwooferEnabled(true);
                            }
                            // Second case: the registry is read again at click time, and a device
                            // that has gone away simply skips the check. For either of the two bar
                            // models, an enabled subwoofer or rear-left surround speaker turns the
                            // subwoofer section on.
                            SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getPlayerId());
                            if ((deviceController != null) && (deviceController.isDt3dMini() || deviceController.isDt3dWide())
                                    && (deviceController.getSurroundSpeaker().isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER)
                                    || deviceController.getSurroundSpeaker().isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT))) {
                                page.setSubwooferEnabled(true);
                            }

                            ViewHandlerProvider.pushView(page);
                        }
                    });
                // While source direct is on, EQ, balance and dynamic bass all start disabled. The
                // source-direct switch changes their state later without a rebuild.
                eqItem.setEnabled(!audioConfig.getSourceDirect());
                rows.append(SettingItem.EQ.ordinal(), eqItem);
            }

            // Balance is hidden for stereo pairs and when there is no player controller.
            if (showBalance && player != null && AiosDeviceManager.getDevice(playerId).getGroupType() != AiosDevice.GroupType.GT_STEREO_PAIR) {
                final int currentBalance = audioConfig.getBalance();
                // Half the range is the centre point. With a range of 20, maxBalance is 10: a
                // balance of 10 shows the centre label, 14 the right label and 6 the left label.
                // The label names only the side, not the amount.
                final int maxBalance = audioConfig.getBalanceRange() / 2;
                // A format of a lone "%s" returns the chosen string unchanged.
                final String balanceLabel = (currentBalance == maxBalance) ? ResourceHelper.getString(R.string.balanceCenter_c) :
                        String.format(Locale.getDefault(), "%s", ResourceHelper.getString((currentBalance > maxBalance) ? R.string.balanceRight_c : R.string.balanceLeft_c));
                balanceItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.balance), balanceLabel);
                balanceItem.setArrowVisible(true);
                balanceItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                        page.setPosition(getSource().getPosition());
                        page.setBalanceEnabled(true);
                        ViewHandlerProvider.pushView(page);
                    }
                });
                balanceItem.setEnabled(!audioConfig.getSourceDirect());
                rows.append(SettingItem.BALANCE.ordinal(), balanceItem);
            }

            if (showOutputConfigItem) {
                // The label is the name the audio config gives for its current output config
                // value.
                final String label = audioConfig.getOutputConfigName(audioConfig.getOutputConfig());
                outputConfigItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.temp_output_configuration), label).setArrowVisible(true).setAction(this::openOutputConfig);
                rows.append(SettingItem.OUTPUT_CONFIG.ordinal(), outputConfigItem);
            }

            if (showDynamicBassItem && audioConfig != null) {
                // Only this one model uses the dynamic bass boost string; every other model shows
                // the super dynamic bass string.
                final String label = ResourceHelper.getString((model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_MINI) ? R.string.dynamic_bass_boost : R.string.super_dynamic_bass);
                dynamicBassItem = new SwitchItem(label, audioConfig.getBassBoost());
                // The click flips the switch's current state and writes it to the device.
                dynamicBassItem.setClickAction(new Runnable() {
                    @Override
                    public void run() {
                        boolean newState = !dynamicBassItem.isChecked();
                        // setBassBoost returns a result code that ErrorController judges. On
                        // failure the error is shown and the switch keeps its old state;
                        // onVarietyChanged runs in both cases.
                        int result = audioConfig.setBassBoost(newState);

                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createError(result));
                        } else {
                            dynamicBassItem.setChecked(newState);
                        }

                        onVarietyChanged();
                    }
                });
                // Starts disabled while source direct is on, matching EQ and balance.
                dynamicBassItem.setEnabled(!audioConfig.getSourceDirect());
                rows.append(SettingItem.DYNAMIC_BASS.ordinal(), dynamicBassItem);
            }

            if (showSourceDirectItem && audioConfig != null) {
                final SwitchItem sourceDirectItem = new SwitchItem(ResourceHelper.getString(R.string.source_direct), audioConfig.getSourceDirect());
                // On success the switch flips and the three dependent rows follow it. Turning
                // source direct on disables EQ, balance and dynamic bass and unchecks bass.
                // Turning it off enables them again and restores bass from the device value. A
                // failed write shows the error and leaves every row and the list as they were. Any
                // of the three fields may be null when its row was not built; the checks skip it.
                sourceDirectItem.setClickAction(new Runnable() {
                    @Override
                    public void run() {
                        boolean newState = !sourceDirectItem.isChecked();
                        int result = audioConfig.setSourceDirect(newState);

                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createError(result));
                        } else {
                            sourceDirectItem.setChecked(newState);

                            // Update EQ, balance, and Dynamic Bass items.
                            if (eqItem != null) {
                                eqItem.setEnabled(!newState);
                            }
                            if (balanceItem != null) {
                                balanceItem.setEnabled(!newState);
                            }
                            if (dynamicBassItem != null) {
                                // While source direct is on, the bass switch shows off whatever
                                // the stored bass boost value is. That value is read back from the
                                // device when source direct is turned off.
                                if (newState) {
                                    dynamicBassItem.setChecked(false);
                                } else {
                                    dynamicBassItem.setChecked(audioConfig.getBassBoost());
                                }

                                dynamicBassItem.setEnabled(!newState);
                            }

                            onVarietyChanged();
                        }
                    }
                });
                rows.append(SettingItem.SOURCE_DIRECT.ordinal(), sourceDirectItem);
            }

            // Only this model gets a level row, and only with the subwoofer level capability.
            if (showSubwooferLevel && (model == ConfigDevice.DeviceModel.DEVICE_HEOS_SUB)) {
                // The raw level is shifted so the middle of its range reads as zero. With a
                // maximum of 24, raw 15 gives +3, raw 12 gives 0 and raw 8 gives -4. The plus sign
                // is added by hand because %d already prints the minus.
                int level = audioConfig.getSubwooferLevel() - audioConfig.getMaxSubwooferLevel()/2;
                String levelString = String.format(Locale.getDefault(), "%s%d", (level > 0) ? "+" : "", level);
                final app.ui.item.SettingItem levelItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.level), levelString);
                levelItem.setArrowVisible(true);
                levelItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                        page.setPosition(getSource().getPosition());
                        page.setSubwooferEnabled(true);
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.LEVEL.ordinal(), levelItem);
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_ORIENTATION)) {
                // OrientationPage turns the device's orientation value into the label.
                final String orientationLabel = OrientationPage.describeOrientation(d.getOrientation());
                final app.ui.item.SettingItem orientationItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.orientation), orientationLabel).setArrowVisible(true);
                orientationItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        OrientationPage page = new OrientationPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.ORIENTATION.ordinal(), orientationItem);
            }
            // Quality shows with the transcode capability on every model except this one.
            // QualityPage names the current transcode flag.
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_TRANSCODE) && (model != ConfigDevice.DeviceModel.DEVICE_HEOS_SUB)) {
                boolean transcodeStatus = d.getTranscodeStatus();
                final app.ui.item.SettingItem qualityItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.quality), QualityPage.qualityName(transcodeStatus)).setArrowVisible(true);
                qualityItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        QualityPage page = new QualityPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.QUALITY.ordinal(), qualityItem);
            }

            // A compound device with module id 2 or 4 counts as the alternate hub. That flag
            // decides both the hide-zone switch and whether the volume limit row is added.
            boolean isCompoundDevice = d.isCompoundDevice();
            boolean isAlternateHub = isCompoundDevice && ((d.getModuleId() == 2) || (d.getModuleId() == 4));
            if (hasAudioControl && audioConfig != null && isCompoundDevice) {
                boolean isSuperLink = (model == ConfigDevice.DeviceModel.DEVICE_HEOS_SUPER_LINK);
                // The switch shows in two cases: a non-super-link alternate hub whose amplifier is
                // bridged, or the super link model with the disable-device capability.
                boolean showOption = ((!isSuperLink && isAlternateHub && audioConfig.isAmplifierBridged()) || (isSuperLink && d.hasCapability(ConfigDevice.Capabilities.CAP_DISABLE_DEVICE)));
                if (showOption) {
                    // Under the hide-zone title, checked equals the disabled flag. Under the
                    // pre-amp out title it is inverted, so a disabled player shows unchecked.
                    boolean isChecked = d.isPlayerDisabled();
                    if (!isSuperLink) {
                        isChecked = !isChecked;
                    }
                    String hideZoneTitle = ResourceHelper.getString((isSuperLink) ? R.string.hide_zone : R.string.preamp_out_title);
                    final SwitchItem hideZoneSwitchItem = new SwitchItem(hideZoneTitle, isChecked);

                    // The click runs through ThrottledDeviceTask for this device id, and onResult
                    // receives the device's result code. The new state is the opposite of the
                    // switch as it stands when the result arrives.
                    hideZoneSwitchItem.setClickAction(new ThrottledDeviceTask(d.getId()) {
                        @Override
                        public void onResult(int result) {
                            boolean newState = !hideZoneSwitchItem.isChecked();
                            AppLog.logInfo("Config", String.format(Locale.US, "%s.disablePlayer(%s)=%d", d, newState, result));

                            if (!ErrorController.isSuccess(result)) {
                                ErrorController.showError(ErrorController.createError(result));
                            } else {
                                // Stamps the source with the monotonic clock, which does not jump
                                // when the wall clock is changed.
                                getSource().setLastEventTime(SystemClock.elapsedRealtime());
                                hideZoneSwitchItem.setChecked(newState);
                                onVarietyChanged();
                            }
                        }
                    });

                    rows.append(SettingItem.HIDE_ZONE.ordinal(), hideZoneSwitchItem);
                }
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_VOLUME_LIMIT)) {
                final int limit = d.getVolumeLimit();
                // A limit of 100 shows the off label; any other value shows as a percentage, so 75
                // shows 75%.
                final app.ui.item.SettingItem volumeLimitItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.volume_limit),
                        String.format(Locale.US, "%s", (limit == 100) ? ResourceHelper.getString(R.string.off) : String.format(Locale.US, "%d%%", limit)));
                volumeLimitItem.setArrowVisible(true);
                volumeLimitItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        VolumeLimitPage page = new VolumeLimitPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                // Non-compound devices always get the row. Compound devices need an audio config:
                // an alternate hub gets the row only when its amplifier is not bridged, and any
                // other compound module always gets it. A bridged alternate hub therefore never
                // shows a volume limit.
                if (!isCompoundDevice) {
                    rows.append(SettingItem.VOLUME_LIMIT.ordinal(), volumeLimitItem);
                } else {
                    if (audioConfig != null) {
                        if (isAlternateHub) {
                            if (!audioConfig.isAmplifierBridged()) {
                                rows.append(SettingItem.VOLUME_LIMIT.ordinal(), volumeLimitItem);
                            }
                        } else {
                            rows.append(SettingItem.VOLUME_LIMIT.ordinal(), volumeLimitItem);
                        }
                    }
                }
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_LINE_OUT_LEVEL)) {
                final String label = LineOutLevelPage.describeLineOutLevel(d.getLineOutLevel());
                final app.ui.item.SettingItem lolItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.line_out_level), label);
                lolItem.setArrowVisible(true);
                lolItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        LineOutLevelPage page = new LineOutLevelPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.LOL.ordinal(), lolItem);
            }

            // The external control row needs the wrapper and at least one of the five supported
            // control types.
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_EXTERNAL_DEVICE_SUPPORT)) {
                ExternalDeviceWrapper externalDeviceWrapper = getExternalControl();
                if (externalDeviceWrapper != null &&
                        (externalDeviceWrapper.supportsTrigger()
                                || externalDeviceWrapper.supportsIr()
                                || externalDeviceWrapper.supportsNetwork()
                                || externalDeviceWrapper.supportsHifiExternal()
                                || externalDeviceWrapper.supportsCdExternal()
                        )) {
                    // The label stays null when hifi or CD external support is present. Only
                    // devices with neither show their current control option here.
                    String controlMethodLabel = null;
                    if (!externalDeviceWrapper.supportsHifiExternal() && !externalDeviceWrapper.supportsCdExternal()) {
                        controlMethodLabel = ControlMethodPage.describeControlOption(externalDeviceWrapper.getControlOption());
                    }
                    final app.ui.item.SettingItem controlItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.external_control), controlMethodLabel);
                    controlItem.setArrowVisible(true);
                    controlItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            ControlMethodPage page = new ControlMethodPage(playerId);
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
                    rows.append(SettingItem.CONTROL.ordinal(), controlItem);
                }
            }
            if (hasAudioControl && audioConfig != null && audioConfig.hasOutputMode()) {
                final String outputModeLabel = OutputModeSettings.getOutputModeLabel(audioConfig.getOutputMode());
                final app.ui.item.SettingItem outputModeItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.output_mode), outputModeLabel).setArrowVisible(true);
                outputModeItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        OutputModeSettings page = new OutputModeSettings(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.OUTPUT_MODE.ordinal(), outputModeItem);
            }
            if (d.hasCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_LED_CONFIG)) {
                final LedController led = d.getLed();
                // Status LED row. The title uses the plural string when the device reports more
                // than one status LED, and the page title repeats that choice from the captured
                // count.
                if (led.isLedSupported(LEDConfigCapability.LED.LED_STATUS)) {
                    final int ledCount = led.getNumStatusLeds();
                    final app.ui.item.SettingItem lightItem = new app.ui.item.SettingItem(ResourceHelper.getString(ledCount > 1 ? R.string.status_led_plural : R.string.status_led_single), "");
                    lightItem.setArrowVisible(true);
                    lightItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            LedStatusPage page = new LedStatusPage(playerId) {
                                @Override
                                public String getTitle() {
                                    return ResourceHelper.getString(ledCount > 1 ? R.string.status_led_plural : R.string.status_led_single);
                                }
                            };
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
                    rows.append(SettingItem.STATUS_LIGHT.ordinal(), lightItem);
                }
            }
            // Touch controls need the same LED capability plus the touch LED. getLed is called
            // again here instead of reusing led from the block above.
            if (d.hasCapabilitySet2(ConfigDevice.CapabilitiesSet2.CAP_LED_CONFIG) && d.getLed().isLedSupported(LEDConfigCapability.LED.LED_TOUCH)) {
                final app.ui.item.SettingItem touchItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.touch_controls), "");
                touchItem.setArrowVisible(true);
                touchItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        TouchControlsPage page = new TouchControlsPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.TOUCH_CONTROLS.ordinal(), touchItem);
            }
            // The cast row needs three things: a service from ServiceProvider, a cast config on
            // the device, and the accepted event recorded in CastAcceptController.
            if (ServiceProvider.getDraleRixService() != null && d.getCastConfig() != null && CastAcceptController.hasEvent(CastAcceptController.Event.ACCEPTED)) {
                final app.ui.item.SettingItem castItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.google_cast), "").setArrowVisible(true);
                castItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        DraleRixDevicePage page = new DraleRixDevicePage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.GOOGLE_CAST.ordinal(), castItem);
            }
            // Read once and used both to pick the assistant row and to gate the speakers row.
            final boolean hasSurroundSpeakerControl = d.hasCapability(ConfigDevice.Capabilities.CAP_SURROUND_SPEAKER_CONTROL);
            // Both assistant rows need TV control and a plain speaker, and at most one of them is
            // built in a pass.
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL) && d.isPlainSpeaker()) {
                final app.ui.item.SettingItem assistantItem;
                // With surround speaker control and a model other than these two, the row opens
                // the setup assistant page under LS_AVR_ASSISTANT. Otherwise it starts the cinema
                // wizard under TV_ASSISTANT. Both rows use the same title.
                if (hasSurroundSpeakerControl && (model != ConfigDevice.DeviceModel.DEVICE_DT_3DMINI) && (model != ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA)) {
                    assistantItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.setup_assistant), "").setArrowVisible(true).setAction(() -> openAssistant(playerId, model));
                    rows.append(SettingItem.LS_AVR_ASSISTANT.ordinal(), assistantItem);
                } else {
                    assistantItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.setup_assistant), "");
                    assistantItem.setArrowVisible(true);
                    assistantItem.setAction(() -> openCinemaWizard(playerId));
                    rows.append(SettingItem.TV_ASSISTANT.ordinal(), assistantItem);
                }
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_PLACEMENT)) {
                ConfigDevice.Placement placement = d.getPlacement();
                // Devices matching this first check get an empty placement label; all others use
                // the label from SpeakerPlacementStep.
                final String placementLabel = d.isDenonHome150To350() ? "" : SpeakerPlacementStep.getPlacementLabel(placement);
                // For below-TV placement on any of these four device checks, the wall-mount string
                // replaces the label, even where the previous line left it empty.
                final String modelLabel = placement == ConfigDevice.Placement.PLACEMENT_BELOW_TV && (d.isHomeCinemaMt40() || d.isDt3dWide() || d.isDt3dMini() || d.isDenonBar550()) ? ResourceHelper.getString(R.string.location_lsavr_bar_wall_mount) : placementLabel;
                app.ui.item.SettingItem placementItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.placement), modelLabel)
                        .setArrowVisible(true)
                        .setAction(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the network row, this action both loads the device into
                                // the step and advances it.
                                SpeakerPlacementStep wizard = WizardManager.findOrCreate(SpeakerPlacementStep.class);
                                wizard.loadDevice(playerId);
                                wizard.advance();
                            }
                        });
                rows.append(SettingItem.PLACEMENT.ordinal(), placementItem);
            }
            // The TV input row needs only TV control. The remote row is added only when the TV
            // config also supports IR control.
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL)) {
                final app.ui.item.SettingItem inputItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.tv_input), "");
                inputItem.setArrowVisible(true);
                inputItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        TvInputSettingsPage page = new TvInputSettingsPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.TV_INPUT.ordinal(), inputItem);
                TvConfigWrapper tvConfig = d.getTvConfig();
                if (tvConfig != null && tvConfig.supportsIrControl()) {
                    final app.ui.item.SettingItem remoteItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.remote_control), "");
                    remoteItem.setArrowVisible(true);
                    remoteItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            // These three device checks open the IR control presenter; every other
                            // device gets the remote control page. Both take their position from
                            // getSourceId, whereas most rows here use getSource().getPosition().
                            if (d.isMarantzMini() || d.isDenonMini() || d.isHifiAmp()) {
                                IrControlSettingsPresenter page = new IrControlSettingsPresenter(playerId);
                                page.setPosition(getSourceId());
                                ViewHandlerProvider.pushView(page);
                            } else {
                                RemoteControlSettingsPage page = new RemoteControlSettingsPage(playerId);
                                page.setPosition(getSourceId());
                                ViewHandlerProvider.pushView(page);
                            }
                        }
                    });
                    rows.append(SettingItem.REMOTE.ordinal(), remoteItem);
                }
            }
            // A non-null low latency wrapper is the only condition for this row.
            LowLatencyWrapper lowLatencyWrapper = d.getLowLatency();
            if (lowLatencyWrapper != null) {
                final int latency = lowLatencyWrapper.getLatencyDelay();
                final boolean enabled = lowLatencyWrapper.isLowLatencyEnabled();

                // When low latency is on, the value shows the delay through the
                // audio_delay_value_ms format; otherwise it shows off. The title is read through
                // getResources rather than ResourceHelper.
                final app.ui.item.SettingItem lowLatencyItem = new app.ui.item.SettingItem(getResources().getString(R.string.tv_sound_grouping),
                        (enabled)
                                ? String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), latency)
                                : ResourceHelper.getString(R.string.off));
                lowLatencyItem.setArrowVisible(true);
                lowLatencyItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        MediumLatencySettings page = new MediumLatencySettings(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.LOW_LATENCY.ordinal(), lowLatencyItem);
            }
            // The speakers row needs surround speaker control and excludes the same two bar models
            // that have the EQ subwoofer case.
            if (hasSurroundSpeakerControl && !(d.isDt3dMini() || d.isDt3dWide())) {
                app.ui.item.SettingItem assistantItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.speakers_source_inputs), "").setArrowVisible(true).setAction(new Runnable() {
                    @Override
                    public void run() {
                        LsSetupSpeakersPage page = new LsSetupSpeakersPage(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });
                rows.append(SettingItem.SPEAKERS.ordinal(), assistantItem);
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL)) {
                final TvConfigWrapper tvConfig = d.getTvConfig();

                // The TV config is read again here, and the row needs audio delay support.
                if (tvConfig != null && tvConfig.supportsAudioDelay()) {
                    final int audioDelay = tvConfig.getAudioDelay();

                    final app.ui.item.SettingItem audioDelayItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.audio_delay),
                            String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), audioDelay));
                    audioDelayItem.setArrowVisible(true);
                    audioDelayItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            // The controller passes each delay from AudioDelayPage straight to the
                            // TV config. It logs every call with its result code and shows an
                            // error on failure.
                            AudioDelayPage.AudioDelayController controller = new AudioDelayPage.AudioDelayController() {
                                @Override
                                public int getValue() {
                                    return playerId;
                                }

                                @Override
                                public void setValue(int delay) {
                                    int result = tvConfig.setAudioDelay(delay);
                                    AppLog.logInfo("AudioDelay", String.format(Locale.US, "%s.setAudioDelay(%d ms)=%d", d.toString(), delay, result));
                                    if (!ErrorController.isSuccess(result)) {
                                        ErrorController.showError(ErrorController.createError(result));
                                    }
                                }
                            };

                            AudioDelayPage page = new AudioDelayPage(controller);
                            page.setPosition(getSourceId());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
                    rows.append(SettingItem.AUDIO_DELAY.ordinal(), audioDelayItem);
                }
            }
            // The subwoofer row needs both a subwoofer and a low-pass filter. Its label shows the
            // low-pass frequency when the subwoofer is enabled and the off label when it is not.
            if (hasAudioControl && audioConfig != null) {
                if (audioConfig.hasHiPassFilter()) {
                    final int hipass = audioConfig.getHiPassFilter();
                    final app.ui.item.SettingItem hipassItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.high_pass_filter), HighPassFilterOptions.formatFrequency(hipass));
                    hipassItem.setArrowVisible(true);
                    hipassItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            HighPassFilterOptions page = new HighPassFilterOptions(playerId);
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
                    rows.append(SettingItem.HIGH_PASS_FILTER.ordinal(), hipassItem);
                }
                if (audioConfig.hasSubwoofer() && audioConfig.hasLowPassFilter()) {
                    int lopass = audioConfig.getLowPassFilter();
                    boolean enabled = audioConfig.isSubwooferEnabled();
                    final app.ui.item.SettingItem subwooferItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.subwoofer),
                            (enabled) ? LowPassFilterOptions.formatFrequency(lopass) : ResourceHelper.getString(R.string.off));
                    subwooferItem.setArrowVisible(true);
                    subwooferItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            SubwooferOptions page = new SubwooferOptions(playerId);
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
                    rows.append(SettingItem.SUB_WOOFER.ordinal(), subwooferItem);
                }
            }
            // Only this model gets its own low-pass and phase rows. They open presenters built by
            // showSubwooferSettings and showPhaseSettings instead of pages.
            if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_SUB) {
                if (audioConfig != null && audioConfig.hasLowPassFilter()) {
                    int lopass = audioConfig.getLowPassFilter();
                    String lopassString;
                    // A raw value of 255 shows the optimized label; every other value is formatted
                    // as a frequency.
                    if (lopass == 255) {
                        lopassString = ResourceHelper.getString(R.string.optimized);
                    } else {
                        lopassString = LowPassFilterOptions.formatFrequency(lopass);
                    }
                    final app.ui.item.SettingItem lowPassItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.low_pass_filter), lopassString);
                    lowPassItem.setArrowVisible(true);
                    lowPassItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            showSubwooferSettings(playerId, audioConfig);
                        }
                    });
                    rows.append(SettingItem.LOW_PASS_FILTER.ordinal(), lowPassItem);
                }
                if (audioConfig != null && audioConfig.hasPhase()) {
                    String phaseString;
                    // Phase 0 shows the normal label; any other value shows the 180-degree label.
                    if (audioConfig.getPhase() == 0) {
                        phaseString = ResourceHelper.getString(R.string.normal);
                    } else {
                        phaseString = ResourceHelper.getString(R.string.subwoofer_phase_180);
                    }

                    final app.ui.item.SettingItem phaseItem = new app.ui.item.SettingItem(ResourceHelper.getString(R.string.phase), phaseString);
                    phaseItem.setArrowVisible(true);
                    phaseItem.setAction(new Runnable() {
                        @Override
                        public void run() {
                            showPhaseSettings(playerId, audioConfig);
                        }
                    });
                    rows.append(SettingItem.PHASE.ordinal(), phaseItem);
                }
            }
            if (d.hasCapability(ConfigDevice.Capabilities.CAP_QUICK_SELECT)) {
                // The row name comes from a format string with the quick select word inserted into
                // it.
                final String quickSelectItemName = String.format(Locale.US, ResourceHelper.getString(R.string.quick_select_names), ResourceHelper.getString(R.string.quick_select));
                final app.ui.item.SettingItem quickSelectItem = new app.ui.item.SettingItem(quickSelectItemName, "");
                quickSelectItem.setArrowVisible(true);

                quickSelectItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        QuickSelectList page = new QuickSelectList(playerId);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);
                    }
                });

                rows.append(SettingItem.QUICK_SELECT.ordinal(), quickSelectItem);
            }
        } else {
            // The mode label reads access point when the extender is wired over ethernet and
            // extender otherwise.
            boolean isWired = d.isEthernet();
            final app.ui.item.SettingItem mode = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString(R.string.mode),
                    ResourceHelper.getString((isWired) ? R.string.access_point : R.string.extender))
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            ExtenderModePage page = new ExtenderModePage(playerId);
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
            rows.append(SettingItem.EXTENDER_MODE.ordinal(), mode);
        }
        // Built for players and extenders alike. The title reads advanced for a player and about
        // for an extender, and both open ConfigurePlayerPage.
        if (d.hasCapability(ConfigDevice.Capabilities.CAP_NETWORK_CONFIG)) {
            final app.ui.item.SettingItem advancedItem = (app.ui.item.SettingItem) new app.ui.item.SettingItem(ResourceHelper.getString((isPlayer) ? R.string.advanced : R.string.about), "")
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            ConfigurePlayerPage page = new ConfigurePlayerPage(playerId);
                            page.setPosition(getSource().getPosition());
                            ViewHandlerProvider.pushView(page);
                        }
                    });
            rows.append(SettingItem.ADVANCED.ordinal(), advancedItem);
        }

        // Rows stored above appear only if the chosen branch of updateVisibleItems asks for them;
        // onVarietyChanged then refreshes the list.
        updateVisibleItems(model);
        onVarietyChanged();
    }

    /**
     * Reads the registry again instead of reusing the device from rebuildItems, and returns null
     * when the player is no longer registered.
     */
    private ExternalDeviceWrapper getExternalControl() {
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
        if (device != null) {
            return device.getExternalDevice();
        }
        return null;
    }

    /**
     * Ethernet is checked before wireless. A wireless interface without a profile, or a device
     * with neither interface, falls through to the unknown label.
     */
    private String getNetworkName(SoundbarDevice device) {
        if (device.isEthernet()) {
            return ResourceHelper.getString(R.string.wired);
        } else if (device.isWirelessInterface()) {
            WirelessProfile profile = device.getWirelessProfile(false);
            if (profile != null) {
                return profile.getSsid();
            }
        }
        return ResourceHelper.getString(R.string.unknown);
    }

    /**
     * Builds a FrequencyCallback for the low-pass presenter; the device name and automatic flag
     * depend on the group. With a group, the name is the optimized-for string formatted with the
     * group's model name. The flag is then true unless SubwooferSetupFlow calls the group's device
     * model a link model, using DEVICE_UNKNOWN when that device is not registered. Without a
     * group, the name is the plain optimized string and the flag is false. With no device at all,
     * the name is empty and the flag false.
     */
    private void showSubwooferSettings(int playerId, AudioConfigWrapper audioConfig) {
        String optimizedFor = "";
        boolean isAutomatic = false;
        AiosDeviceWrapper aiosDevice = AiosDeviceManager.getDevice(playerId);
        if (aiosDevice != null) {
            PlayerController group = aiosDevice.getGroupInfo();

            if (group != null) {
                optimizedFor = ResourceHelper.getString(R.string.optimized_for);
                optimizedFor = String.format(Locale.getDefault(), optimizedFor, group.getDeviceModelName());

                SoundbarDevice driver = DeviceRegistry.getDevice(group.getPlayerId());
                ConfigDevice.DeviceModel model = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
                if (driver != null) {
                    model = driver.getDeviceModel();
                }
                isAutomatic = !SubwooferSetupFlow.isLinkModel(model);
            } else {
                optimizedFor = ResourceHelper.getString(R.string.optimized);
            }
        }

        // Effectively final copies, so the anonymous callback can capture them.
        final String subwooferName = optimizedFor;
        final boolean automatic = isAutomatic;
        SubwooferWizard.FrequencyCallback frequencyCallback = new SubwooferWizard.FrequencyCallback() {
            @Override
            public boolean isAutomatic() {
                return automatic;
            }

            @Override
            public String getDeviceName() {
                return subwooferName;
            }

            // The current low-pass value is reported as the maximum. tryFrequency writes the new
            // value and returns the device result code.
            @Override
            public int getMaxFrequency() {
                return audioConfig.getLowPassFilter();
            }

            @Override
            public int tryFrequency(int frequency) {
                return audioConfig.setLowPassFilter(frequency);
            }

            @Override
            public void onResult(boolean success) {
            }
        };
        // The title is overridden with the subwoofer string.
        ViewHandlerProvider.pushView(new LowPassFilterSettingsPresenter(frequencyCallback){
            @Override
            public String getTitle() {
                return ResourceHelper.getString(R.string.subwoofer);
            }
        });
    }

    /**
     * Adapts audioConfig to the phase presenter: get reads the current phase, applyPhase writes
     * one and returns the result code, and getId returns the player id. The presenter's position
     * comes from getSourceId.
     */
    private void showPhaseSettings(final int playerId, final AudioConfigWrapper audioConfig) {
        PhaseSettingsPresenter.PhaseValueSource phaseValueSource = new PhaseSettingsPresenter.PhaseValueSource() {
            @Override
            public int applyPhase(int phase) {
                return audioConfig.setPhase(phase);
            }

            @Override
            public int get() {
                return audioConfig.getPhase();
            }

            @Override
            public int getId() {
                return playerId;
            }
        };
        ViewHandlerProvider.pushView(new PhaseSettingsPresenter(phaseValueSource).setPosition(getSourceId()));
    }

    private void openToneControl() {
        ViewHandlerProvider.pushView(new ToneControlPage(getSource().getPlayerId()));
    }

    private void openOutputConfig() {
        ViewHandlerProvider.pushView(new OutputConfigPage(getSource().getPlayerId()));
    }

    /**
     * Starts the cinema wizard for the player, passing false as the second argument. It is static
     * because it uses no state of the view.
     */
    private static void openCinemaWizard(int playerId) {
        WizardManager.findOrCreate(CinemaWizard.class).start(playerId, false);
    }

    /**
     * Opens the setup assistant with the model captured when the row was built, not one read at
     * click time.
     */
    private void openAssistant(int playerId, ConfigDevice.DeviceModel model) {
        final LsSetupAssistantPage page = new LsSetupAssistantPage(playerId, model);
        page.setPosition(getSource().getPosition());
        ViewHandlerProvider.pushView(page);
    }

    /**
     * Rebuilds after one second and holds CLOSE_DONE for that time. The delay lets the
     * device settle after a config event or a UI resume, and the spinner covers the gap.
     * clearItems runs first so the list is empty before rebuildItems adds the new rows. Several
     * events in that second each post their own rebuild.
     */
    private void scheduleRebuild() {
        // CLOSE_DONE is raised here and dismissed by the same flag in the posted task, so the two
        // flags must match.
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        UiThread.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                clearItems();
                rebuildItems();
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }, 1000L);
    }

    /**
     * Copies rows from the cache into the list in a fixed order for each model. The super link and
     * the other model tested here each show the same 14 rows, differing only in where hide zone
     * sits, so rows such as network, source direct, tone control or TV input stay hidden even when
     * built. Every other model uses the full order, which reads each of the 34 constants once.
     * rows.get returns null for any row not built in this pass.
     */
    private void updateVisibleItems(ConfigDevice.DeviceModel model) {
        if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_SUPER_LINK) {
            addItem(rows.get(SettingItem.NAME.ordinal()));
            addItem(rows.get(SettingItem.HIDE_ZONE.ordinal()));
            addItem(rows.get(SettingItem.EQ.ordinal()));
            addItem(rows.get(SettingItem.BALANCE.ordinal()));
            addItem(rows.get(SettingItem.OUTPUT_MODE.ordinal()));
            addItem(rows.get(SettingItem.QUALITY.ordinal()));
            addItem(rows.get(SettingItem.VOLUME_LIMIT.ordinal()));
            addItem(rows.get(SettingItem.HIGH_PASS_FILTER.ordinal()));
            addItem(rows.get(SettingItem.SUB_WOOFER.ordinal()));
            addItem(rows.get(SettingItem.LOL.ordinal()));
            addItem(rows.get(SettingItem.CONTROL.ordinal()));
            addItem(rows.get(SettingItem.STATUS_LIGHT.ordinal()));
            addItem(rows.get(SettingItem.LOW_LATENCY.ordinal()));

            addItem(rows.get(SettingItem.ADVANCED.ordinal()));
        } else if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_DRIVE) {
            addItem(rows.get(SettingItem.NAME.ordinal()));
            addItem(rows.get(SettingItem.EQ.ordinal()));
            addItem(rows.get(SettingItem.BALANCE.ordinal()));
            addItem(rows.get(SettingItem.OUTPUT_MODE.ordinal()));
            addItem(rows.get(SettingItem.QUALITY.ordinal()));
            addItem(rows.get(SettingItem.VOLUME_LIMIT.ordinal()));
            addItem(rows.get(SettingItem.HIDE_ZONE.ordinal()));
            addItem(rows.get(SettingItem.HIGH_PASS_FILTER.ordinal()));
            addItem(rows.get(SettingItem.SUB_WOOFER.ordinal()));
            addItem(rows.get(SettingItem.LOL.ordinal()));
            addItem(rows.get(SettingItem.CONTROL.ordinal()));
            addItem(rows.get(SettingItem.STATUS_LIGHT.ordinal()));
            addItem(rows.get(SettingItem.LOW_LATENCY.ordinal()));
            
            addItem(rows.get(SettingItem.ADVANCED.ordinal()));
        } else {
            addItem(rows.get(SettingItem.NAME.ordinal()));
            addItem(rows.get(SettingItem.NETWORK.ordinal()));
            addItem(rows.get(SettingItem.SOURCE_DIRECT.ordinal()));
            addItem(rows.get(SettingItem.EQ.ordinal()));
            addItem(rows.get(SettingItem.TONE_CONTROL.ordinal()));
            addItem(rows.get(SettingItem.BALANCE.ordinal()));
            addItem(rows.get(SettingItem.OUTPUT_CONFIG.ordinal()));
            addItem(rows.get(SettingItem.DYNAMIC_BASS.ordinal()));
            addItem(rows.get(SettingItem.LEVEL.ordinal()));
            addItem(rows.get(SettingItem.ORIENTATION.ordinal()));
            addItem(rows.get(SettingItem.QUALITY.ordinal()));
            addItem(rows.get(SettingItem.HIDE_ZONE.ordinal()));
            addItem(rows.get(SettingItem.VOLUME_LIMIT.ordinal()));
            addItem(rows.get(SettingItem.LOL.ordinal()));
            addItem(rows.get(SettingItem.CONTROL.ordinal()));
            addItem(rows.get(SettingItem.OUTPUT_MODE.ordinal()));
            addItem(rows.get(SettingItem.STATUS_LIGHT.ordinal()));
            addItem(rows.get(SettingItem.TOUCH_CONTROLS.ordinal()));
            addItem(rows.get(SettingItem.GOOGLE_CAST.ordinal()));
            addItem(rows.get(SettingItem.TV_ASSISTANT.ordinal()));
            addItem(rows.get(SettingItem.LS_AVR_ASSISTANT.ordinal()));
            addItem(rows.get(SettingItem.PLACEMENT.ordinal()));
            addItem(rows.get(SettingItem.TV_INPUT.ordinal()));
            addItem(rows.get(SettingItem.REMOTE.ordinal()));
            addItem(rows.get(SettingItem.LOW_LATENCY.ordinal()));
            addItem(rows.get(SettingItem.SPEAKERS.ordinal()));
            addItem(rows.get(SettingItem.AUDIO_DELAY.ordinal()));
            addItem(rows.get(SettingItem.HIGH_PASS_FILTER.ordinal()));
            addItem(rows.get(SettingItem.SUB_WOOFER.ordinal()));
            addItem(rows.get(SettingItem.LOW_PASS_FILTER.ordinal()));
            addItem(rows.get(SettingItem.PHASE.ordinal()));
            addItem(rows.get(SettingItem.QUICK_SELECT.ordinal()));
            addItem(rows.get(SettingItem.EXTENDER_MODE.ordinal()));
            addItem(rows.get(SettingItem.ADVANCED.ordinal()));
        }
    }

    /**
     * super.bind runs first so getSource returns the new page before rebuildItems reads its player
     * id. eventListener must already exist from initViews when it is registered here. The method
     * also sends the analytics screen name and sets the title.
     */
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        rebuildItems();
        HostProvider.registerHost(eventListener);
        InterruptManager.addListener(this);
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsMyDeviceDetails);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsMyDeviceDetails.getValue());
    }

    /**
     * Only UI_RESUME schedules a rebuild; every other interrupt event is ignored.
     */
    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            scheduleRebuild();
        }
    }


    @Override
    public PlayerSettingsPage getSource() {
        // Narrows the base class source; the cast fails with ClassCastException if the source is
        // not a PlayerSettingsPage.
        return (PlayerSettingsPage) super.getSource();
    }

    /**
     * Drops the listener reference and the bass switch's click action. That action holds the audio
     * config and switch from the last build.
     */
    @Override
    public void onCancel() {
        eventListener = null;
        if (dynamicBassItem != null) {
            dynamicBassItem.clearClickAction();
        }
        dynamicBassItem = null;
        super.onCancel();
    }

    @Override
    public void initViews(int flags) {
        // The listener is created here, before bind registers it.
        super.initViews(flags);
        eventListener = new EventListener();
        addBackButton();
    }

    /**
     * Removes bind's registrations before clearing the list, so no event schedules a rebuild for
     * the recycled view.
     */
    @Override
    public void onRecycled() {
        InterruptManager.removeListener(this);
        HostProvider.unregisterHost(eventListener);
        clearItems();
        super.onRecycled();
    }

    /**
     * Device event hook registered through HostProvider. It is enabled only while the enclosing
     * view is active and watches three event types. For a CONFIG_IN on the current player it
     * updates the source's player id; for the other two types it schedules a rebuild.
     */
    private class EventListener extends CapabilityProvider {

        @Override
        public boolean isEnabled() {
            return super.isEnabled() && isActive();
        }

        @Override
        public int getEventMask() {
            // The three event values are bit flags combined into one mask.
            return EventType.CONFIG_IN.getValue()
                    | EventType.GROUP_STATUS.getValue()
                    | EventType.CONFIG_UPDATED.getValue();
        }

        @Override
        public void handleEvent(int deviceId, EventType type) {
            // CONFIG_IN never triggers a rebuild. When the registry has a device for the event id
            // and that device's own id equals the current player id, the source's player id is set
            // to the event id.
            if (type == EventType.CONFIG_IN) {
                SoundbarDevice select = DeviceRegistry.getDevice(deviceId);
                if (select != null && select.getId() == getSource().getPlayerId()) {
                    getSource().setPlayerId(deviceId);
                }
            } else if (deviceId == getSource().getPlayerId()) {
                // GROUP_STATUS and CONFIG_UPDATED for the shown player schedule the delayed
                // rebuild; events for other devices are ignored.
                scheduleRebuild();
            }
        }

        @Override
        public int getPriority() {
            // Fixed host metadata: priority 0, the name PlayerView, and not user selectable.
            return 0;
        }

        @Override
        public String getName() {
            return "PlayerView";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }
}
