/*
 * Builds a list of ten high-pass filter choices for one player, from Off up to 250 Hz. Each choice
 * is an IconItem whose click action holds an index into the frequencies table. A click fetches the
 * player's audio config from DeviceRegistry and writes that frequency. On success, updateSelection
 * ticks the matching item. On failure an error is shown and the ticks are left as they were.
 * refresh reads the device's current filter and ticks it the same way. updateSelection calls the
 * listener without a null check, so setListener must run before refresh or a click, and
 * HighPassFilterSettingsView does this in bind.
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
 * Highpass filter settings list
 */
public class HighPassFilterOptions extends BaseSettingsPage {
    /**
     * Maps a click index to a frequency in Hz, with 0 meaning off. The order must match the order
     * in which the constructor adds items, so item index 3 writes 90.
     */
    private static int[] frequencies = new int[]{0, 40, 80, 90, 100, 110, 120, 150, 200, 250};

    private HighPassFilterListener listener;
    /**
     * Player whose audio config every read and write goes to, resolved through DeviceRegistry on
     * each access.
     */
    private int playerId;

    private IconItem defaultOffItem;
    private IconItem hz40Item;
    private IconItem hz80Item;
    private IconItem hz90Item;
    private IconItem hz100Item;
    private IconItem hz110Item;
    private IconItem hz120Item;
    private IconItem hz150Item;
    private IconItem hz200Item;
    private IconItem hz250Item;

    /**
     * Create instance of HighPassFilterOptions
     *
     * @param playerId the player id
     */
    public HighPassFilterOptions(int playerId) {
        this.playerId = playerId;

        // Every item starts with icon 0, meaning no tick. The index given to HighPassClickAction
        // must be the position of this item's frequency in frequencies.
        defaultOffItem = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_default_off), 0);
        defaultOffItem.setLayoutRes(R.layout.item_icon_simple_right);
        defaultOffItem.setAction(new HighPassClickAction(0));
        addItem(defaultOffItem);

        hz40Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_40), 0);
        hz40Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz40Item.setAction(new HighPassClickAction(1));
        addItem(hz40Item);

        hz80Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_80), 0);
        hz80Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz80Item.setAction(new HighPassClickAction(2));
        addItem(hz80Item);

        hz90Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_90), 0);
        hz90Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz90Item.setAction(new HighPassClickAction(3));
        addItem(hz90Item);

        hz100Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_100), 0);
        hz100Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz100Item.setAction(new HighPassClickAction(4));
        addItem(hz100Item);

        hz110Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_110), 0);
        hz110Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz110Item.setAction(new HighPassClickAction(5));
        addItem(hz110Item);

        hz120Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_120), 0);
        hz120Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz120Item.setAction(new HighPassClickAction(6));
        addItem(hz120Item);

        hz150Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_150), 0);
        hz150Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz150Item.setAction(new HighPassClickAction(7));
        addItem(hz150Item);

        hz200Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_200), 0);
        hz200Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz200Item.setAction(new HighPassClickAction(8));
        addItem(hz200Item);

        hz250Item = new IconItem(ResourceHelper.getString(R.string.drive_high_pass_250), 0);
        hz250Item.setLayoutRes(R.layout.item_icon_simple_right);
        hz250Item.setAction(new HighPassClickAction(9));
        addItem(hz250Item);
    }

    /**
     * Get the current audio settings of the player.
     *
     * @return the current audio settings, or null if the player is not found
     */
    private AudioConfigWrapper getCurrentSettings() {
        AudioConfigWrapper ret = null;
        // Looked up on every call, so a player that is no longer registered yields null, and
        // clicks and refresh then do nothing.
        SoundbarDevice controller = DeviceRegistry.getDevice(getPlayerId());
        if (controller != null) {
            ret = controller.getAudioConfig();
        }
        return ret;
    }

    public static String formatFrequency(int frequency) {
        // 0 is shown as the Off string. Any other value is joined with the hertz abbreviation, so
        // 80 becomes "80" followed by that abbreviation.
        return frequency == 0
                ? ResourceHelper.getString(R.string.off)
                : String.valueOf(frequency + ResourceHelper.getString(R.string.hertz_abbrev));
    }

    /**
     * Helper method that marks the item of the selected frequency
     *
     * @param hz the newly selected frequency
     */
    private void updateSelection(int hz) {
        // Every item is cleared first so that exactly one item ends up ticked.
        defaultOffItem.setIconRes(0);
        defaultOffItem.setSelected(false);
        hz40Item.setIconRes(0);
        hz40Item.setSelected(false);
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
        hz150Item.setIconRes(0);
        hz150Item.setSelected(false);
        hz200Item.setIconRes(0);
        hz200Item.setSelected(false);
        hz250Item.setIconRes(0);
        hz250Item.setSelected(false);

        IconItem selectedItem;
        // Any value the switch does not list falls through to the Off item. That covers 0, and
        // also a reported 60, which would also mark Off.
        switch (hz) {
            case 40:
                selectedItem = hz40Item;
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
            case 150:
                selectedItem = hz150Item;
                break;
            case 200:
                selectedItem = hz200Item;
                break;
            case 250:
                selectedItem = hz250Item;
                break;
            default:
                selectedItem = defaultOffItem;
                break;
        }

        if (selectedItem != null) {
            selectedItem.setIconRes(R.drawable.cell_background_selected_tick);
            selectedItem.setSelected(true);
        }
        // Called without a null check, so a listener must be set before refresh or a successful
        // click reaches this point.
        listener.onVarietyChanged();
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public HighPassFilterSettingsView getView() {
        // The view is inflated without a parent, and the root of the layout must be a
        // HighPassFilterSettingsView for this cast to succeed.
        HighPassFilterSettingsView theView = (HighPassFilterSettingsView) createInflater().inflate(getLayoutId(), null);
        theView.initViews(getLayoutId());
        return theView;
    }

    /**
     * Update item selection
     */
    public void refresh() {
        // If the player is not found, the ticks stay unchanged and the listener is not notified.
        AudioConfigWrapper settings = getCurrentSettings();
        if(settings != null) {
            updateSelection(settings.getHiPassFilter());
        }
    }

    public void setListener(HighPassFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // After cancel, the item fields are null, so updateSelection must not run on this page
        // again.
        listener = null;
        defaultOffItem = null;
        hz40Item = null;
        hz80Item = null;
        hz90Item = null;
        hz100Item = null;
        hz110Item = null;
        hz120Item = null;
        hz150Item = null;
        hz200Item = null;
        hz250Item = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.high_pass_filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_drive_high_pass_filter;
    }

    /**
     * Click handler that applies the frequency at the given index.
     */
    private class HighPassClickAction implements Runnable {
        /**
         * Position in frequencies, from 0 to 9, fixed when the constructor creates the action.
         */
        private int index;

        public HighPassClickAction(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            AudioConfigWrapper settings = getCurrentSettings();
            if(settings != null) {
                // The selection changes only after the device reports success, so the ticks always
                // match what was last accepted.
                int errorCode = settings.setHiPassFilter(frequencies[index]);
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
    public interface HighPassFilterListener {
        /**
         * Called after the ticks change so the list view can redraw.
         */
        public void onVarietyChanged();
    }
}
