/*
 * Removes either the subwoofers or the surround speakers from a speaker group led by the given
 * player. The constructor walks the known devices once and records each group member's id under
 * its channel type in deviceIdsByType. removeSubs or removeSurrounds then keeps the matching
 * entries, builds a DeviceList and asks the leader to drop those devices while a progress request
 * of up to three minutes runs. checkIfComplete receives device ids from outside and prunes
 * deviceList as members report no group status. When the list is empty it waits a second, notifies
 * the Listener and dismisses the progress request.
 */
package com.velrofen.heos.control.ui.settings;

import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.GroupErrorObserver;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizardBase;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.pages.BasePage;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

/**
 * Page offering removal of either the surround speakers or the subwoofers from a group.
 */
public class GroupSurroundOptionsPage extends ItemListPage
{
    /**
     * Player id the page was built for; this same id is looked up as the group leader.
     */
    private int groupId;
    /**
     * Set only when the player is a group leader at construction time, and cleared by cancel().
     * removeMembers and checkIfComplete both call methods on it.
     */
    private AiosDeviceWrapper group;

    /**
     * Devices handed to the leader for removal. It is null until removeMembers runs, which
     * getDeviceCount treats as zero entries, and checkIfComplete shrinks it as members leave.
     */
    private DeviceList deviceList;
    /**
     * Set by removeSubs (true) or removeSurrounds (false) just before removeMembers reads it to
     * filter deviceIdsByType.
     */
    private boolean removeSubMode;

    /**
     * Maps a channel type from SurroundWizardBase.channelToIndex to one member device id. Types 3 and
     * 4 count as subwoofers; every other key counts as a surround.
     */
    private SparseIntArray deviceIdsByType = new SparseIntArray();

    /**
     * Told through onVarietyChanged once the removal finishes. cancel clears it, so a delayed
     * finish that fires later notifies no one.
     */
    private Listener listener;

    public GroupSurroundOptionsPage(PlayerController playerController)
    {
        groupId = playerController.getPlayerId();
        resetPosition();

        // If the player is missing or is not a leader, deviceIdsByType stays empty. A later
        // removal then finds nothing to remove and just dismisses the progress request.
        AiosDeviceWrapper group = AiosDeviceManager.getDevice(groupId);
        if ( group != null && group.isGroupLeader())
        {
            this.group = group;
            // Build deviceIdsByType in traversal order.
            AiosDeviceManager.forEachDevice(new BasePage<AiosDeviceWrapper>()
            {
                // Counts the type-3 devices seen so far in this single traversal, so that any
                // later one can be moved to key 4.
                private int subCount;

                @Override public void handle(AiosDeviceWrapper device)
                {
                    if (group.isGroupMemberOf(device))
                    {
                        // A result of -1 is treated below as having no usable channel.
                        int type = SurroundWizardBase.channelToIndex(device.getGroupChannel());

                        if (type == -1)
                        {
                            // No group channel available,
                            // fall back to the device's own capabilities.
                            SoundbarDevice controller = DeviceRegistry.getDevice(device.getId());
                            if (controller != null && controller.isHeosSub())
                            {
                                type = 3;
                            }
                        }

                        // Example: two subwoofers that both resolve to type 3 end up under keys 3
                        // and 4. A third would also get key 4 and replace the second.
                        if (type == 3)
                        {
                            subCount++;
                        }

                        if (type != -1)
                        {
                            // Because subCount has just been incremented, the first type-3 device
                            // keeps key 3 and any later one is stored under 4.
                            if (type == 3 && subCount > 1)
                            {
                                // A second subwoofer is stored under type 4.
                                type = 4;
                            }
                            // Last one wins.
                            deviceIdsByType.append(type, device.getId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the notice and then calls ViewHandlerProvider.tryExit; each failure path in
     * removeMembers goes through here.
     */
    private void reportError(Notice notice)
    {
        ErrorController.showError(notice);
        ViewHandlerProvider.tryExit();
    }

    /**
     * The one-second wait comes before the listener is told and the progress spinner with
     * CLOSE_DONE is dismissed.
     */
    private void finishAfterDelay()
    {
        UiThread.postOnMainDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onVarietyChanged();
                }

                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }, 1000);
    }

    /**
     * Entry count of deviceList, or 0 before any removal has built it.
     */
    private int getDeviceCount()
    {
        int deviceCount = 0;
        if (deviceList != null)
        {
            deviceCount = deviceList.getNumEntries();
        }
        return deviceCount;
    }

    /**
     * Call only after removeSubMode is set. It appends each still-known device of the chosen kind
     * to a fresh DeviceList and asks the leader to remove them. Completion is reported later
     * through checkIfComplete, not by this method.
     */
    private void removeMembers()
    {
        // Uses the same progress flag, CLOSE_DONE, that finishAfterDelay() dismisses. The timeout
        // is 180000 ms, which is three minutes.
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
        {
            @Override
            public long getTimeout()
            {
                return 180000L;
            }
        });

        // A new list on each call, so a second removal carries over no devices from the first.
        deviceList = DeviceList.create();
        for (int ii = 0; ii < deviceIdsByType.size(); ++ii)
        {
            int type = deviceIdsByType.keyAt(ii);
            // Example: with removeSubMode true, keys 3 and 4 pass and a key such as 0 is skipped.
            // With it false, key 0 passes and keys 3 and 4 are skipped.
            if (removeSubMode && (type != 3 && type != 4) || !removeSubMode && (type == 3 || type == 4))
            {
                // Skip surrounds when removing subs, or skip subs when removing surrounds.
                continue;
            }
            // Ids whose device is no longer known to AiosDeviceManager are skipped rather than
            // failing the whole removal.
            AiosDeviceWrapper device = AiosDeviceManager.getDevice(deviceIdsByType.valueAt(ii));
            if (device != null)
            {
                int result = deviceList.append(device.getDevice());
                AppLog.logInfo("GroupSurroundOptionsPage", String.format(Locale.US, "DeviceList.append(%s)=%d", device.toString(), result));
                // The first failed append reports the error and returns before the leader is asked
                // to remove anything.
                if (!ErrorController.isSuccess(result))
                {
                    reportError(ErrorController.createError(result));
                    return;
                }
            }
        }

        // Remove the collected devices from the group leader.
        if (deviceList.getNumEntries() > 0)
        {
            // Observer whose host sends group errors to reportError. Its onGroupUpdated only logs
            // on the main thread; completion is detected per device by checkIfComplete instead.
            GroupErrorObserver localSubCallback = new GroupErrorObserver(new GroupErrorObserver.GroupErrorHost()
            {
                @Override
                public String getWizardName()
                {
                    return String.format(Locale.US, "%s.removeGroupMembers()", group.toString());
                }

                @Override public int registerObserver(GroupObserver can)
                {
                    return group.removeGroupMembers(deviceList, can);
                }

                @Override
                public void showError(Notice error)
                {
                    reportError(error);
                }
            })
            {
                @Override
                public void onGroupUpdated()
                {
                    UiThread.postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AppLog.logInfo("GroupSurroundOptionsPage", "Ex-leader done");
                        }
                    });
                }
            };

            // Synchronous status of the request. A failure is reported at once, while later
            // outcomes arrive through the observer.
            int result = group.removeGroupMembers(deviceList, localSubCallback);
            AppLog.logInfo("GroupSurroundOptionsPage", String.format(Locale.US, "%s.removeGroupMembers(LIST)=%d", group.toString(), result));
            if (!ErrorController.isSuccess(result))
            {
                reportError(ErrorController.createError(result));
            }
        }
        else
        {
            // Nothing matched the chosen kind, so the progress request raised above is closed
            // straight away and the listener is not notified.
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        }
    }

    /**
     * Called with a device id whenever a device's group state may have changed. If the id is in
     * deviceList and the device is gone or reports GS_NONE, it is dropped; an empty or never-built
     * list runs finishAfterDelay. Example: removing two surrounds leaves two entries. The first
     * call for a departed member leaves one and returns, and the second empties the list and
     * schedules the finish.
     */
    public void checkIfComplete(int deviceId)
    {
        if (getDeviceCount() > 0)
        {
            for (int index = 0; index < getDeviceCount(); index++)
            {
                if (deviceId == deviceList.getDevice(index).getId(false))
                {
                    // Find the matching AiosDeviceWrapper.
                    AiosDeviceWrapper device = AiosDeviceManager.getDevice(deviceId);
                    // A device no longer known to AiosDeviceManager counts as having left the
                    // group.
                    AiosDevice.GroupStatus status = (device == null)
                                                  ? AiosDevice.GroupStatus.GS_NONE
                                                  : device.getGroupStatus(true);
                    if(status == AiosDevice.GroupStatus.GS_NONE)
                    {
                        deviceList.remove(index);
                    }

                    AppLog.logInfo("GroupSurroundOptionsPage", String.format(Locale.US, "%s.checkIfComplete(%d)=%s", group.toString(), index, status.name()));
                }
            }

            // Some members have not yet left, so wait for later calls.
            if (getDeviceCount() != 0)
            {
                return;
            }
        }

        finishAfterDelay();
    }

    public int getGroupId()
    {
        return groupId;
    }

    @Override
    public GroupSurroundOptionsView getView()
    {
        GroupSurroundOptionsView view = (GroupSurroundOptionsView) createInflater().inflate(getOptionsLayoutId(), null);
        view.initViews(getOptionsLayoutId());
        return view;
    }

    public void removeSubs()
    {
        AppLog.logInfo("GroupSurroundOptionsPage", "Remove sub");
        removeSubMode = true;
        removeMembers();
    }

    public void removeSurrounds()
    {
        AppLog.logInfo("GroupSurroundOptionsPage", "Remove surrounds");
        removeSubMode = false;
        removeMembers();
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // With the listener dropped, a pending finishAfterDelay still dismisses the progress
        // request but notifies nothing.
        listener = null;
        group = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.edit_group);
    }

    public int getOptionsLayoutId()
    {
        return R.layout.group_surround_options_view;
    }

    /**
     * Implemented by the owner to refresh its view after the group's members change.
     */
    public interface Listener
    {
        void onVarietyChanged();
    }
}
