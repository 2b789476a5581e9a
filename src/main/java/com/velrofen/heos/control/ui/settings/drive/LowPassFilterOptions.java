/*
 * Builds a list of seven low-pass filter choices for one player, from 40 to 120 Hz, with no Off
 * entry. Clicks, refresh, the error handling and the listener contract work as on the high-pass
 * page. The click index selects a frequency from the table and is written to the audio config, and
 * a successful write ticks the matching item through updateSelection. Here the default case is the
 * 40 Hz item, so any value that is not listed ticks 40 Hz. formatFrequency also supplies the
 * status text that SubwooferOptions shows for the current low-pass value.
 */
package com.velrofen.heos.control.ui.settings.drive;

import com.velrofen.heos.phone.R;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

/**
 * Lowpass filter settings list
 */
public class LowPassFilterOptions extends BaseSettingsPage {
    /**
     * Maps a click index to a frequency in Hz, in the same order the constructor adds the items,
     * so index 1 writes 60.
     */
    private static int[] frequencies = new int[]{40, 60, 80, 90, 100, 110, 120};

    private LowPassFilterListener listener;
    /**
     * Player whose audio config is read and written, resolved through DeviceRegistry on each
     * access.
     */
    private int playerId;

    private IconItem hz40Item;
    private IconItem hz60Item;
    private IconItem hz80Item;
    private IconItem hz90Item;
    private IconItem hz100Item;
    private IconItem hz110Item;
    private IconItem hz120Item;

    /**
     * Create instance of LowPassFilterOptions
     *
     * @param playerId the player id
     */
    public LowPassFilterOptions(int playerId) {
        this.playerId = playerId;

        // The number given to LowPassClickAction must be this item's position in frequencies.
        hz40Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_40), 0);
        hz40Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz40Item.setAction(new LowPassClickAction(0));
        addItem(hz40Item);

        hz60Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_60), 0);
        hz60Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz60Item.setAction(new LowPassClickAction(1));
        addItem(hz60Item);

        hz80Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_80), 0);
        hz80Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz80Item.setAction(new LowPassClickAction(2));
        addItem(hz80Item);

        hz90Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_90), 0);
        hz90Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz90Item.setAction(new LowPassClickAction(3));
        addItem(hz90Item);

        hz100Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_100), 0);
        hz100Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz100Item.setAction(new LowPassClickAction(4));
        addItem(hz100Item);

        hz110Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_110), 0);
        hz110Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz110Item.setAction(new LowPassClickAction(5));
        addItem(hz110Item);

        hz120Item = new IconItem(ResourceHelper.getString(R.string.drive_low_pass_120), 0);
        hz120Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz120Item.setAction(new LowPassClickAction(6));
        addItem(hz120Item);
    }

    /**
     * Get the current audio settings of the player.
     *
     * @return the current audio settings, or null if the player is not found
     */
    private AudioConfigWrapper getCurrentSettings() {
        AudioConfigWrapper ret = null;
        // A fresh lookup on each call, and null if the player is not registered.
        SoundbarDevice controller = DeviceRegistry.getDevice(getPlayerId());
        if (controller != null) {
            ret = controller.getAudioConfig();
        }
        return ret;
    }

    public static String formatFrequency(int frequency) {
        // There is no Off case, so every value, including 0, is shown as the number followed by
        // the hertz abbreviation.
        return String.valueOf(frequency + ResourceHelper.getString(R.string.hertz_abbrev));
    }

    /**
     * Helper method that marks the item of the selected frequency
     *
     * @param hz the newly selected frequency
     */
    private void updateSelection(int hz) {
        // All ticks are cleared so that only the chosen item ends up marked.
        hz40Item.setIconRes(0);
        hz40Item.setSelected(false);
        hz60Item.setIconRes(0);
        hz60Item.setSelected(false);
        hz80Item.setIconRes(0);
        hz80Item.setSelected(false);
        hz90Item.setIconRes(0);
        hz90Item.setSelected(false);
        hz100Item.setIconRes(0);
        hz100Item.setSelected(false);
        hz110Item.setIconRes(0);
        hz110Item.setSelected(false);
        hz120Item.setIconRes(0);
        hz120Item.setSelected(false);

        IconItem selectedItem;
        // 40 has no case of its own. It and any unlisted value, for example 70, fall to the
        // default and tick hz40Item.
        switch (hz) {
            case 60:
                selectedItem = hz60Item;
                break;
            case 80:
                selectedItem = hz80Item;
                break;
            case 90:
                selectedItem = hz90Item;
                break;
            case 100:
                selectedItem = hz100Item;
                break;
            case 110:
                selectedItem = hz110Item;
                break;
            case 120:
                selectedItem = hz120Item;
                break;
            default:
                selectedItem = hz40Item;
                break;
        }

        if (selectedItem != null) {
            selectedItem.setIconRes(R.drawable.cell_background_selected_tick);
            selectedItem.setSelected(true);
        }
        // Called without a null check, so setListener must have been given a listener before
        // refresh or a successful click.
        listener.onVarietyChanged();
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public LowPassFilterSettingsView getView() {
        // The root of the layout must be a LowPassFilterSettingsView, or this cast fails.
        LowPassFilterSettingsView theView = (LowPassFilterSettingsView) createInflater().inflate(getLayoutId(), null);
        theView.initViews(getLayoutId());
        return theView;
    }

    /**
     * Update item selection
     */
    public void refresh() {
        AudioConfigWrapper settings = getCurrentSettings();
        // With no player, nothing is ticked or redrawn.
        if (settings != null) {
            updateSelection(settings.getLowPassFilter());
        }
    }

    public void setListener(LowPassFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // The items are nulled here, so updateSelection must not run after cancel.
        listener = null;
        hz40Item = null;
        hz60Item = null;
        hz80Item = null;
        hz90Item = null;
        hz100Item = null;
        hz110Item = null;
        hz120Item = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.low_pass_filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_drive_low_pass_filter;
    }

    /**
     * Click handler that applies the frequency at the given index.
     */
    private class LowPassClickAction implements Runnable {
        /**
         * Position in frequencies, from 0 to 6.
         */
        private int index;

        public LowPassClickAction(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            AudioConfigWrapper settings = getCurrentSettings();
            if (settings != null) {
                // The ticks are updated only once the device accepts the value. A failure shows
                // the error and keeps the previous tick.
                int errorCode = settings.setLowPassFilter(frequencies[index]);
                if (!ErrorController.isSuccess(errorCode)) {
                    ErrorController.showError(ErrorController.createError(errorCode));
                } else {
                    updateSelection(frequencies[index]);
                }
            }
        }
    }

    /**
     * Listener for when the selection changes
     */
    public interface LowPassFilterListener {
        /**
         * Notifies the view that the ticks changed so it can redraw.
         */
        public void onVarietyChanged();
    }
}
