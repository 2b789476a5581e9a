/*
 * Lists the firmware version of each non-extender, fully discovered device, with its IP address
 * and a status icon, and offers a button that asks each such device to check for updates. Rows are
 * built in bind and then kept current by a CapabilityProvider that is created in initViews and
 * registered in bind; it adds a row on CONFIG_IN and removes one on CONFIG_OUT. After any change,
 * onVarietyChanged either leaves the screen when no devices remain or adds sorted section headers
 * when more than one counter is non-zero. onRecycled dismisses the check progress, unregisters the
 * listener and clears the rows.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.FirmwareUpdateWrapper;
import app.devices.GroupCounter;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.ModelCounter;
import app.pages.BasePage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ProgressRequest;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class SoftwareVersionsView extends BaseDataListView
{
    private TextView checkButton;

    private CapabilityProvider deviceListener;

    public SoftwareVersionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when the id is no longer in the registry. The row stores the device id, which
     * removeDeviceVersionItem matches on, and the device itself, and it binds IP and version text
     * to the ip and version views. The title uses the default locale, while these two use
     * Locale.US.
     */
    private void addDeviceVersionItem(int deviceId) {
        final SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        if (null != device) {
            final String model = device.getDeviceModelName();
            final ListItem item = new IconItem(String.format(Locale.getDefault(), "%s: %s", model, device.getName()), 0);
            item.setLayoutRes(R.layout.item_device_version);
            item.putValue(R.id.attachment_device_id, deviceId);
            item.putValue(R.id.attachment_config_device, device);
            item.bindValue(R.id.attachment_device_ip, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_ip_address), device.getDeviceIp()), R.id.ip);
            item.bindValue(R.id.attachment_device_version, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_version), device.getFirmwareVersion()), R.id.version);
            FirmwareUpdateWrapper firmwareUpdate = device.getFirmwareUpdate();
            FirmwareUpdateCapability.UpdateStatus status;
            // A device without a firmware updater gets UPDATE_STATUS_UNKNOWN, which falls through
            // to the warning icon below.
            if (null != firmwareUpdate) {
                status = firmwareUpdate.queryUpdateStatus(true);
            } else {
                status = FirmwareUpdateCapability.UpdateStatus.UPDATE_STATUS_UNKNOWN;
            }

            // Only UPDATE_CURRENT and UPDATE_DONE show the good icon; any other status, including
            // unknown, shows the warning icon.
            final boolean isUpdateDone = (status == FirmwareUpdateCapability.UpdateStatus.UPDATE_CURRENT
                    || status == FirmwareUpdateCapability.UpdateStatus.UPDATE_DONE);
            item.bindValue(R.id.attachment_icon, isUpdateDone ? R.drawable.icon_good_settings : R.drawable.icon_warning_settings, R.id.list_icon);
            addItem(item);
        }
    }

    /**
     * Calls pauseUpdateCheck first, asks each non-extender, fully discovered device to check for
     * an update, and raises a progress message. The result is evaluated 10000 ms, or 10 seconds,
     * later.
     */
    private void checkForUpdate() {
        SystemUpdateController.pauseUpdateCheck();
        // The same CLOSE_DONE is dismissed in onRecycled, so the two values must stay equal.
        final int progressId = ProgressRequest.CLOSE_DONE;
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice device) {
                if (!device.isExtender() && device.isFullyDiscovered()) {
                    final FirmwareUpdateWrapper firmwareUpdate = device.getFirmwareUpdate();
                    if (null != firmwareUpdate) {
                        firmwareUpdate.checkUpdate();
                    }
                }
            }
        });
        final ProgressRequest request = new ProgressRequest(progressId);
        request.setMessage(getResources().getString(R.string.progress_checking_for_update));
        ProgressRequest.raise(request);

        UiThread.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view is no longer active, the delayed step does nothing and the progress
                // is left for onRecycled to dismiss.
                if (isActive()) {
                    ProgressRequest.dismiss(progressId);
                    // When scanAll returns false, the dev setting is restored and the up-to-date
                    // toast is shown; a true result leaves the next step to the controller.
                    if (!SystemUpdateController.scanAll()) {
                        SystemUpdateController.restoreDevSetting();
                        final Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.your_heos_system_up_to_date), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        }, 10000L);
    }

    private void removeDeviceVersionItem(int deviceId) {
        // Removes only the first row whose stored device id equals deviceId, then stops. Rows with
        // no stored id are skipped by the null check, which also keeps a null Integer from being
        // unboxed.
        for (int i = 0; i < getSource().getItemCount(); i++) {
            final ListItem item = getItems().get(i);
            final Integer id = (Integer) item.getValue(R.id.attachment_device_id);
            if (id != null && id == deviceId) {
                getItems().remove(item);
                break;
            }
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // Clearing first means a rebind rebuilds the list from the current registry instead of
        // adding duplicates. The listener is registered only after the initial rows exist, and
        // this relies on initViews having created it.
        clearItems();
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice item) {
                if (!item.isExtender() && item.isFullyDiscovered()) {
                    addDeviceVersionItem(item.getId());
                }
            }
        });
        onVarietyChanged();
        HostProvider.registerHost(deviceListener);
    }

    @Override
    public void onVarietyChanged() {
        // Returns early while inactive, so events that reach a view no longer on screen change
        // nothing.
        if (!isActive()) {
            return;
        }
        if (DeviceRegistry.isEmpty()) {
            // With no devices left the screen exits; the exit is posted to the main thread rather
            // than run inside this call.
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    ViewHandlerProvider.tryExit();
                }
            });
        } else {
            final ModelCounter modelCounter = new ModelCounter();
            DeviceRegistry.forEachDevice(modelCounter);
            final GroupCounter groupCounter = new GroupCounter() {
                @Override
                public void onDeviceVisited(SoundbarDevice device) {

                }
            };
            GroupRegistry.forEachGroup(groupCounter);
            // Section headers are only shown when more than one kind of device is present
            int countOfTypes = 0;
            // Each of the thirteen counters adds at most one however large its count is, so
            // avrCount 3 and miniCount 1 together contribute 2.
            if (modelCounter.otherCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.ampCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.linkCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.homeCinemaCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.avrCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.avpCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.miniCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.subCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.hifiCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.wirelessCount > 0) {
                countOfTypes++;
            }
            if (modelCounter.unknownCount > 0) {
                countOfTypes++;
            }
            if (groupCounter.getStandaloneCount() > 0) {
                countOfTypes++;
            }
            if (groupCounter.getGroupedCount() > 0) {
                countOfTypes++;
            }
            if (countOfTypes > 1) {
                // Headers are added, then the rows are sorted, then dividers are marked, so the
                // dividers are placed against the sorted order.
                getSource().addSectionHeaders();
                getSource().sortItems();
                getSource().markSectionDividers();
            }
            // The base refresh runs whether or not headers were added, and always after any header
            // changes.
            super.onVarietyChanged();
        }
    }

    @Override
    public void onCancel() {
        // The click listener and both references are dropped so the cancelled view no longer holds
        // the button or the device listener.
        checkButton.setOnClickListener(null);
        checkButton = null;
        deviceListener = null;
        super.onCancel();
    }

    @Override
    public void initViews(int redrawFlags) {
        super.initViews(redrawFlags);
        checkButton = findViewById(R.id.button_title);
        checkButton.setText(getResources().getString(R.string.check_for_update));
        checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUpdate();
            }
        });
        addBackButton();
        // Created here but registered in bind and unregistered in onRecycled. It counts as active
        // only while the outer view is also active.
        deviceListener = new CapabilityProvider() {
            @Override
            public boolean isActive() {
                return super.isActive() && SoftwareVersionsView.this.isActive();
            }

            @Override
            public int getEventMask() {
                return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
            }

            @Override
            public void handleEvent(int deviceId, EventType eventType) {
                // CONFIG_IN adds a row only for a non-extender, fully discovered device, the same
                // rule bind uses, and CONFIG_OUT removes the matching row if there is one. Either
                // way the list is refreshed through onVarietyChanged.
                if (eventType == EventType.CONFIG_IN) {
                    final SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                    if (null != device && !device.isExtender() && device.isFullyDiscovered()) {
                        addDeviceVersionItem(deviceId);
                    }
                } else if (eventType == EventType.CONFIG_OUT) {
                    removeDeviceVersionItem(deviceId);
                }
                onVarietyChanged();
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "Software Versions View";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };
    }


    @Override
    public void onRecycled() {
        // Dismissing here covers a check whose delayed step found the view inactive.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        HostProvider.unregisterHost(deviceListener);
        clearItems();
        super.onRecycled();
    }
}
