/*
 * Builds the settings rows for one surround speaker of a group, reading the group's SoundbarDevice
 * afresh on each refresh. refresh reads the group state, the enabled flag and the crossover value,
 * then adds an enable switch and a crossover row that opens a CrossoverSettingsList. A successful
 * switch toggle writes to the device and updates both rows. The attached SetupListener is told
 * after each rebuild and each successful toggle, and cancel drops the listener and the rows.
 */
package com.velrofen.heos.control.ui.settings.lsavr.surround;

import android.os.SystemClock;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;

import app.settings.BaseSettingsPage;
import app.settings.SpeakerGroupDescriber;

import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class SurroundSpeakersSetupSettings extends BaseSettingsPage{
    /**
     * Set to SPKR_REAR_LEFT by the constructor; every read and write here uses it, and the view
     * compares update events against it.
     */
    public SurroundSpeakerConfigCapability.Speaker speaker;
    private int groupId;
    private SetupListener listener;
    private SwitchItem enabledItem;
    private SettingItem crossoverItem;
    private long lastClickTime;
    /**
     * isGrouped and hasSubwoofer persist between refreshes: they are only reassigned when the
     * group's leader is a surround group leader, so otherwise the previous values, false at first,
     * are kept.
     */
    private boolean isGrouped;
    private boolean hasSubwoofer;
    /**
     * Looks the device up again on each call, so it returns null whenever the group has no
     * registered device; every caller checks for that.
     */
    private SurroundSpeakerWrapper getSpeakerConfig()
    {
        SoundbarDevice device = DeviceRegistry.getDevice(getGroupId());
        return device != null ? device.getSurroundSpeaker() : null;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public interface SetupListener
    {
        void onVarietyChanged();
    }

    public SurroundSpeakersSetupSettings(int groupId)
    {
        speaker = SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT;
        this.groupId = groupId;
    }

    @Override
    public com.velrofen.heos.control.ui.settings.lsavr.surround.LS_SurroundSpeakersSetupView getView()
    {
        LS_SurroundSpeakersSetupView view = (LS_SurroundSpeakersSetupView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }
    /**
     * With no speaker config the page is left empty and the listener is not called.
     */
    public void refresh() {
        clear();
        SurroundSpeakerWrapper config = getSpeakerConfig();
        if (config != null) {

            AiosDeviceWrapper leader = AiosDeviceManager.getDevice(groupId);
            if (leader != null && leader.isGroupLeader() && leader.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP) {
                SpeakerGroupDescriber describer = new SpeakerGroupDescriber(leader);
                AiosDeviceManager.forEachDevice(describer);
                isGrouped = describer.getSurrounds();
                hasSubwoofer = describer.getRearStereo();
            }

            // A grouped speaker counts as enabled whatever the device reports.
            boolean enabled = isGrouped || config.isSpeakerEnabled(speaker);
            boolean isDT3Mini = false;
            SoundbarDevice device = DeviceRegistry.getDevice(getGroupId());
            if (device != null)
            {
                isDT3Mini = device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI;
            }
            String crossValue="";

            // On a DEVICE_DT_3DMINI model no rows are added at all; only the listener is notified.
            if (!isDT3Mini)
            {
                int crossover = config.getCrossover(speaker);
                // Two crossover values are special: 0 shows the full-range label and 255 the
                // optimized label; anything else, say 80, is passed as the number into the
                // frequency_hertz_format_string resource.
                if (crossover == 0)
                {
                    crossValue = ResourceHelper.getString(R.string.fullrange);
                } else if (crossover == 255)
                {
                    crossValue = ResourceHelper.getString(R.string.optimized);
                } else
                {
                    crossValue  = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.frequency_hertz_format_string), crossover);
                }
                SurroundSpeakerConfigCapability.SurroundMode surroundMode = config.getSurroundMode(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT);
                // The surround mode labels are looked up but not shown.
                if (surroundMode == SurroundSpeakerConfigCapability.SurroundMode.SM_OFF)
                {
                    ResourceHelper.getString(R.string.off);
                } else if (surroundMode == SurroundSpeakerConfigCapability.SurroundMode.SM_MULTICHANNEL)
                {
                    ResourceHelper.getString(R.string.multichannel);
                }
                // The switch is always built, because enabledItem.setChecked below runs either
                // way, but it is only added to the list when the speaker is not grouped.
                enabledItem = new SwitchItem(ResourceHelper.getString(R.string.enabled), false);
                enabledItem.setClickAction(new Runnable() {
                    @Override
                    public void run() {
                        long ms = SystemClock.elapsedRealtime();
                        // Ignore repeated taps within two seconds.
                        if (ms - lastClickTime < 2000) {
                            return;
                        }
                        // The time is stored before the device call, so a failed attempt also
                        // starts a new two-second window; for example taps at 10000 ms and 11500
                        // ms send only one request.
                        lastClickTime = ms;
                        // The requested state is the inverse of what the switch shows; on success
                        // the switch and the crossover row follow it, on failure both stay
                        // unchanged and an error notice is shown.
                        boolean newValue = !enabledItem.isChecked();
                        SurroundSpeakerWrapper config = getSpeakerConfig();
                        if (config != null) {
                            int result = config.enableSpeaker(speaker, newValue);
                            if (!ErrorController.isSuccess(result)) {
                                Notice error = ErrorController.createError(result);
                                ErrorController.showError(error);
                            } else {
                                enabledItem.setChecked(newValue);
                                crossoverItem.setEnabled(newValue);
                                if (listener != null) {
                                    listener.onVarietyChanged();
                                }
                            }
                        }
                    }
                });
                if (!isGrouped) {
                    addItem(enabledItem);
                }
                enabledItem.setChecked(enabled);
                // Captured once per refresh; the crossover page receives this flag from
                // isNextEnabled.
                final boolean disabled = isGrouped && !hasSubwoofer;
                addItem(crossoverItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.crossover), crossValue)
                        .setArrowVisible(true)
                        .setAction(new Runnable() {
                            @Override
                            public void run() {
                                // The device config and group id are fetched when the row is
                                // tapped, not when the row was built.
                                final SurroundSpeakerWrapper speakerConfig = getSpeakerConfig();
                                final int id = getGroupId();
                                CrossoverSettingsList page = new CrossoverSettingsList(new SurroundWizard.SurroundWizardHost() {
                                    @Override
                                    public boolean isNextEnabled() {
                                        return disabled;
                                    }

                                    @Override
                                    public String getStepName() {
                                        return ResourceHelper.getString(R.string.optimized);
                                    }

                                    // The host methods carry crossover data: getItemHeight writes
                                    // value as the speaker's crossover and returns the status
                                    // code, getItemCount returns the current crossover, and both
                                    // return INVALID_NULL_ARG's value when no config was found.
                                    @Override
                                    public int getItemHeight(int value) {
                                        return speakerConfig != null ? speakerConfig.setCrossover(SurroundSpeakersSetupSettings.this.speaker, value) : Status.Result.INVALID_NULL_ARG.getValue();
                                    }

                                    @Override
                                    public int getId() {
                                        return id;
                                    }

                                    @Override
                                    public int getItemCount() {
                                        return speakerConfig != null ? speakerConfig.getCrossover(SurroundSpeakersSetupSettings.this.speaker) : Status.Result.INVALID_NULL_ARG.getValue();
                                    }

                                    @Override
                                    public void setNextEnabled(boolean done) {}
                                });
                                // The pushed page takes over this page's position.
                                page.setPosition(SurroundSpeakersSetupSettings.this.getPosition());
                                ViewHandlerProvider.pushView(page);
                            }
                        }));
                // Greyed out while the speaker is disabled, and re-enabled by a successful toggle.
                crossoverItem.setEnabled(enabled);
            }

            if (listener != null) {
                listener.onVarietyChanged();
            }
        }
    }

    public void setListener(SetupListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // The listener is dropped first so no notification goes out during teardown; the switch's
        // click action is cleared before the rows are released.
        listener = null;
        if (enabledItem != null)
        {
            enabledItem.clearClickAction();
        }
        enabledItem = null;
        crossoverItem = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.surrounds);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_ls_setupsurroundspeakers;
    }
}
