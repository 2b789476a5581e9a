/*
 * Keeps the software update settings list in step with each device's firmware update level while
 * the view is shown. bind records whether auto install is on and passes it to the
 * SoftwareUpdateList source. It registers this view as a listener on each device's firmware
 * updater and on the source, and through an inner CapabilityProvider on devices configured later.
 * onRecycled undoes these registrations and sends an analytics event when the auto-install state
 * differs from the one seen at bind.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.FirmwareUpdateWrapper;
import app.devices.HostProvider;
import app.pages.BasePage;
import app.util.AnalyticsReporter;
import app.util.ScreenName;
import analytics.AnalyticsScreen;
import app.devices.SoundbarDevice;

public class SoftwareUpdateView extends BaseDataListView implements FirmwareUpdateWrapper.UpdateListener, SoftwareUpdateList.AutoUpdateListener {
    private UpdateStatusListener statusListener;
    /**
     * Auto-install state captured at bind. onRecycled compares it with the current state to decide
     * whether an on or off analytics event is sent.
     */
    private boolean autoInstallEnabled;

    public SoftwareUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        final boolean autoUpdate = SystemUpdateController.hasAutoInstall();
        getSource().setAutoUpdate(autoUpdate);
        autoInstallEnabled = autoUpdate;

        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                final FirmwareUpdateWrapper firmwareUpdate = device.getFirmwareUpdate();
                if (null != firmwareUpdate) {
                    firmwareUpdate.addListener(SoftwareUpdateView.this);
                }
            }
        });
        // statusListener is created in initViews, so initViews must have run before bind for a
        // non-null host to be registered.
        HostProvider.registerHost(statusListener);
        getSource().setListener(this);
        AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateSettings);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateSettings.getValue());
    }

    @Override
    public boolean acceptsId(int id) {
        // Accepts every id while the view is active, whatever its value.
        return isActive();
    }

    @Override
    public SoftwareUpdateList getSource() {
        return (SoftwareUpdateList) super.getSource();
    }

    @Override
    public void onStatusChanged(FirmwareUpdateCapability.UpdateStatus status, int deviceId) {

    }

    @Override
    public void onLevelChanged(FirmwareUpdateCapability.UpdateLevel level, int deviceId) {
        // Only UL_AUTO_INSTALL counts as auto update; any other level gives false. The source is
        // updated and the list refreshed only when the flag actually flips. For example, a source
        // already set to true that receives UL_AUTO_INSTALL changes nothing.
        final boolean autoUpdate = (level == FirmwareUpdateCapability.UpdateLevel.UL_AUTO_INSTALL);
        if (autoUpdate != getSource().isAutoUpdate()) {
            getSource().setAutoUpdate(autoUpdate);
            onVarietyChanged();
        }
    }

    @Override
    public void onCancel() {
        statusListener = null;
        super.onCancel();
    }

    @Override
    public void initViews(int redrawFlags) {
        super.initViews(redrawFlags);
        statusListener = new UpdateStatusListener();
        addBackButton();
    }

    @Override
    public void onProgressChanged(int deviceId, int value) {

    }

    @Override
    public void onRecycled() {
        // Example: auto install off at bind and on now sends sendAutoUpdateOn, while an unchanged
        // state sends nothing.
        final boolean autoInstall = SystemUpdateController.hasAutoInstall();
        if (autoInstallEnabled != autoInstall) {
            if (autoInstall) {
                AnalyticsReporter.sendAutoUpdateOn();
            } else {
                AnalyticsReporter.sendAutoUpdateOff();
            }
        }
        getSource().setListener(null);
        HostProvider.unregisterHost(statusListener);
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                final FirmwareUpdateWrapper firmwareUpdate = device.getFirmwareUpdate();
                if (null != firmwareUpdate) {
                    firmwareUpdate.removeListener(SoftwareUpdateView.this);
                }
            }
        });
        super.onRecycled();
    }

    /**
     * Listens for CONFIG_IN events and attaches the outer view to that device's firmware updater,
     * which covers devices configured after bind. It counts as active only while both it and the
     * outer view are active.
     */
    private class UpdateStatusListener extends CapabilityProvider {

        @Override
        public boolean isActive() {
            return super.isActive() && SoftwareUpdateView.this.isActive();
        }

        @Override
        public int getEventMask() {
            return EventType.CONFIG_IN.getValue();
        }

        @Override
        public void handleEvent(int deviceId, EventType eventType) {
            final SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
            if (null != device) {
                final FirmwareUpdateWrapper firmwareUpdate = device.getFirmwareUpdate();
                if (null != firmwareUpdate) {
                    firmwareUpdate.addListener(SoftwareUpdateView.this);
                }
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Settings:SoftwareUpdateView";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }
}
