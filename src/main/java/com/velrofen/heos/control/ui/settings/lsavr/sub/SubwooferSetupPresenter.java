/*
 * Builds and refreshes the subwoofer setup page for one device id: an enable switch, a low-pass
 * row and a phase row. refresh reads the device's SurroundSpeakerWrapper on every call and
 * rebuilds all rows, deriving the row summaries and enabled states from the current config. The
 * switch writes the enabled state directly, while the two rows push sub-pages bound to the same
 * speaker. In a surround group the switch is not listed and the rows stay enabled. The view calls
 * refresh on bind and on speaker updates.
 */
package com.velrofen.heos.control.ui.settings.lsavr.sub;

import android.os.SystemClock;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.settings.BaseSettingsPage;
import app.settings.SpeakerGroupDescriber;
import app.status.ErrorController;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.util.ResourceHelper;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class SubwooferSetupPresenter extends BaseSettingsPage {

    private SetupChangeListener listener;
    /**
     * Time of the last switch toggle that reached the device, in SystemClock.elapsedRealtime
     * milliseconds, used for the two-second debounce.
     */
    private long lastToggleTime;

    /**
     * Speaker type used for every config read and write, and compared against by the views and the
     * wizard listener when filtering updates.
     */
    public SurroundSpeakerConfigCapability.Speaker speaker = SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER;

    private int speakerId;
    /**
     * Owned by this instance; each refresh replaces it and cancel() nulls it.
     */
    private SwitchItem subwooferSwitch;
    /**
     * Package-visible so LowPassFilterClickAction can check whether the row is enabled.
     */
    SettingItem lowPassItem;

    private SettingItem phaseItem;
    private String lowPassSummary;
    private String phaseSummary;

    //is subwoofer part of surround group
    boolean isSurroundGroup;

    public SubwooferSetupPresenter(int speakerId) {
        this.speakerId = speakerId;
    }

    /**
     * Looks the device up again on each call, so callers get the current config or null when the
     * device is not registered; refresh, the switch action and the phase action check for null.
     */
    final SurroundSpeakerWrapper getSpeakerConfig() {
        SoundbarDevice device = DeviceRegistry.getDevice(getSpeakerId());
        return device != null ? device.getSurroundSpeaker() : null;
    }

    public int getSpeakerId() {
        return speakerId;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.subwoofer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_ls_setupsubwoofer;
    }

    @Override
    public LS_SubwooferSetupView getView() {
        LS_SubwooferSetupView view = (LS_SubwooferSetupView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void refresh() {
        // Clearing first keeps repeated refreshes from duplicating rows. If the config is null the
        // page stays empty and the listener is not notified.
        clear();
        final SurroundSpeakerWrapper config = getSpeakerConfig();
        if (config != null) {
            int lowPass = config.getLowPass(speaker);
            // 0 shows the full-range text, 255 the optimized text, and any other value is
            // formatted into R.string.frequency_hertz_format_string; for example, 80 becomes that
            // format filled with 80.
            if (lowPass == 0) {
                lowPassSummary = ResourceHelper.getString(R.string.fullrange);
            } else if (lowPass == 255) {
                lowPassSummary = ResourceHelper.getString(R.string.optimized);
            } else {
                lowPassSummary = String.format(Locale.getDefault(),
                        ResourceHelper.getString(R.string.frequency_hertz_format_string),
                        lowPass);
            }

            // Only 0 and 180 set a summary. Any other phase keeps the text from an earlier
            // refresh, or null on the first one.
            if (config.getPhase(speaker) == 0) {
                phaseSummary = ResourceHelper.getString(R.string.normal);
            } else if (config.getPhase(speaker) == 180) {
                phaseSummary = ResourceHelper.getString(R.string.subwoofer_phase_180);
            }

            subwooferSwitch = new SwitchItem(ResourceHelper.getString(R.string.enabled), false);
            subwooferSwitch.setClickAction(new Runnable() {
                @Override
                public void run() {
                    long clickTime = SystemClock.elapsedRealtime();
                    // ignore toggles repeated within two seconds
                    if (clickTime - lastToggleTime < 2000) {
                        return;
                    }
                    SurroundSpeakerWrapper config = getSpeakerConfig();
                    if (config != null) {
                        // The time is stored before the device call, so a failed attempt also
                        // starts the two-second window.
                        lastToggleTime = clickTime;
                        // The new state is the opposite of what the switch shows. The switch and
                        // both rows change only after the device accepts it.
                        boolean checked = !subwooferSwitch.isChecked();
                        int result = config.enableSpeaker(speaker, checked);
                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createError(result));
                        } else {
                            subwooferSwitch.setChecked(checked);
                            lowPassItem.setEnabled(checked);
                            phaseItem.setEnabled(checked);
                            if (listener != null) {
                                listener.onVarietyChanged();
                            }
                        }
                    }
                }
            });

            AiosDeviceWrapper device = AiosDeviceManager.getDevice(speakerId);
            isSurroundGroup = false;
            // The group check needs both group leadership and the surround group type; any other
            // device keeps isSurroundGroup false.
            if (device != null && device.isGroupLeader()
                    && device.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP) {
                SpeakerGroupDescriber describer = new SpeakerGroupDescriber(device);
                AiosDeviceManager.forEachDevice(describer);
                // Only a surround group leader is checked. isSurroundGroup is reset to false on
                // each refresh before this check.
                isSurroundGroup = describer.getSubwoofer();
            }

            // The surround-group flag is fixed into the action at this refresh and becomes the
            // wizard's automatic mode.
            lowPassItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.low_pass_filter), lowPassSummary).setArrowVisible(true)
                    .setAction(new LowPassFilterClickAction(this, isSurroundGroup));
            phaseItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.phase), phaseSummary).setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {
                    // A disabled row ignores clicks. The config and the speaker id are taken at
                    // click time, and the phase page reads and writes through that same config
                    // object for as long as it is open.
                    if (phaseItem.isEnabled()) {
                        final SurroundSpeakerWrapper config = getSpeakerConfig();
                        if (config == null) {
                            return;
                        }
                        final int currentSpeakerId = getSpeakerId();
                        BaseItem s = new PhaseSettingsPresenter(new PhaseSettingsPresenter.PhaseValueSource() {
                            @Override
                            public int getId() {
                                return currentSpeakerId;
                            }

                            @Override
                            public int get() {
                                return config.getPhase(speaker);
                            }

                            @Override
                            public int applyPhase(int phase) {
                                return config.setPhase(speaker, phase);
                            }
                        });
                        s.setPosition(getPosition());
                        ViewHandlerProvider.pushView(s);
                    }
                }
            });

            // In a surround group the switch is built and updated but not listed.
            if (!isSurroundGroup) {
                addItem(subwooferSwitch);
            }
            addItem(lowPassItem);
            addItem(phaseItem);

            // Short-circuits: in a surround group isSpeakerEnabled is not asked and all three
            // items are set enabled. Otherwise the device's enabled state drives the switch and
            // the rows together.
            boolean enabled = isSurroundGroup || config.isSpeakerEnabled(speaker);
            subwooferSwitch.setChecked(enabled);
            lowPassItem.setEnabled(enabled);
            phaseItem.setEnabled(enabled);
            if (listener != null) {
                listener.onVarietyChanged();
            }
        }
    }

    public void setChangeListener(SetupChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Dropping the listener first keeps later callbacks from reaching a recycled view.
        listener = null;
        // Detaches the click action so the switch does not keep this presenter
        // reachable.
        if (subwooferSwitch != null) {
            subwooferSwitch.clearClickAction();
        }
        subwooferSwitch = null;
        lowPassItem = null;
        phaseItem = null;
        super.cancel();
    }

    public interface SetupChangeListener {

        void onVarietyChanged();
    }
}
