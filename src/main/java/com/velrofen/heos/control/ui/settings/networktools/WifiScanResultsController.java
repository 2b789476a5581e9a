/*
 * Turns the access points held in a ScanResultsState into sortable list items for one device's
 * settings page, and re-runs the scan on request. populate wraps each result in a WifiStatusItem,
 * sorts through compareItems by the current mode and direction, and tells the ResultsListener.
 * setSortMode and setAscending re-sort the same items in the same way. refresh hooks a one-shot
 * listener onto the shared scan state, resets the state, starts the scan, and rebuilds the items
 * when the state reports a change.
 */
package com.velrofen.heos.control.ui.settings.networktools;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.setup.AccessPointInfo;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.WifiStatusItem;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.wifi.WifiScanStartObserver;
import app.devices.SoundbarDevice;

/**
 * Controller for the Wi-Fi Scan.
 */
public class WifiScanResultsController extends BaseSettingsPage {

    /**
     * Sort modes; compareItems and sortLabel treat any value not listed here as SORT_BY_NAME.
     */
    public static final int SORT_BY_NAME = 0; // alphabetic
    public static final int SORT_BY_CHANNEL = 1;
    public static final int SORT_BY_RSSI = 2;
    public static final int SORT_BY_QUALITY = 3;
    private int deviceId;
    private int sortMode = SORT_BY_NAME;
    private boolean ascending = true;
    private ResultsListener listener;
    /**
     * Passed to the WifiScanStartObserver created in refresh; populate reads its results.
     */
    private ScanResultsState scanState;

    public interface ResultsListener {
        void onVarietyChanged();
    }

    /**
     * Constructor.
     *
     * @param deviceId  Device id
     * @param scanState Scan results to show
     */
    public WifiScanResultsController(int deviceId, ScanResultsState scanState) {
        this.deviceId = deviceId;
        this.scanState = scanState;
        populate();
    }

    /**
     * Adds items without clearing first, so a rebuild must call clear beforehand, as refresh's
     * callback does. When called from the constructor the listener is still null, so only the sort
     * takes effect.
     */
    private void populate() {
        for (AccessPointInfo ap : scanState.getResults()) {
            WifiStatusItem statusItem = new WifiStatusItem(ap);
            addItem(statusItem);
        }

        sortItems();
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public static String sortLabel(int mode) {
        switch (mode) {
            case SORT_BY_CHANNEL:
                return ResourceHelper.getString(R.string.channel);
            case SORT_BY_QUALITY:
                return ResourceHelper.getString(R.string.quality);
            case SORT_BY_RSSI:
                return ResourceHelper.getString(R.string.rssi);
            default:
                return ResourceHelper.getString(R.string.name);
        }
    }

    public int getDeviceId() {
        return deviceId;
    }

    public boolean isAscending() {
        return ascending;
    }

    public int getSortMode() {
        return sortMode;
    }

    @Override
    public WifiScanResultsView getView() {
        // The layout's root must be a WifiScanResultsView or the cast fails. initViews runs here
        // so the view's buttons and capability provider exist before the view is bound.
        WifiScanResultsView view = (WifiScanResultsView)
                this.createInflater().inflate(this.getLayoutId(), null);
        view.initViews(this.getLayoutId());
        return view;
    }

    public void refresh() {
        // With no registered device the call does nothing, and no progress indicator is raised.
        SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
        if (device != null) {
            // The same CLOSE_DONE is used to raise and to dismiss this progress indicator.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_refreshing)));
            // The listener is attached before reset and before the scan starts, so the change
            // notification cannot be missed. It removes itself first, so later notifications from
            // the same state do not rebuild the list again.
            scanState.setListener(new ScanResultsState.ScanResultsListener() {
                @Override
                public void onChanged() {
                    scanState.setListener(null);
                    clear();
                    populate();
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                }
            });
            // Empties the shared results list in place and clears the loaded flag before the new
            // scan fills it.
            scanState.reset();
            int errorCode = device.startConfiguring(new WifiScanStartObserver(this.getDeviceId(), scanState), true);
            // A failed start is logged and shown, and the listener is removed; the shown error
            // dismisses the progress indicator.
            if (!ErrorController.isSuccess(errorCode)) {
                AppLog.logInfo("Wifi Scan", String.format(Locale.US, "results refresh: startConfiguring SYNC Error: %d", errorCode));
                scanState.setListener(null);
                ErrorController.showError(ErrorController.createError(errorCode));
            }
        }
    }

    public void setListener(ResultsListener listener) {
        this.listener = listener;
    }

    /**
     * Set the mode for sorting the results
     *
     * @param mode One of SORT_BY_NAME, SORT_BY_QUALITY, SORT_BY_RSSI or SORT_BY_CHANNEL
     */
    public void setSortMode(int mode) {
        // Re-sorts the existing items at once rather than rebuilding them from the scan state.
        this.sortMode = mode;

        sortItems();

        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public void setAscending(boolean asc) {
        ascending = asc;

        sortItems();

        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    @Override
    public String getTitle() {
        // Prefers the player's name, then the registered device's name, and returns an empty title
        // when the id matches neither.
        PlayerController controller = PlayerManager.getPlayer(getDeviceId());
        if (controller != null) {
            return controller.getDeviceName();
        }

        SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
        if (device != null) {
            return device.getName();
        }

        return "";
    }

    @Override
    protected int compareItems(ListItem item, ListItem other) {
        int value = -1;
        if (item instanceof SettingItem) {
            return value;
        }

        if (other instanceof SettingItem) {
            return 1;
        }

        // Any item that is not a SettingItem must be a WifiStatusItem, or this cast fails.
        AccessPointInfo network = ((WifiStatusItem) item).getNetwork();
        AccessPointInfo otherNetwork = ((WifiStatusItem) other).getNetwork();

        switch (sortMode) {
            case SORT_BY_CHANNEL:
                if (network.getChannel() == otherNetwork.getChannel()) {
                    value = 0;
                } else {
                    value = network.getChannel() > otherNetwork.getChannel() ? 1 : -1;
                }
                break;
            case SORT_BY_RSSI:
                if (network.getSignalRssi() == otherNetwork.getSignalRssi()) {
                    value = 0;
                } else {
                    value = network.getSignalRssi() > otherNetwork.getSignalRssi() ? 1 : -1;
                }
                break;
            case SORT_BY_QUALITY:
                if (network.getSignalQuality() == otherNetwork.getSignalQuality()) {
                    value = 0;
                } else {
                    value = network.getSignalQuality() > otherNetwork.getSignalQuality() ? 1 : -1;
                }
                break;
            default:
                value = network.getSsid().compareTo(otherNetwork.getSsid());
                break;
        }

        if (!isAscending()) {
            value = (0 - value);
        }
        return value;
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_wifi_scan_results;
    }

}
