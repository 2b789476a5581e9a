package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.DeviceRegistry;
import app.settings.AboutPage;
import app.settings.BaseSettingsPage;
import app.settings.SoftwareVersionsPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ResourceHelper;

public class CheckMySystemPage
		extends BaseSettingsPage {
    private CheckMySystemListener listener;

    public CheckMySystemPage() {
        rebuildItems();
    }

    /**
     * Gets the view for the check my system settings page.
     *
     * @return The view for the check my system settings page.
     * @see CheckMySystemView
     */
    @Override
    public CheckMySystemView getView() {
        CheckMySystemView view = (CheckMySystemView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());

        return view;
    }

    /**
     * Rebuild the check my system page items, add list items to the page.
     */
    public void rebuildItems() {
        // Clears and rebuilds the items so the enabled states follow the current DeviceRegistry
        // contents; call this again after devices change.
        clear();

        ListItem li = new SettingItem(ResourceHelper.getString(R.string.about), "")
                .setArrowVisible(true).setAction(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAbout);
                        ViewHandlerProvider.pushView(new AboutPage().setPosition(getPosition()));
                    }
                });
        addItem(li);

        // Read once per rebuild; the items do not update by themselves when devices appear later.
        boolean isDeviceListEmpty = DeviceRegistry.isEmpty();
        li = new SettingItem(ResourceHelper.getString(R.string.software_versions), "").setArrowVisible(true)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewHandlerProvider.pushView(new SoftwareVersionsPage().setPosition(getPosition()));
                    }
                });
        // Software versions and network status need at least one device, so they are disabled
        // while the registry is empty.
        li.setEnabled(!isDeviceListEmpty);
        addItem(li);

        li = new IconItem(ResourceHelper.getString(R.string.network_status), 0).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
                ViewHandlerProvider.pushView(new NetworkStatusSettings().setPosition(getPosition()));
            }
        });
        li.setEnabled(!isDeviceListEmpty);
        addItem(li);

        // Null during construction, since the constructor runs before any listener can be set.
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    /**
     * Associates a listener to receive events from the CheckMySystemPage class.
     *
     * @param listener The callback that will run.
     */
    public void setListener(CheckMySystemListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the (string) title for the check my system settings page.
     *
     * @return The (string) title for the check my system settings page.
     * @see ResourceHelper
     */
    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.check_my_system);
    }

    /**
     * Gets a layout id.
     *
     * @return A layout id, R.layout.settings_check_my_system.
     */
    @Override
    public int getLayoutId() {
        return R.layout.settings_check_my_system;
    }

    /**
     * This interface defines the method that needs to be implemented; onVarietyChanged()
     * is a callback that must be invoked when the variety changes.
     */
    public interface CheckMySystemListener {
        void onVarietyChanged();
    }
}
