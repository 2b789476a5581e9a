/*
 * Builds the settings list for one speaker group: a name row, a subwoofer level row, and rows to
 * remove the surround speakers or the subwoofer. onVarietyChanged rebuilds the whole list from
 * scratch. bind makes this view the page's listener and registers an event host created in
 * initViews, and onRecycled undoes both. The host leaves the screen once the group no longer
 * exists as a group; otherwise it asks the page to check whether work for the reported ID is
 * complete. Each removal row first shows a confirmation notice and calls the page only from the
 * positive button.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.setup.WizardManager;
import app.settings.SpeakerGroupDescriber;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class GroupSurroundOptionsView extends BaseDataListView implements GroupSurroundOptionsPage.Listener {

    /**
     * Created in initViews and registered in bind, so initViews must run before bind.
     */
    private SurroundUpdateListener surroundListener;

    public GroupSurroundOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The row shows the group name when the player leads a group and the device name otherwise.
     * The same flag tells the name wizard which of the two names it edits.
     */
    private void addNameItem(PlayerController player) {
        final int mid = getSource().getGroupId();
        AiosDeviceWrapper group = player.getGroupInfo();
        final boolean isGroup = group != null && group.isGroupLeader();
        String nameText = player.getNameForOption(isGroup ?
                MediaPlayer.NameOption.NAME_GROUP :
                MediaPlayer.NameOption.NAME_DEVICE);
        // A single-screen wizard step: back is allowed, there is no next and it cannot be skipped,
        // so the user leaves by going back.
        final NameWizard.NameStep nameStep = new NameWizard.NameStep(mid) {
            @Override
            public boolean isGroupName() {
                return isGroup;
            }

            @Override
            public boolean allowsBack() {
                return true;
            }

            @Override
            public boolean allowsNext() {
                return false;
            }

            @Override
            public boolean isSkippable() {
                return false;
            }
        };
        ListItem item = new SettingItem(ResourceHelper.getString(R.string.name), nameText);
        item.setArrowVisible(true);
        item.setAction(new Runnable() {
            @Override
            public void run() {
                WizardManager.findOrCreate(NameWizard.class)
                        .start(nameStep);
            }
        });
        addItem(item);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        getSource().setListener(this);
        HostProvider.registerHost(surroundListener);
    }

    /**
     * Clears and rebuilds every row from current device data. If either the player or the device
     * for the group ID is missing, this method adds no rows.
     */
    @Override
    public void onVarietyChanged() {
        final int mid = getSource().getGroupId();
        clearItems();
        final PlayerController player = PlayerManager.getPlayer(mid);
        final AiosDeviceWrapper group = AiosDeviceManager.getDevice(mid);
        if (player != null && group != null) {
            addNameItem(player);
            boolean bHasSurrounds = false;
            boolean bSubwoofer = false;
            int subId = 0;
            // Surround and subwoofer rows are only possible for a group leader; for any other
            // device both flags stay false.
            if (group.isGroupLeader()) {
                // Each visitor runs over every known device. The describer decides the surround
                // flag, and the collector's members list decides whether subwoofer rows appear and
                // supplies the subwoofer's device ID.
                SpeakerGroupDescriber describer = new SpeakerGroupDescriber(group);
                AiosDeviceManager.forEachDevice(describer);
                bHasSurrounds = describer.getSurrounds();

                GroupOptionsPage.GroupMemberCollector collector = new GroupOptionsPage.GroupMemberCollector(group);
                AiosDeviceManager.forEachDevice(collector);
                bSubwoofer = collector.members.size() > 0;
                subId = collector.members.get(3);
            }

            if (bSubwoofer) {
                SoundbarDevice subwoofer = DeviceRegistry.getDevice(subId);
                // The level row needs a device with audio control and a non-null audio config.
                // Without them that row is skipped, but the remove-subwoofer row below still
                // appears.
                if (subwoofer != null && subwoofer.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL)) {
                    AudioConfigWrapper config = subwoofer.getAudioConfig();
                    if (config != null) {
                        // Centres the raw level on half the maximum so it reads as an offset. With
                        // a maximum of 12, raw 8 shows "+2", raw 6 shows "0" and raw 4 shows "-2";
                        // the minus sign comes from %d itself.
                        int level = config.getSubwooferLevel() - config.getMaxSubwooferLevel() / 2;
                        String desc = String.format(Locale.US, "%s%d", level > 0 ? "+" : "", level);
                        ListItem item = new SettingItem(ResourceHelper.getString(R.string.level_sub), desc);
                        item.setArrowVisible(true);
                        item.setAction(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the sound options for this group with the subwoofer
                                // section turned on.
                                final SoundOptionsPage page = new SoundOptionsPage(mid);
                                page.setSubwooferEnabled(true);
                                ViewHandlerProvider.pushView(page);
                            }
                        });
                        addItem(item);
                    }
                }
            }

            // Add options to settings list
            if (bHasSurrounds) {
                final ListItem it = new SettingItem(ResourceHelper.getString(R.string.remove_surrounds), "");
                it.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // The message is formatted with the group's name at tap time, not when the
                        // row is built.
                        String msg = String.format(Locale.getDefault(), getResources().getString(R.string.disconnect_surround_message), group.getName());
                        Notice notice = new Notice(getResources().getString(R.string.remove_surrounds), msg);
                        // Cancel has no listener, so it only dismisses the notice.
                        notice.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                        notice.addAction(new AlertButton(getResources().getString(R.string.disconnect), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                super.onSelected();
                                getSource().removeSurrounds();
                            }
                        }, AlertButton.ButtonType.POSITIVE));
                        ErrorController.showError(notice);
                    }
                });
                addItem(it);
            }
            if (bSubwoofer) {
                final ListItem it = new SettingItem(ResourceHelper.getString(R.string.remove_sub), "");
                it.setAction(new Runnable() {
                    @Override
                    public void run() {
                        String msg = String.format(Locale.getDefault(), getResources().getString(R.string.disconnect_sub_message), group.getName());
                        Notice notice = new Notice(getResources().getString(R.string.remove_sub), msg);
                        notice.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                        notice.addAction(new AlertButton(getResources().getString(R.string.disconnect), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                super.onSelected();
                                getSource().removeSubs();
                            }
                        }, AlertButton.ButtonType.POSITIVE));
                        ErrorController.showError(notice);
                    }
                });
                addItem(it);
            }
        }
        super.onVarietyChanged();
    }

    @Override
    public GroupSurroundOptionsPage getSource() {
        return (GroupSurroundOptionsPage) super.getSource();
    }


    @Override
    public void onCancel() {
        surroundListener = null;
        super.onCancel();
    }


    @Override
    public void initViews(int space) {
        super.initViews(space);
        surroundListener = new SurroundUpdateListener();
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Undoes both registrations from bind, so neither the page nor the host keeps calling into
        // the recycled view.
        getSource().setListener(null);
        HostProvider.unregisterHost(surroundListener);
        super.onRecycled();
    }

    private class SurroundUpdateListener extends CapabilityProvider {

        @Override
        public boolean isActive() {
            // Events are handled only while both the host and this view are active.
            return super.isActive() && GroupSurroundOptionsView.this.isActive();
        }

        @Override
        public int getEventMask() {
            // The two event values are ORed together, so the host receives either kind.
            return EventType.AIOS_OUT.getValue() |
                    EventType.GROUP_STATUS.getValue();
        }

        @Override
        public void handleEvent(int osc, EventType eventType) {
            AiosDeviceWrapper device = null;
            // Only events for this group's own ID can close the screen. Events for any other ID
            // skip this check and go straight to logging and the completion check.
            if (osc == getSource().getGroupId()) {
                device = AiosDeviceManager.getDevice(osc);
                // A missing device or a GS_NONE status means the group has broken up. The screen
                // exits and skips the completion check.
                if (device == null || device.getGroupStatus(true) == AiosDevice.GroupStatus.GS_NONE) {
                    ViewHandlerProvider.tryExit();
                    return;
                }
            }
            AppLog.logInfo("GroupSurroundOptionsView",
                    String.format(Locale.US, "Update %s for ID:%d", eventType.name(), osc));
            getSource().checkIfComplete(osc);
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "GroupSurroundOptionsView";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }

}
