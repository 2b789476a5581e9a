/*
 * Builds the subwoofer page for one player, which has two items: an on/off switch and a low-pass
 * entry. The low-pass entry shows the current frequency and, when tapped while enabled, pushes a
 * LowPassFilterOptions page for the same player. Toggling the switch writes to the audio config.
 * Only on success does it flip the switch, enable or disable the low-pass entry to match, and
 * notify the listener. refresh reloads both items from the device. Unlike the filter pages, this
 * page checks the listener for null before calling it.
 */
package com.velrofen.heos.control.ui.settings.drive;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

/**
 * Subwoofer settings list
 */
public class SubwooferOptions extends BaseSettingsPage {
    private SubwooferListener listener;
    private int playerId;

    private SwitchItem enableItem;
    private SettingItem lowPassItem;

    /**
     * Create instance of SubwooferOptions
     *
     * @param playerId the player id
     */
    public SubwooferOptions(int playerId) {
        this.playerId = playerId;

        // Read once here, only to give the low-pass entry its initial status text.
        AudioConfigWrapper settings = getCurrentSettings();
        // If the player is not found yet, the items are still built and a later refresh that does
        // find the player fills in their state.

        enableItem = new SwitchItem(ResourceHelper.getString(R.string.subout), false);
        // The target state is the opposite of the switch's current state. The switch itself
        // changes only after the device accepts the change, so a failed write leaves the switch
        // showing the previous state.
        enableItem.setClickAction(new Runnable() {
            @Override
            public void run() {
                boolean enabled = !enableItem.isChecked();
                AudioConfigWrapper settings = getCurrentSettings();
                if (settings != null) {
                    int errorCode = settings.enableSubwoofer(enabled);
                    if (!ErrorController.isSuccess(errorCode)) {
                        ErrorController.showError(ErrorController.createError(errorCode));
                    } else {
                        enableItem.setChecked(enabled);
                        // The low-pass entry can be used only while the subwoofer is on.
                        lowPassItem.setEnabled(enabled);
                        if (listener != null) {
                            listener.onVarietyChanged();
                        }
                    }
                }
            }
        });
        addItem(enableItem);

        // The status is built with LowPassFilterOptions.formatFrequency, so a reported 80 appears
        // as 80 followed by the hertz abbreviation.
        lowPassItem = new SettingItem(ResourceHelper.getString(R.string.low_pass_filter),
                settings != null ? LowPassFilterOptions.formatFrequency(settings.getLowPassFilter()) : "");
        lowPassItem.setArrowVisible(true);
        lowPassItem.setAction(new Runnable() {
            @Override
            public void run() {
                // Taps on a disabled entry are ignored, so the frequency page opens only while the
                // subwoofer is enabled.
                if (lowPassItem.isEnabled()) {
                    // A new page is built on each tap for the same player and takes this page's
                    // position before it is pushed.
                    LowPassFilterOptions outOptions = new LowPassFilterOptions(getPlayerId());
                    outOptions.setPosition(getPosition());
                    ViewHandlerProvider.pushView(outOptions);
                }
            }
        });
        addItem(lowPassItem);
    }

    /**
     * Get the current audio settings of the player.
     *
     * @return the current audio settings, or null if the player is not found
     */
    private AudioConfigWrapper getCurrentSettings() {
        AudioConfigWrapper ret = null;
        SoundbarDevice controller = DeviceRegistry.getDevice(getPlayerId());
        if (controller != null) {
            ret = controller.getAudioConfig();
        }
        return ret;
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public SubwooferSettingsView getView() {
        SubwooferSettingsView theView = (SubwooferSettingsView) createInflater().inflate(getLayoutId(), null);
        theView.initViews(getLayoutId());
        return theView;
    }

    /**
     * Update items from the current settings
     */
    public void refresh() {
        AudioConfigWrapper settings = getCurrentSettings();
        // With no player, both items keep their current state and the listener is not notified.
        if(settings == null) {
            return;
        }

        boolean status = settings.isSubwooferEnabled();
        enableItem.setChecked(status);

        int xFrequency = settings.getLowPassFilter();
        lowPassItem.setStatus(LowPassFilterOptions.formatFrequency(xFrequency));
        // The low-pass entry's enabled state follows the subwoofer switch, as it does in the
        // toggle handler.
        lowPassItem.setEnabled(status);

        if(listener != null) {
            listener.onVarietyChanged();
        }
    }

    public void setListener(SubwooferListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        listener = null;
        // The click action is cleared before the reference is dropped. The null check lets cancel
        // run again once the fields are already null.
        if (enableItem != null) {
            enableItem.clearClickAction();
        }
        enableItem = null;
        lowPassItem = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.subwoofer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_drive_sub_settings;
    }

    /**
     * Listener for when the settings change
     */
    public interface SubwooferListener {
        public void onVarietyChanged();
    }
}
