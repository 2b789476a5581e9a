/*
 * Lists the member devices of one compound device with an editable name row first, and keeps the
 * list current as device configuration changes. bind rebuilds the list and registers an inner
 * observer with HostProvider; that observer reacts to configuration in, out, update and
 * discovery-change events by rebuilding again, and is unregistered in onRecycled. Each rebuild
 * visits every device in DeviceRegistry, keeps those whose parent id matches the page's device id,
 * sorts them by title and inserts the name row at the top. Tapping a member opens its player
 * settings only when it is fully discovered; otherwise a troubleshooting error is shown.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import analytics.EventParam;
import app.browse2.BrowseItem;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.pages.BasePage;
import app.settings.DriveMembersPage;
import app.settings.PlayerSettingsPage;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.devices.SoundbarDevice;

/**
 * The view listing the member devices of a compound device.
 */
public class DriveMembersView extends BaseDataListView {
    /**
     * Created in initViews, registered in bind and unregistered in onRecycled.
     */
    private MyDrivesObserver membershipListener;

    public DriveMembersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles an asynch change in the membership of the group by rebuilding the full list.
     */
    private void rebuildMemberList() {
        // Observer events can arrive after the page stops being active; an inactive view skips the
        // rebuild.
        if (!isActive()) return;

        int deviceId = getSource().getDeviceId();
        // With no devices known there is nothing to list, so the page is exited on the main thread
        // instead.
        if (DeviceRegistry.isEmpty()) {
            Runnable uiRunnable = new Runnable() {
                @Override
                public void run() {
                    ViewHandlerProvider.tryExit();
                }
            };
            UiThread.postOnMain(uiRunnable);
        } else {
            clearItems();
            // The callback adds a row per matching member and captures the parent's name from the
            // first match that has one.
            DeviceMatchCallback callback = new DeviceMatchCallback(deviceId);
            DeviceRegistry.forEachDevice(callback);

            // sort group members by name
            Collections.sort(getItems(), new ByNameComparator());

            // add compound player name to page
            final ListItem item = new SettingItem(ResourceHelper.getString(R.string.name), callback.deviceName);
            // The name row's action walks the group's device ids and starts the name wizard for an
            // id that resolves to a known device, calling stop() right after starting it.
            item.setAction(new Runnable() {
                @Override
                public void run() {
                    DeviceGroup group = GroupRegistry.findGroupById(deviceId);
                    if (group != null) {
                        group.forEachDeviceId(new BasePage<Integer>() {
                            @Override
                            public void handle(Integer deviceId) {
                                final SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                                if (device != null) {
                                    NameWizard task = WizardManager.findOrCreate(NameWizard.class);
                                    // The step is set up as a device name, not a group or zone
                                    // name, and lets the user go back.
                                    task.start(new NameWizard.NameStep(deviceId) {
                                        @Override
                                        public String getTitle() {
                                            return ResourceHelper.getString(R.string.device_name);
                                        }

                                        @Override
                                        public boolean allowsBack() {
                                            return true;
                                        }

                                        public boolean isDeviceName() {
                                            return true;
                                        }

                                        @Override
                                        public boolean isGroupName() {
                                            return false;
                                        }

                                        public boolean isZoneName() {
                                            return false;
                                        }
                                    });
                                    stop(); // done
                                }
                            }
                        });
                    }
                }
            });
            // Inserted at index 0 after sorting so the name row stays on top rather than being
            // ordered among member titles.
            getItems().add(0, item);

            onVarietyChanged();
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        rebuildMemberList();
        // Registered after the first rebuild; later configuration events rebuild the list through
        // the observer.
        HostProvider.registerHost(membershipListener);
    }

    @Override
    public DriveMembersPage getSource() {
        return (DriveMembersPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Only the reference is dropped here; unregistering from HostProvider happens in
        // onRecycled.
        membershipListener = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        membershipListener = new MyDrivesObserver();

        addBackButton();
    }

    @Override
    public void onRecycled() {
        HostProvider.unregisterHost(membershipListener);
        clearItems();
        super.onRecycled();
    }

    /**
     * Visitor handed to DeviceRegistry.forEachDevice; handle runs once per device and adds a row
     * for each compound device whose parent id equals the target id.
     */
    private class DeviceMatchCallback extends BasePage<SoundbarDevice> {

        private String deviceName;
        private int deviceId;

        public DeviceMatchCallback(int deviceId) {
            deviceName = "";
            this.deviceId = deviceId;
        }

        @Override
        public void handle(final SoundbarDevice device) {
            if (device.isCompoundDevice() && device.getParentId() == deviceId) {

                addItem(new SettingItem(device.getZoneName(), device.getName()).setAction(new Runnable() {
                    @Override
                    public void run() {
                            // Only fully discovered members can be edited; for the rest the dialog
                            // names the device and carries its id as the token.
                            if ((device.isFullyDiscovered())) {
                                // allow player editing
                                BaseItem page = new PlayerSettingsPage(device.getId());
                                // The pushed settings page takes this page's position.
                                page.setPosition(getSource().getPosition());
                                ViewHandlerProvider.pushView(page);
                            } else {
                                // show a dialog explaining the restriction
                                ErrorController.showError(new TroubleshootDialogBuilder()
                                        .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                                        .setMessage(String.format(Locale.getDefault(),
                                                getResources().getString(R.string.cloud_control_feature_not_supported_message_device_settings),
                                                device.getName()))
                                        .setSource(EventParam.CODD_RESTRICT_SETTINGS.getName())
                                        .setToken(device.getId())
                                        .build());
                            }

                    }
                }));

                // Keeps the first non-empty parent name; if no member matches, deviceName stays
                // empty and the name row shows an empty value.
                if (TextFormat.isEmpty(deviceName)) {
                    deviceName = device.getParentName();
                }
            }
        }
    }

    private static class ByNameComparator implements Comparator<ListItem> {
        @Override
        public int compare(ListItem lhs, ListItem rhs) {
            // The casts hold because rebuildMemberList sorts before the name row is added and
            // every member row is a SettingItem.
            SettingItem lhsMember = (SettingItem) lhs;
            SettingItem rhsMember = (SettingItem) rhs;
            // String.compareTo is case-sensitive, so names starting with capitals sort before
            // lowercase ones.
            return lhsMember.getTitle().compareTo(rhsMember.getTitle());
        }
    }

    /**
     * Listens for a group membership change but only while this view is active.
     */
    private class MyDrivesObserver extends CapabilityProvider {
        @Override
        public boolean isActive() {
            // Active only when both the base provider and the outer view report active.
            return (super.isActive() && DriveMembersView.this.isActive());
        }

        @Override
        public int getEventMask() {
            // Subscribes by OR-ing the four configuration event bit values into one mask.
            return EventType.CONFIG_IN.getValue() |
                    EventType.CONFIG_OUT.getValue() |
                    EventType.CONFIG_UPDATED.getValue() |
                    EventType.CONFIG_DISCOVERY_CHANGE.getValue();
        }

        @Override
        public void handleEvent(int msgWhat, EventType eventType) {
            // rebuild list in case membership of group has changed
            rebuildMemberList();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Settings:Root:MyDrivesView";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }
}
