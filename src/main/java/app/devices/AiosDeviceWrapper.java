/*
 * Wraps one AiosDevice and caches its primary and alternate ids, its name, its last fetched zone
 * and group statuses, and the ids recorded as its group members. Status getters return the cached
 * value unless force is true, and AiosDeviceManager forces a refetch when status events arrive.
 * After release() the device reference is null, and most device-backed calls fall back to a
 * default: INVALID_NULL_ARG for operations, false for queries, and null, GC_UNKNOWN or GT_NONE for
 * lookups. Leader, group and member lookups turn ids back into wrappers through
 * AiosDeviceManager's registry.
 */
package app.devices;

import android.util.SparseIntArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.pages.BasePage;
import app.util.AppLog;
import app.util.TextFormat;

/**
 *  A cache wrapper for an AiosDevice that keeps its ids, name and
 *  last known zone and group statuses.
 */
@SuppressWarnings({ "Convert2Lambda", "StringConcatenationInLoop", "unused" })
public class AiosDeviceWrapper {
    // Null after release(); most methods check it before calling into the device.
    private AiosDevice device;
    // id is getId(false), the registry key; altId is getId(true), which findDevice also matches.
    private int id, altId;
    // Captured at construction; getName refetches it only while it is empty.
    private String name;
    // The zone and group statuses start at the no-zone and no-group defaults and change only
    // through forced getter calls.
    private AiosDevice.ZoneStatus zoneStatus = AiosDevice.ZoneStatus.ZS_NO_ZONE;
    private AiosDevice.GroupStatus groupStatus = AiosDevice.GroupStatus.GS_NONE;
    // Member ids stored as both key and value; only the keys are read.
    private SparseIntArray groupMemberIds = new SparseIntArray();
    // Cleared by release(); the zone leader and follower checks test this flag instead of the
    // device reference.
    private boolean active = true;

    // Forces both status fetches so the cache starts in sync, then, if this device leads a group,
    // records every registered wrapper that passes isGroupMemberOf. AiosDeviceManager stores the
    // wrapper only after construction, so the scan covers previously registered devices only.
    public AiosDeviceWrapper(final AiosDevice aiosDevice) {
        this.device = aiosDevice;
        this.id = aiosDevice.getId(false);
        this.altId = aiosDevice.getId(true);
        this.name = aiosDevice.getName();
        getZoneStatus(true);
        getGroupStatus(true);
        if (isGroupLeader()) {
            AiosDeviceManager.forEachDevice(new BasePage<AiosDeviceWrapper>() {
                @Override public void handle(final AiosDeviceWrapper wrapper) {
                    if (isGroupMemberOf(wrapper)) {
                        addGroupMemberId(wrapper.getId());
                    }
                }
            });
        }
    }

    // Reads from the device, or returns GS_NONE after release; fetchZoneStatus below does the same
    // with ZS_NO_ZONE.
    private AiosDevice.GroupStatus fetchGroupStatus() {
        AiosDevice.GroupStatus groupStatus = AiosDevice.GroupStatus.GS_NONE;
        if (device != null) {
            groupStatus = device.getGroupStatus();
        }
        return groupStatus;
    }

    private AiosDevice.ZoneStatus fetchZoneStatus() {
        AiosDevice.ZoneStatus zoneStatus = AiosDevice.ZoneStatus.ZS_NO_ZONE;
        if (device != null) {
            zoneStatus = device.getZoneStatus();
        }
        return zoneStatus;
    }

    /**
     * Checks if another {@link AiosDeviceWrapper} is a zone member of this {@link AiosDeviceWrapper}
     *
     * @param other The {@link AiosDeviceWrapper} which we want to check if is our zone member
     *
     * @return <code>true</code> if the <code>other</code> is a zone member of this
     *          {@link AiosDeviceWrapper}, <code>false</code> if not.
     */
    public boolean isZoneLeaderOf(final AiosDeviceWrapper other) {
        // False when either wrapper is null or this wrapper has been released.
        return device != null && other != null && device.isZoneLeaderOf(other.getDevice());
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isZoned() {
        // Uses the cached zone status and the active flag, so a released wrapper is never zoned.
        return isZoneLeader() || isZoneFollower();
    }

    /**
     * Checks if this {@link AiosDeviceWrapper} is zoneable/unzoneable
     *
     * @return <code>false</code> if this {@link AiosDeviceWrapper}'s zoning permissions do not allow
     *          creating/removing zones, <code>true</code> otherwise.
     */
    public boolean canChangeZoning() {
        // Only ZP_NOT_ALLOWED_MRM denies zoning; a released wrapper yields null permissions, which
        // count as allowed.
        final AiosDevice.ZonePermission perms = device != null ? device.getZoningPermissions() : null;
        AppLog.logInfo("Data", String.format(Locale.US, "%s.getZoningPermissions()=%s",
                                             toString(), (perms != null ? perms.name() : perms)));
        return perms != AiosDevice.ZonePermission.ZP_NOT_ALLOWED_MRM;
    }

    // The device reference is dropped and the wrapper marked inactive; cached ids, name, statuses
    // and member ids are kept.
    public void release() {
        AppLog.logInfo("Data", String.format(Locale.US, "Release AIOS %s", toString()));
        this.active = false;
        this.device = null;
    }

    public void removeCachedMemberId(final int id) {
        // SparseIntArray.delete ignores ids that are not present.
        groupMemberIds.delete(id);
    }

    @SuppressWarnings("SameParameterValue")
    public int removeGroupMembers(final DeviceList devices, final GroupObserver observer) {
        // Starts from INVALID_NULL_ARG, which is returned after release; otherwise the device's
        // result code is passed through, as in the other group operations below.
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        if (device != null) {
            error = device.removeGroupMembers(devices, observer);
        }
        return error;
    }

    @SuppressWarnings({ "WeakerAccess", "unused" })
    public int setGroupChannel(final AiosDevice.GroupChannel channel) {
        if (device != null) {
            return device.setDesiredGroupChannel(channel);
        }
        return Status.Result.INVALID_NULL_ARG.getValue();
    }

    @SuppressWarnings("WeakerAccess")
    public void setGroupName(final String name) {
        AppLog.logInfo("Data", String.format(Locale.US, "%s.setGroupName(%s)", toString(), name));
        if (device != null) {
            device.setGroupName(name);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public int swapGroupChannels() {
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        if (device != null) {
            error = device.swapChannels();
        }
        return error;
    }

    public int ungroup(final GroupObserver observer, final boolean removeAll) {
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        if (device != null) {
            error = device.ungroup(observer, removeAll);
        }
        return error;
    }

    public void addGroupMemberId(final int id) {
        // Keyed by id, so adding the same id twice keeps one entry.
        groupMemberIds.put(id, id);
    }

    public int addGroupMembers(final DeviceList devices, final GroupObserver observer) {
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        if (device != null) {
            error = device.addGroupMembers(devices, observer);
        }
        return error;
    }

    public AiosDevice getDevice() {
        return device;
    }

    // Finds the group's PlayerController by the group's primary id, looking up id 0 when there is
    // no group. It calls the device without a null check, so the wrapper must not be released.
    public PlayerController getGroupInfo() {
        final AiosDevice group = device.getGroup();
        return PlayerManager.getPlayerById(group != null ? group.getId(false) : 0);
    }

    // Resolves the group to a registered wrapper, falling back to this wrapper when there is no
    // group or the group is not registered; like getGroupInfo it needs a live device.
    public AiosDeviceWrapper getGroupOrSelf() {
        final AiosDevice group = device.getGroup();
        final AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice(group != null ?
                                                                      group.getId(false) : 0);
        return wrapper != null ? wrapper : this;
    }

    public AiosDevice.GroupChannel getGroupChannel() {
        if (device != null) {
            return device.getGroupChannel();
        }
        return AiosDevice.GroupChannel.GC_UNKNOWN;
    }

    // Returns the field itself, so callers can clear and refill it in place.
    public SparseIntArray getGroupMemberIds() {
        return groupMemberIds;
    }

    // With force true the status is refetched (GS_NONE after release) and cached; otherwise the
    // cached value is returned. Each call logs, including the unforced reads made by isGroupLeader
    // and isInSpeakerGroup.
    public AiosDevice.GroupStatus getGroupStatus(final boolean force) {
        if (force) {
            groupStatus = fetchGroupStatus();
        }
        AppLog.logInfo("Data", String.format(Locale.US, "%s.getGroupStatus(%s)=%s",
                                             toString(), force ? "forced" : "",
                                             groupStatus.name()));
        return groupStatus;
    }

    public AiosDevice.GroupType getGroupType() {
        AiosDevice.GroupType groupType = AiosDevice.GroupType.GT_NONE;
        if (device != null) {
            groupType = device.getGroupType();
        }
        return groupType;
    }

    public int getId() {
        return id;
    }

    public boolean hasChannelInfo() {
        // False after release.
        return device != null ? device.getChannelInfo() : false;
    }

    /**
     * Gets leader of this {@link AiosDeviceWrapper} or this {@link AiosDeviceWrapper} if it
     * isn't a follower.
     *
     * @return The leader {@link AiosDeviceWrapper} if this {@link AiosDeviceWrapper}
     *          does have a leader device, the same {@link AiosDeviceWrapper} if it isn't a
     *          follower.
     */
    public AiosDeviceWrapper getLeaderOrSelf() {
        if (device != null) {
            final AiosDevice leader = device.getLeader();
            if (leader != null) {
                // A leader that is not in the registry falls through to returning this wrapper, as
                // does a released wrapper.
                final AiosDeviceWrapper wrapper = AiosDeviceManager.getDevice(leader.getId(false));
                if (wrapper != null) {
                    return wrapper;
                }
            }
        }
        return this;
    }

    public String getName() {
        // Refetches only while the cached name is empty and the device is still attached;
        // otherwise the cached name, possibly empty, is returned.
        if (TextFormat.isEmpty(name) && device != null) {
            name = device.getName();
        }
        return name;
    }

    public int getAltId() {
        return altId;
    }

    /**
     * Gets the Zone information of this {@link AiosDeviceWrapper}'s AiosDevice.
     * @return
     *          Device zone information, null if the device has been released.
     */
    public Zone getZone() {
        if (device != null) {
            return device.getZone();
        }
        return null;
    }

    public AiosDevice.ZoneStatus getZoneStatus(final boolean force) {
        // Same caching rule as getGroupStatus, with ZS_NO_ZONE after release.
        if (force) {
            zoneStatus = fetchZoneStatus();
        }
        AppLog.logInfo("Data", String.format(Locale.US, "%s.getZoneStatus(%s)=%s",
                                             toString(), force ? "forced" : "",
                                             zoneStatus.name()));
        return zoneStatus;
    }

    @SuppressWarnings("WeakerAccess")
    public int createGroupWithMembers(final DeviceList members, final GroupObserver observer) {
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        // Create AIOS group.
        if (device != null) {
            // Uses the createGroup overload that takes a member list; createGroup below calls the
            // overload without one.
            error = device.createGroup(members, observer);
        }
        return error;
    }

    @SuppressWarnings("WeakerAccess")
    public int createGroup(final GroupObserver observer) {
        int error = Status.Result.INVALID_NULL_ARG.getValue();
        if (device != null) {
            error = device.createGroup(observer);
        }
        return error;
    }

    public boolean isCloudControlled() {
        return device != null && device.hasCloudControl();
    }

    public boolean isUpnpControlled() {
        return device != null && device.hasUPnPControl();
    }

    @Override public String toString() {
        // Reads the name field directly rather than getName(), so the status getters' logging
        // never calls into the device.
        return String.format(Locale.US, "AIOS: %s, id=%d", name, id);
    }

    // Needs UPnP control on the device, and any PlayerController or SoundbarDevice registered
    // under the primary id must also support UPnP; a missing controller or device does not block
    // control. A released wrapper is never controllable.
    public boolean isControllable() {
        final PlayerController controller = PlayerManager.getPlayerById(getId());
        final SoundbarDevice device = DeviceRegistry.getDevice(getId());
        return isUpnpControlled() &&
               (controller == null || controller.supportsUPnP()) &&
               (device == null || device.hasUPnPControl());
    }

    public boolean isGroupLeader() {
        // Uses the cached status without refetching.
        return getGroupStatus(false) == AiosDevice.GroupStatus.GS_LEADER;
    }

    public boolean isGroupMemberOf(final AiosDeviceWrapper other) {
        return (device != null && other != null) && device.isGroupMember(other.getDevice());
    }

    public boolean isInSpeakerGroup() {
        final AiosDevice.GroupStatus status = getGroupStatus(false);
        // Leader or member by cached status; GS_NONE and any other status return false.
        return status == AiosDevice.GroupStatus.GS_LEADER || status == AiosDevice.GroupStatus.GS_MEMBER;
    }

    /**
     * The wrappers of the cached group member ids that are still known; the group itself is not
     * among them.
     */
    public List<AiosDeviceWrapper> getMembers() {
        // Ids no longer in the registry are skipped, so the list can be shorter than the member id
        // array; order follows ascending member id.
        final List<AiosDeviceWrapper> members = new ArrayList<>();
        for (int i = 0; i < groupMemberIds.size(); i++) {
            final AiosDeviceWrapper member = AiosDeviceManager.getDevice(groupMemberIds.keyAt(i));
            if (member != null) {
                members.add(member);
            }
        }
        return members;
    }

    public boolean containsDevice(final AiosDeviceWrapper other) {
        // Checks only the cached member ids, by the other wrapper's primary id, with no device
        // call.
        return other != null && groupMemberIds.indexOfKey(other.getId()) >= 0;
    }

    /**
     * Both are zoned and follow the same zone leader.
     */
    public boolean sharesZoneWith(final AiosDeviceWrapper other) {
        // Example: two zoned wrappers whose getLeaderOrSelf both resolve to id 7 match; a wrapper
        // that is not zoned never matches, even with the same leader id.
        return other != null && isZoned() && other.isZoned()
               && getLeaderOrSelf().getId() == other.getLeaderOrSelf().getId();
    }

    public boolean isZoneLeader() {
        // A released wrapper reports false even though its cached status is kept.
        if (active) {
            return getZoneStatus(false) == AiosDevice.ZoneStatus.ZS_LEAD;
        }
        return false;
    }

    public boolean isZoneFollower() {
        return active && getZoneStatus(false) == AiosDevice.ZoneStatus.ZS_SLAVE;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean supportsStereoPair() {
        // False after release.
        return device != null ? device.isStereoPairSupported() : false;
    }
}
