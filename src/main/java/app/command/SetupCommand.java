package app.command;

import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;

import java.util.Locale;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.util.AppLog;

/**
 * Device host registered while a group change is in progress: it watches the host device and the
 * members (values of the list) and calls onFinished once all of them have joined the host, or
 * left it when the command removes them.
 */
public abstract class SetupCommand extends CapabilityProvider
{
    private final int hostId;
    private final SparseIntArray members;
    private final boolean removal;

    public SetupCommand(int hostId, SparseIntArray members, boolean removal)
    {
        this.hostId = hostId;
        this.members = members;
        this.removal = removal;
    }

    /** Called once the change is complete; the owner usually unregisters the command here. */
    public void onFinished()
    {
    }

    @Override
    public int getEventMask()
    {
        return EventType.GROUP_STATUS.getValue() | EventType.ZONE_STATUS.getValue();
    }

    @Override
    public int getPriority()
    {
        return 0;
    }

    @Override
    public boolean isUserSelectable()
    {
        return false;
    }

    @Override
    public String getName()
    {
        return String.format(Locale.US, "SetupCommand:%d", hostId);
    }

    @Override
    public void handleEvent(int id, EventType type)
    {
        if (id == hostId || members.indexOfValue(id) >= 0)
        {
            if (!isSilent())
            {
                AppLog.logInfo("Setup", String.format(Locale.US, "%s event %s from %d", getName(), type, id));
            }
            onHostUpdated();
        }
    }

    /** Finishes once the group is complete; a command that is not retryable finishes on its first update. */
    public void onHostUpdated()
    {
        if (isGroupComplete() || !isRetryable())
        {
            onFinished();
        }
    }

    /** True when every member is grouped or zoned with the host (none is, for a removal). */
    public boolean isGroupComplete()
    {
        AiosDeviceWrapper host = AiosDeviceManager.getDevice(hostId);
        if (host == null)
        {
            return false;
        }
        if (!waitsForMembers())
        {
            return isExistingGroup() || host.isGroupLeader() || getZoneStatus(true) == AiosDevice.ZoneStatus.ZS_LEAD;
        }
        boolean zoned = getZoneStatus(false) == AiosDevice.ZoneStatus.ZS_LEAD;
        for (int i = 0; i < members.size(); i++)
        {
            AiosDeviceWrapper member = AiosDeviceManager.getDevice(members.valueAt(i));
            boolean joined = member != null && member != host
                    && (host.isGroupMemberOf(member) || (zoned && host.isZoneLeaderOf(member)));
            if (joined == removal)
            {
                return false;
            }
        }
        return true;
    }

    /** Zone status of the host as the completion check sees it. */
    public AiosDevice.ZoneStatus getZoneStatus(boolean force)
    {
        AiosDeviceWrapper host = AiosDeviceManager.getDevice(hostId);
        return host != null ? host.getZoneStatus(force) : AiosDevice.ZoneStatus.ZS_NO_ZONE;
    }

    /** True when the host already led a group before the command. */
    public boolean isExistingGroup()
    {
        return false;
    }

    /** True when completion needs each member in the group, not just a group on the host. */
    public boolean waitsForMembers()
    {
        return true;
    }

    public boolean isRetryable()
    {
        return true;
    }

    public boolean isSilent()
    {
        return false;
    }
}
