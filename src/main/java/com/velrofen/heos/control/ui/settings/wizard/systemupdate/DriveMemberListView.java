/*
 * Shows one update row for a whole device group and keeps that row following whichever group
 * member should be shown. The constructor copies the group's devices into driveMembers and
 * attaches a shared DriveMemberListener to each member's firmware update, while the item itself
 * listens only to the member it was created for. Every status or progress event from any member
 * runs updateTrackedMember, which re-sorts the members with DriveMemberComparator. When a
 * different member comes first, it moves the item's own listener to that member and reloads the
 * item through initConfig. trackedId is the state that links these steps.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import com.velrelor.aios.aci.FirmwareUpdateCapability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.FirmwareUpdateWrapper;
import app.devices.GroupRegistry;
import app.util.AppLog;
import app.devices.SoundbarDevice;

public class DriveMemberListView
        extends SystemUpdatePlayerItem
{
    /**
     * Members in the order of the last sort, so index 0 is the member the item should track.
     * Entries are added only in the constructor.
     */
    private List<SoundbarDevice> driveMembers = new ArrayList<SoundbarDevice>();
    private DeviceGroup group;
    /**
     * Id of the member whose update wrapper currently has this item registered as a listener. It
     * starts as leaderId.
     */
    private int trackedId;


    public DriveMemberListView(int groupId, int leaderId, UpdateCallback callback)
    {
        super(leaderId, "", callback);
        trackedId = leaderId;
        DriveMemberListener listener = new DriveMemberListener();
        // If no group has this id, the list stays empty and updateTrackedMember does nothing.
        group = GroupRegistry.findGroupById(groupId);
        if (group != null)
        {
            for (int i = 0; i < group.getDeviceCount(); ++i)
            {
                SoundbarDevice device = group.getDevice(i);
                driveMembers.add(device);
                FirmwareUpdateWrapper update = device.getFirmwareUpdate();
                if (update != null)
                {
                    // One listener instance is shared by all members, so a change on any of them
                    // triggers a re-sort.
                    update.addListener(listener);
                    // the item itself also tracks the member it was created for
                    if (device.getId() == leaderId)
                    {
                        update.addListener(this);
                    }
                }
            }
        }
    }

    private void updateTrackedMember()
    {
        if (!driveMembers.isEmpty())
        {
            // Finds the currently tracked member, to tell whether the head changed.
            SoundbarDevice leader = null;
            int currLeaderId = trackedId;
            for (SoundbarDevice member : driveMembers)
            {
                // If an id occurs twice, the last match wins. leader stays null when the tracked
                // member is not in the list, and then no listener is removed.
                if (member != null && member.getId() == currLeaderId)
                {
                    leader = member;
                }
            }
            // Sorts the list in place. Example: A at 40 percent, B at 10 percent and C with status
            // UPDATE_CURRENT sort as B, A, C, so B becomes the head.
            Collections.sort(driveMembers, new DriveMemberComparator());
            int newLeaderId = 0;
            SoundbarDevice newLeader = driveMembers.get(0);
            if (newLeader != null)
            {
                newLeaderId = newLeader.getId();
            }
            // An id of 0 counts as no member, so a null head never causes a switch. In the
            // example, once B also reaches UPDATE_CURRENT, A comes first and tracking moves from B
            // to A.
            if (currLeaderId != newLeaderId && newLeaderId != 0)
            {
                AppLog.logInfo("Update", String.format(Locale.US, "DriveMember: switch tracking from %d to %d", currLeaderId, newLeaderId));
                // stop listening to the current, replace with the new one
                if (leader != null)
                {
                    FirmwareUpdateWrapper update = leader.getFirmwareUpdate();
                    if (update != null)
                    {
                        update.removeListener(this);
                    }
                }
                // The item is re-initialised for the new member first, and then trackedId and the
                // listener registration follow it.
                initConfig(newLeaderId);
                trackedId = newLeaderId;
                FirmwareUpdateWrapper update = newLeader.getFirmwareUpdate();
                if (update != null)
                {
                    update.addListener(this);
                }
            }
        }
    }

    @Override
    protected String getPlayerName(SoundbarDevice device)
    {
        // Rows show the device's parent name rather than the device's own name.
        return device.getParentName();
    }

    @Override
    public int getPlayerId()
    {
        // The row reports the group's id, not the tracked member's id.
        return group.getId();
    }

    @Override
    protected boolean shouldListen()
    {
        // Returns false. This class attaches itself to the tracked member's update wrapper
        // directly, in the constructor and in updateTrackedMember.
        return false;
    }


    private class DriveMemberListener implements FirmwareUpdateWrapper.UpdateListener
    {
        /**
         * Accepts every id, because a change on any member can change the order.
         */
        @Override
        public boolean acceptsId(int id)
        {
            return true;
        }

        @Override
        public void onStatusChanged(FirmwareUpdateCapability.UpdateStatus status, int id)
        {
            updateTrackedMember();
        }

        /**
         * Level changes do not affect the sort order, so they are ignored.
         */
        @Override
        public void onLevelChanged(FirmwareUpdateCapability.UpdateLevel level, int id)
        {
        }

        @Override
        public void onProgressChanged(int progress, int id)
        {
            updateTrackedMember();
        }
    }

    private class DriveMemberComparator implements Comparator<SoundbarDevice>
    {
        /**
         * Puts members still updating first, with the lowest progress first, and members with
         * status UPDATE_CURRENT last. A member without an update wrapper counts as
         * UPDATE_STATUS_UNKNOWN.
         */
        @Override
        public int compare(SoundbarDevice left, SoundbarDevice right)
        {

            FirmwareUpdateCapability.UpdateStatus rStatus = FirmwareUpdateCapability.UpdateStatus.UPDATE_STATUS_UNKNOWN;
            FirmwareUpdateWrapper lu, ru;
            lu = left.getFirmwareUpdate();
            FirmwareUpdateCapability.UpdateStatus lStatus = (lu != null) ? lu.getUpdateStatus() : rStatus;
            ru = right.getFirmwareUpdate();
            if (ru != null)
            {
                rStatus = ru.getUpdateStatus();
            }
            // Left is checked first, so a left member that is UPDATE_CURRENT returns 1 whatever
            // right's status is.
            if (lStatus == FirmwareUpdateCapability.UpdateStatus.UPDATE_CURRENT)
            {
                AppLog.logInfo("Update", String.format("Compare DriveMember LEFT %s > RIGHT %s UPGRADE_CURRENT: return 1", left, right));
                return 1;
            }
            if (rStatus == FirmwareUpdateCapability.UpdateStatus.UPDATE_CURRENT)
            {
                AppLog.logInfo("Update", String.format("Compare DriveMember LEFT %s < RIGHT %s UPGRADE_CURRENT: return -1", left, right));
                return -1;
            }

            // Progress is compared only when both members have a wrapper. Example: 25 against 60
            // gives -1, so the 25 percent member sorts first. If either wrapper is missing, the
            // pair counts as equal.
            if (lu != null && ru != null)
            {
                int lp = lu.getUpdateProgress();
                int rp = ru.getUpdateProgress();
                if (lp == rp)
                {
                    return 0;
                }
                AppLog.logInfo("Update", String.format(Locale.US, "Compare DriveMember LEFT %s percent %d --- RIGHT %s percent %d", left, lp, right, rp));
                return (lp <= rp) ? -1 : 1;
            }
            return 0;
        }
    }


}
