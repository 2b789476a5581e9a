/*
 * Wraps a native device object, known only by the long handle in internalObject, behind the
 * AiosDevice interface. Almost every public method reads the handle and returns a fixed default
 * when it is zero: INVALID_NULL_ARG, false, 0, an empty string, null or a default enum constant.
 * Otherwise it forwards to the private native method of the same name. Along the way it turns byte
 * arrays into strings, native ints into enum constants by ordinal, and returned handles into new
 * wrapper objects. The owner flag decides whether discard, also reached through finalize, frees
 * the native object. Once it is freed the handle is zero, and every guarded call falls back to its
 * default.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;

public class CAiosDevice
implements AiosDevice,
InternalObject {
    /**
     * Native handle. Zero means there is no object: either none was created or discard has already
     * freed it.
     */
    private long internalObject;
    /**
     * True when this wrapper must delete the native object. Wrappers built with false never call
     * deleteObject.
     */
    private boolean owner;

    /**
     * Wraps an existing handle as it is, with no native call. A zero handle therefore gives a
     * wrapper whose guarded methods all return their defaults.
     */
    public CAiosDevice(long handle, boolean owner) {
        this.internalObject = handle;
        this.owner = owner;
    }

    /**
     * Asks native code for a fresh object, passing 0 as the starting handle, then wraps the handle
     * that comes back.
     */
    public CAiosDevice(boolean owner, boolean initFlag) {
        this(CAiosDevice.initializeObject(0L, initFlag), owner);
    }

    /**
     * Creates a new native object that this wrapper owns and frees on discard.
     */
    public CAiosDevice() {
        this(true, true);
    }

    /**
     * Wraps handle directly when initialized is true. Otherwise it first passes the handle through
     * initializeObject and wraps what comes back.
     */
    public CAiosDevice(long handle, boolean owner, boolean initialized, boolean initFlag) {
        this(CAiosDevice.getInternalObject(handle, owner, initialized, initFlag), owner);
    }

    // Creates the native object unless the given handle is already initialized.
    private static long getInternalObject(long handle, boolean owner, boolean initialized, boolean initFlag) {
        if (!initialized) {
            handle = CAiosDevice.initializeObject(handle, initFlag);
        }
        return handle;
    }

    /**
     * Native counterparts of the public methods. Each takes the handle explicitly as its first
     * argument, so the Java side chooses the target object and only calls these when the handle is
     * nonzero.
     */
    private native int addGroupMembers(long handle, long listHandle, GroupObserver observer);

    private native int clearError(long handle, int error);

    private native int createGroup(long handle, GroupObserver observer);

    private native int createGroupWithList(long handle, long listHandle, GroupObserver observer);

    private native void deleteObject(long handle);

    private native boolean getChannelInfo(long handle);

    private native byte[] getErrorTypeString(long handle, int error);

    private native long getGroup(long handle);

    private native int getGroupChannel(long handle);

    private native byte[] getGroupName(long handle);

    private native int getGroupStatus(long handle);

    private native int getGroupType(long handle);

    private native int getId(long handle, boolean flag);

    private native long getLeader(long handle);

    private native long getMediaPlayer(long handle);

    private native byte[] getName(long handle);

    private native long getZone(long handle);

    private native int getZoneStatus(long handle);

    private native int getZoningPermissions(long handle);

    private native long getZoningVersion(long handle);

    private native boolean hasCloudControl(long handle);

    private native boolean hasUPnPControl(long handle);

    /**
     * Static because the constructors call it before this object holds a handle. It returns the
     * native handle that the wrapper then stores.
     */
    private static native long initializeObject(long handle, boolean initFlag);

    private native boolean isGroupMember(long handle, long deviceHandle);

    private native boolean isStereoPairSupported(long handle);

    private native boolean isZoneLeader(long handle);

    private native boolean isZoneLeaderOf(long handle, long deviceHandle);

    private native boolean isZoneSlave(long handle);

    private native int removeGroupMembers(long handle, long listHandle, GroupObserver observer);

    private native int setDesiredGroupChannel(long handle, int channel);

    private native void setGroupName(long handle, String name);

    private native int swapChannels(long handle);

    private native int ungroup(long handle, GroupObserver observer, boolean flag);

    @Override
    public int addGroupMembers(DeviceList deviceList, GroupObserver groupObserver) {
        // INVALID_NULL_ARG is the result whenever the wrapper has no native object, whatever the
        // arguments are.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            // deviceList must implement InternalObject, because only its handle is passed to
            // native code, together with the observer.
            result = this.addGroupMembers(this.internalObject, ((InternalObject)deviceList).getInternalObject(), groupObserver);
        }
        return result;
    }

    @Override
    public int clearError(int error) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.clearError(this.internalObject, error);
        }
        return result;
    }

    @Override
    public int createGroup(GroupObserver groupObserver) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.createGroup(this.internalObject, groupObserver);
        }
        return result;
    }

    @Override
    public int createGroup(DeviceList deviceList, GroupObserver groupObserver) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            // The list overload forwards to a separate native entry, createGroupWithList, while
            // the observer-only overload uses the native createGroup.
            result = this.createGroupWithList(this.internalObject, ((InternalObject)deviceList).getInternalObject(), groupObserver);
        }
        return result;
    }

    @Override
    public void discard() {
        long handle = this.internalObject;
        // Only an owned, nonzero handle is freed. A non-owner wrapper keeps its handle, and
        // nothing here releases the native object.
        if (handle != 0L && this.owner) {
            this.deleteObject(handle);
            // Zeroing the handle turns a second discard, the later finalize and all guarded
            // methods into default-returning no-ops rather than calls on a freed handle.
            this.internalObject = 0L;
        }
    }

    @Override
    public void finalize() {
        // Lets garbage collection free owned native objects that were never discarded explicitly.
        this.discard();
    }

    @Override
    public boolean getChannelInfo() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.getChannelInfo(this.internalObject);
        }
        return result;
    }

    @Override
    public String getErrorTypeString(int error) {
        String result = "";
        long handle = this.internalObject;
        if (handle != 0L) {
            // Native code returns raw bytes, which StringUtility.byteArrayToString turns into the
            // String callers see. A zero handle yields an empty string.
            result = StringUtility.byteArrayToString(this.getErrorTypeString(this.internalObject, error));
        }
        return result;
    }

    @Override
    public AiosDevice getGroup() {
        AiosDevice group = null;
        long handle = this.internalObject;
        if (handle != 0L) {
            // Each call builds a new owning CAiosDevice around the returned handle, so discarding
            // that wrapper frees the group object. A zero group handle gives null.
            long groupHandle = this.getGroup(handle);
            if (groupHandle != 0L) {
                group = new CAiosDevice(groupHandle, true);
            }
        }
        return group;
    }

    @Override
    public AiosDevice.GroupChannel getGroupChannel() {
        AiosDevice.GroupChannel groupChannel = AiosDevice.GroupChannel.GC_UNKNOWN;
        long handle = this.internalObject;
        if (handle != 0L) {
            // The native int is used directly as an index into values(). For example, a return of
            // 0 selects the first declared GroupChannel constant. With no handle the result is
            // GC_UNKNOWN.
            groupChannel = AiosDevice.GroupChannel.values()[this.getGroupChannel(handle)];
        }
        return groupChannel;
    }

    public String getGroupName() {
        long handle = this.internalObject;
        String result = "";
        if (handle != 0L) {
            result = StringUtility.byteArrayToString(this.getGroupName(this.internalObject));
        }
        return result;
    }

    @Override
    public AiosDevice.GroupStatus getGroupStatus() {
        // With no handle, the first declared GroupStatus constant is returned. Otherwise the
        // native int indexes values() by declaration order.
        AiosDevice.GroupStatus groupStatus = AiosDevice.GroupStatus.values()[0];
        long handle = this.internalObject;
        if (handle != 0L) {
            groupStatus = AiosDevice.GroupStatus.values()[this.getGroupStatus(handle)];
        }
        return groupStatus;
    }

    @Override
    public AiosDevice.GroupType getGroupType() {
        // GT_NONE is the fallback. Native ints map to constants by declaration order, as in
        // getGroupChannel.
        AiosDevice.GroupType groupType = AiosDevice.GroupType.GT_NONE;
        long handle = this.internalObject;
        if (handle != 0L) {
            groupType = AiosDevice.GroupType.values()[this.getGroupType(handle)];
        }
        return groupType;
    }

    @Override
    public long getInternalObject() {
        return this.internalObject;
    }

    @Override
    public int getId(boolean flag) {
        // 0 is returned both for a missing handle and for a native id of 0, so callers cannot tell
        // the two apart from the value.
        int id = 0;
        long handle = this.internalObject;
        if (handle != 0L) {
            id = this.getId(handle, flag);
        }
        return id;
    }

    @Override
    public AiosDevice getLeader() {
        AiosDevice leader = null;
        long handle = this.internalObject;
        if (handle != 0L) {
            long leaderHandle = this.getLeader(handle);
            if (leaderHandle != 0L) {
                // As in getGroup, the leader comes back as a new owning wrapper, or null when
                // native code returns zero.
                leader = new CAiosDevice(leaderHandle, true);
            }
        }
        return leader;
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = null;
        long handle = this.internalObject;
        if (handle != 0L) {
            long playerHandle = this.getMediaPlayer(handle);
            if (playerHandle != 0L) {
                // Players are not wrapped here. The handle is resolved through
                // CPlayerObserverHandler.getPlayer, and callers get whatever MediaPlayer that
                // lookup returns.
                mediaPlayer = CPlayerObserverHandler.getPlayer(playerHandle);
            }
        }
        return mediaPlayer;
    }

    @Override
    public String getName() {
        long handle = this.internalObject;
        String result = "";
        if (handle != 0L) {
            result = StringUtility.byteArrayToString(this.getName(this.internalObject));
        }
        return result;
    }

    @Override
    public Zone getZone() {
        Zone zone = null;
        long handle = this.internalObject;
        if (handle != 0L) {
            long zoneHandle = this.getZone(handle);
            if (zoneHandle != 0L) {
                // A zone handle gets a new owning CZone. Null means either this device has no
                // handle or native code returned no zone.
                zone = new CZone(zoneHandle, true);
            }
        }
        return zone;
    }

    @Override
    public AiosDevice.ZoneStatus getZoneStatus() {
        // Same ordinal mapping as getGroupStatus, with the first declared ZoneStatus constant as
        // the fallback.
        AiosDevice.ZoneStatus zoneStatus = AiosDevice.ZoneStatus.values()[0];
        long handle = this.internalObject;
        if (handle != 0L) {
            zoneStatus = AiosDevice.ZoneStatus.values()[this.getZoneStatus(handle)];
        }
        return zoneStatus;
    }

    @Override
    public AiosDevice.ZonePermission getZoningPermissions() {
        // ZP_OK is returned when there is no handle, so a discarded device reports ZP_OK.
        AiosDevice.ZonePermission zonePermission = AiosDevice.ZonePermission.ZP_OK;
        long handle = this.internalObject;
        if (handle != 0L) {
            zonePermission = AiosDevice.ZonePermission.values()[this.getZoningPermissions(handle)];
        }
        return zonePermission;
    }

    public long getZoningVersion() {
        // Returns 0 with no handle; otherwise it returns the native long unchanged.
        long version = 0L;
        long handle = this.internalObject;
        if (handle != 0L) {
            version = this.getZoningVersion(handle);
        }
        return version;
    }

    @Override
    public boolean hasCloudControl() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.hasCloudControl(handle);
        }
        return result;
    }

    @Override
    public boolean hasUPnPControl() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.hasUPnPControl(handle);
        }
        return result;
    }

    @Override
    public boolean isGroupMember(AiosDevice aiosDevice) {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            // The other device must implement InternalObject, since only its handle goes to native
            // code alongside this one.
            result = this.isGroupMember(handle, ((InternalObject)aiosDevice).getInternalObject());
        }
        return result;
    }

    @Override
    public boolean isStereoPairSupported() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.isStereoPairSupported(handle);
        }
        return result;
    }

    public boolean isZoneLeader() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.isZoneLeader(handle);
        }
        return result;
    }

    @Override
    public boolean isZoneLeaderOf(AiosDevice aiosDevice) {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            // As in isGroupMember, the argument is reduced to its handle, so it must implement
            // InternalObject.
            result = this.isZoneLeaderOf(handle, ((InternalObject)aiosDevice).getInternalObject());
        }
        return result;
    }

    public boolean isZoneSlave() {
        boolean result = false;
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.isZoneSlave(handle);
        }
        return result;
    }

    @Override
    public int removeGroupMembers(DeviceList deviceList, GroupObserver groupObserver) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.removeGroupMembers(this.internalObject, ((InternalObject)deviceList).getInternalObject(), groupObserver);
        }
        return result;
    }

    @Override
    public int setDesiredGroupChannel(AiosDevice.GroupChannel groupChannel) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            // Sends groupChannel.getValue() to native code, not its ordinal. groupChannel must be
            // non-null whenever a handle is set, because getValue() is called on it.
            result = this.setDesiredGroupChannel(handle, groupChannel.getValue());
        }
        return result;
    }

    @Override
    public void setGroupName(String name) {
        long handle = this.internalObject;
        if (handle != 0L) {
            // With no handle the name is dropped, and since the method returns void the caller
            // gets no status.
            this.setGroupName(handle, name);
        }
    }

    @Override
    public void setInternalObject(long handle) {
        // Replaces the handle without freeing the previous one or changing owner, so a later
        // discard acts on the new handle under the old ownership.
        this.internalObject = handle;
    }

    @Override
    public int swapChannels() {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            result = this.swapChannels(handle);
        }
        return result;
    }

    @Override
    public int ungroup(GroupObserver groupObserver, boolean flag) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        long handle = this.internalObject;
        if (handle != 0L) {
            // groupObserver and flag are passed to native code as they are, and the status int it
            // returns becomes the result.
            result = this.ungroup(handle, groupObserver, flag);
        }
        return result;
    }
}
