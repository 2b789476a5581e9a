/*
 * Builds the settings list for one device, found by its int id through DeviceRegistry, with a
 * usage-data switch, a privacy-policy link, the config version and the device IP. The constructor
 * reads the device and its cast config once to fill the items. refresh reads them again, and
 * setShareUsageEnabled pushes a change reported from outside into the switch. Changes to the items
 * are followed by a call to the DeviceUpdateListener, which DraleRixDeviceSettingsView sets in
 * bind and clears in onRecycled. cancel drops the listener and the items, so a later refresh only
 * skips the item updates.
 */
package com.velrofen.heos.control.ui.settings.dralerix;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;

import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;

import app.util.DeviceController;
import app.devices.DeviceRegistry;

import app.settings.BaseSettingsPage;
import app.devices.SoundbarDevice;

public class DraleRixDevicePage extends BaseSettingsPage {
    private int deviceId;
    /**
     * These three items are package-visible. They are null when the constructor returned early and
     * again after cancel.
     */
    SwitchItem shareUsageItem;
    SettingItem versionItem;
    SettingItem ipAddressItem;

    /**
     * Called after an item value changes so the attached view can redraw. The page holds at most
     * one listener at a time.
     */
    public interface DeviceUpdateListener {
        void onVarietyChanged();
    }

    private DeviceUpdateListener listener;

    public DraleRixDevicePage(int id) {
        super();
        deviceId = id;

        SoundbarDevice controller = DeviceRegistry.getDevice(deviceId);
        // Without a device or its cast config the page gets no items, and all three item fields
        // stay null.
        if (controller == null || controller.getCastConfig() == null) {
            return;
        }

        shareUsageItem = new SwitchItem(ResourceHelper.getString(R.string.google_cast_share_usage_data), controller.getCastConfig().isUsageDataEnabled());
        shareUsageItem.setClickAction(new Runnable() {
            @Override
            public void run() {
                // The new value is the inverse of what the switch shows, so each tap toggles it.
                // The switch is set only after the value has been passed to the config.
                boolean newIsEnabled = !shareUsageItem.isChecked();
                // The device is looked up again on each tap. If the registry no longer returns it,
                // or it has no cast config, the tap leaves the switch unchanged and does not call
                // the listener.
                SoundbarDevice controller = DeviceRegistry.getDevice(getDeviceId());

                if (controller == null || controller.getCastConfig() == null) {
                    return;
                }

                controller.getCastConfig().setUsageData(newIsEnabled);
                shareUsageItem.setChecked(newIsEnabled);

                if (listener != null) {
                    listener.onVarietyChanged();
                }
            }
        });
        addItem(shareUsageItem);

        // The title is final so the anonymous web page below can return it as its own title.
        final String title = ResourceHelper.getString(R.string.google_cast_learn_privacy);
        ListItem privacyItem = new SettingItem(title, "");
        privacyItem.setAction(new Runnable() {
            @Override
            public void run() {
                BaseItem view = new WebSettingsPage() {
                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public BaseWebView.WebViewHost createWebClient() {
                        return new BaseWebView.DefaultWebViewHost() {
                            @Override
                            public String getUrl() {
                                return ResourceHelper.getString(R.string.google_cast_privacy_policy_url);
                            }
                        };
                    }
                };
                // The pushed page takes this page's position before it is shown.
                view.setPosition(getPosition());
                ViewHandlerProvider.pushView(view);
            }
        });
        addItem(privacyItem);

        versionItem = new SettingItem(ResourceHelper.getString(R.string.version), controller.getCastConfig().getVersion());
        addItem(versionItem);

        ipAddressItem = new SettingItem(ResourceHelper.getString(R.string.ip_address), controller.getDeviceIp());
        addItem(ipAddressItem);
    }

    @Override
    public BaseDataView getView() {
        // The inflated root is cast to DraleRixDeviceSettingsView, so the layout must have that
        // class at its root. The view is then initialised with the same layout id.
        DraleRixDeviceSettingsView v = (DraleRixDeviceSettingsView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_dralerix_device;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.google_cast);
    }

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * When the constructor returned early, or after cancel, the items are null and the item
     * update is skipped.
     */
    protected void refresh() {
        SoundbarDevice controller = DeviceRegistry.getDevice(deviceId);

        // Checking shareUsageItem alone is enough for all three items, because the constructor
        // sets them together and cancel clears them together.
        if (controller != null && controller.getCastConfig() != null && shareUsageItem != null) {
            shareUsageItem.setChecked(controller.getCastConfig().isUsageDataEnabled());
            versionItem.setStatus(controller.getCastConfig().getVersion());
            ipAddressItem.setStatus(controller.getDeviceIp());
        }

        // The listener is called even when the device, the config or the items were missing and
        // nothing was updated.
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public void setListener(DeviceUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * The view calls this when the config reports a new usage-data value. Unlike the click action,
     * it writes nothing back to the config.
     */
    protected void setShareUsageEnabled(boolean enabled) {
        shareUsageItem.setChecked(enabled);
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    @Override
    public void cancel() {
        // The listener and the switch's click action are dropped before the items are cleared.
        // Calls made here afterward no longer reach the view.
        listener = null;
        if (shareUsageItem != null) {
            shareUsageItem.clearClickAction();
        }
        shareUsageItem = null;
        versionItem = null;
        ipAddressItem = null;
        super.cancel();
    }
}
