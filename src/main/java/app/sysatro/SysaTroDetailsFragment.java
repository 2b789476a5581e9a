/*
 * Settings page for one device's network share, built as five setting rows: host, shared path,
 * status, reindex and connect. Every query goes through getShare, which resolves the device id in
 * DeviceRegistry on each call, so each method sees the current share, or null when the device is
 * gone. refresh rewrites the status and path rows, and getStatusText also records the share name
 * that getTitle shows as a Windows-style path. showError turns an NSError into a localized notice
 * and sends an analytics event.
 */
package app.sysatro;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.SysaTroCapability.NSError;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.sysatro.DetailsView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ItemListPage;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SysaTroWrapper;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.SettingItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.EventCategory;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class SysaTroDetailsFragment extends ItemListPage {

    private int deviceId;
    private String shareName;
    SettingItem statusItem;
    SettingItem sharePathItem;

    public SysaTroDetailsFragment(int deviceId) {
        this.deviceId = deviceId;
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        // With no device, both the model name and the host row fall back to the default device
        // label.
        String name = device != null ? device.getDeviceModelName() : ResourceHelper.getString(R.string.device_name_default);

        String hostName = device != null ? device.getName() : name;
        SettingItem item = new SettingItem(ResourceHelper.getString(R.string.host), hostName);
        addItem(item);

        // getSharePath returns "" when there is no share, and the result is shown as a
        // Windows-style path.
        sharePathItem = new SettingItem(ResourceHelper.getString(R.string.network_share_shared_path), TextFormat.toWindowsPath(getSharePath()));
        addItem(sharePathItem);

        // getStatusText also sets shareName when a share exists, so getTitle has a value as soon
        // as the page is built.
        statusItem = new SettingItem(ResourceHelper.getString(R.string.status), getStatusText());
        addItem(statusItem);

        item = new SettingItem(ResourceHelper.getString(R.string.reindex), "");
        // Final copy so the anonymous Runnables below can capture the model name, or the default
        // label when no device was found.
        final String modelName = name;
        item.setAction(new Runnable() {
            @Override
            public void run() {
                // The analytics event is sent on each tap, before checking whether a share exists.
                AnalyticsReporter.sendSysaTro(ButtonId.buttonSettingsReIndexNetworkShares, modelName);
                // The share is looked up at tap time, not at construction, so a device removed
                // since then yields null and the tap does nothing more.
                SysaTroWrapper share = getShare(deviceId);
                if (share != null) {
                    // Reindexing happens only when the status is exactly STATUS_CONNECTED; taps in
                    // any other state do nothing.
                    if (share.getStatus() == SysaTroCapability.NSStatus.STATUS_CONNECTED) {
                        int errorid;
                        errorid = share.reIndex();
                        AppLog.logInfo("SysaTro", String.format(Locale.US, "ReIndex Share - Return - %d", errorid));
                        // An error id that ErrorController does not report as success is turned
                        // into an error and shown.
                        if (!ErrorController.isSuccess(errorid)) {
                            ErrorController.showError(ErrorController.createError(errorid));
                        }
                    }
                }
            }
        });
        addItem(item);

        item = new SettingItem(ResourceHelper.getString(R.string.connect), "");
        item.setAction(new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter.sendSysaTro(ButtonId.buttonSettingsReconnectNetworkShares, modelName);
                SysaTroWrapper share = getShare(deviceId);
                if (share != null) {
                    // Only STATUS_NOT_CONNECTED triggers a remount; STATUS_CONNECTED_OFFLINE shows
                    // an offline notice instead, and any other state does nothing.
                    if (share.getStatus() == SysaTroCapability.NSStatus.STATUS_NOT_CONNECTED) {
                        int errorid;
                        AppLog.logInfo("SysaTro", String.format(Locale.US, "Remount Share - Name - %s", share.getName()));
                        errorid = share.remount();
                        AppLog.logInfo("SysaTro", String.format(Locale.US, "Remount Share - Return - %d", errorid));
                        if (!ErrorController.isSuccess(errorid)) {
                            ErrorController.showError(ErrorController.createError(errorid));
                        }
                    } else if (share.getStatus() == SysaTroCapability.NSStatus.STATUS_CONNECTED_OFFLINE) {
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.network_share), ResourceHelper.getString(R.string.network_share_error_share_offline)));
                    }
                }
            }
        });
        addItem(item);
    }

    /**
     * Supplies the device name that showError puts into its message format strings, falling back
     * to the default label when the device is missing.
     */
    private String getDeviceName() {
        String name = ResourceHelper.getString(R.string.device_name_default);
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        name = device != null ? device.getName() : name;
        return name;
    }

    /**
     * When the share is missing nothing changes, so the rows keep their previous text.
     */
    public void refresh() {
        SysaTroWrapper share;
        share = getShare(deviceId);

        if (share != null) {
            shareName = share.getName();
            statusItem.setStatus(getStatusText());
            sharePathItem.setStatus(TextFormat.toWindowsPath(getSharePath()));
        }
    }

    /**
     * The parameter shadows the field of the same name; the row actions and the other methods pass
     * the field.
     */
    public SysaTroWrapper getShare(int deviceId) {
        SysaTroWrapper share = null;
        SoundbarDevice device;

        device = DeviceRegistry.getDevice(deviceId);

        if (device != null) {
            share = device.getSysaTro();
        }

        return share;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    /**
     * Starts from the "indexed unknown" text, so a missing share, IS_UNKNOWN and any index state
     * not listed all give that text.
     */
    public String getIndexStatusText() {
        String text = ResourceHelper.getString(R.string.indexed_unknown);

        SysaTroWrapper share = getShare(deviceId);
        if (share != null) {
            SysaTroCapability.NSIndexStatus indexStatus = share.getIndexStatus();
            if (indexStatus == SysaTroCapability.NSIndexStatus.IS_UNKNOWN) {
                text = ResourceHelper.getString(R.string.indexed_unknown);
            } else if (indexStatus == SysaTroCapability.NSIndexStatus.IS_INDEXING) {
                text = ResourceHelper.getString(R.string.indexing);
            } else if (indexStatus == SysaTroCapability.NSIndexStatus.IS_INDEXED) {
                text = ResourceHelper.getString(R.string.indexed);
            }
        }

        return text;
    }

    public String getSharePath() {
        String text = "";
        SysaTroWrapper share = getShare(deviceId);

        if (share != null) {
            text = share.getSharePath();
        }

        return text;
    }

    /**
     * STATUS_UNKNOWN reads as not connected, and a missing share or a status not listed gives "".
     */
    public String getStatusText() {
        String text = "";

        SysaTroWrapper share = getShare(deviceId);
        if (share != null) {
            SysaTroCapability.NSStatus nsshareStatus = share.getStatus();
            if ((nsshareStatus == SysaTroCapability.NSStatus.STATUS_NOT_CONNECTED) ||
                    (nsshareStatus == SysaTroCapability.NSStatus.STATUS_UNKNOWN)) {
                text = ResourceHelper.getString(R.string.not_connected);
            } else if (nsshareStatus == SysaTroCapability.NSStatus.STATUS_CONNECTING) {
                text = ResourceHelper.getString(R.string.connecting);
            } else if (nsshareStatus == SysaTroCapability.NSStatus.STATUS_CONNECTED_OFFLINE) {
                String connString = ResourceHelper.getString(R.string.connected);
                String offline = ResourceHelper.getString(R.string.offline);
                text = String.format(Locale.getDefault(), " %s ( %s )", connString, offline);
            } else if (nsshareStatus == SysaTroCapability.NSStatus.STATUS_CONNECTED) {
                String connString = ResourceHelper.getString(R.string.connected);
                String indexStatus = getIndexStatusText();
                // Example: connected while indexing gives " <connected> ( <indexing> )", with a
                // leading space, built from the localized strings.
                text = String.format(Locale.getDefault(), " %s ( %s )", connString, indexStatus);
            }

            shareName = share.getName();
        }

        return text;
    }

    @Override
    public BaseDataView getView() {
        LayoutInflater inflater = createInflater();
        DetailsView view = (DetailsView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * ERROR_NONE shows nothing. Other codes default to the internal-reconnect message filled with
     * the device name; four codes replace it, and only the timeout message also takes the device
     * name. The analytics label is "Browse - " or "Reconnect - " by the browse flag, followed by
     * errorid.toString().
     */
    public void showError(NSError errorid, boolean browse) {
        String error;
        String type;
        if (errorid != NSError.ERROR_NONE) {
            String device_name = getDeviceName();
            error = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_internal_reconnect), device_name);
            if (errorid == NSError.ERROR_CONNECT_FAIL) {
                error = ResourceHelper.getString(R.string.network_share_error_connect_fail_reconnect);
            } else if (errorid == NSError.ERROR_NAME_LOOKUP) {
                error = ResourceHelper.getString(R.string.network_share_error_name_lookup_reconnect);
            } else if (errorid == NSError.ERROR_AUTH_ERR) {
                error = ResourceHelper.getString(R.string.network_share_error_auth_fail_reconnect);
            } else if (errorid == NSError.ERROR_CONNECT_TIMEOUT) {
                error = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_timeout_reconnect), device_name);
            }

            type = browse ? String.format("Browse - %s", errorid.toString()) : String.format("Reconnect - %s", errorid.toString());
            AnalyticsReporter.dispatchEvent(EventCategory.categorySysaTro, "errors", type);

            ErrorController.showError(new Notice(error));
        }
    }

    @Override
    public String getTitle() {
        // shareName stays null until getStatusText or refresh finds a share.
        return TextFormat.toWindowsPath(shareName);
    }

    public int getLayoutId() {
        return R.layout.settings_network_share_details;
    }
}
