/*
 * Wraps a native zone handle and forwards volume, mute, minimise, membership and naming calls to
 * private native methods that take that handle. Each public method checks for a zero handle first
 * and returns a fallback. The fallbacks are false for boolean calls, 0 for volume, counts and most
 * int results, INVALID_NULL_ARG's value for minimise, an empty string for text, and null for
 * getMember. Devices passed in are unwrapped to their native handles through InternalObject, and
 * members read back are wrapped in new CAiosDevice objects. discard or finalize deletes the native
 * zone only when owner is true.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;
import com.velrelor.aios.aci.ZoneObserver;

/**
 * Java native wrapper class for implementing Zone interface.
 */
public class CZone implements Zone, InternalObject {
    /**
     * Native zone handle. Zero disables all forwarding, and discard resets it to zero after
     * deletion.
     */
    private long internalObject;
    /**
     * Decides whether discard deletes the native zone or leaves it to another holder.
     */
    private boolean owner;

    /**
     * @param object
     *            - C++ representation of java object.
     * @param _owner
     *            - determines if this class should delete internal object.
     */
    public CZone(long object, boolean _owner) {
        internalObject = object;
        owner = _owner;
    }

    private static long getInternalObject(long object, boolean owner, boolean isHeap, boolean alloc) {
        long resObj;
        if (isHeap) {
            resObj = object;
        } else {
            resObj = initializeObject(object, alloc);
        }
        return resObj;
    }

    private static native long initializeObject(long object, boolean alloc);

    private native void deleteObject(long object);

    private native byte[] getId(long object);

    private native byte[] getName(long object);

    private native int setName(long object, String name);

    private native int getNumMembers(long object);

    private native long getMember(long object, int index);

    private native boolean startVolumeChange(long object);

    private native boolean volumeUp(long object, long volume);

    private native boolean volumeDown(long object, long volume);

    private native boolean setVolume(long object, long volume);

    private native long getVolume(long object);

    private native boolean setMute(long object, boolean mute);

    private native boolean isMute(long object);

    private native boolean isMinimised(long object);

    private native int minimise(long object, boolean state);

    private native int disband(long object, ZoneObserver observer);

    private native int addMember(long object, long device);

    private native int removeMember(long object, long device);

    private native int execute(long object, ZoneObserver observer);

    private native boolean isMember(long object, long device);

    private native void cancel(long object);

    public boolean startVolumeChange() {
        if (internalObject == 0)
            return false;
        return startVolumeChange(internalObject);
    }

    public String getId() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getId(internalObject));
    }

    public boolean volumeUp(long volume) {
        if (internalObject == 0)
            return false;
        return volumeUp(internalObject, volume);
    }

    public boolean volumeDown(long volume) {
        if (internalObject == 0)
            return false;
        return volumeDown(internalObject, volume);
    }

    public boolean setVolume(long volume) {
        if (internalObject == 0)
            return false;
        return setVolume(internalObject, volume);
    }

    public long getVolume() {
        if (internalObject == 0)
            return 0;
        return getVolume(internalObject);
    }

    public boolean setMute(boolean state) {
        if (internalObject == 0)
            return false;
        return setMute(internalObject, state);
    }

    public boolean isMute() {
        if (internalObject == 0)
            return false;
        return isMute(internalObject);
    }

    public boolean isMinimised() {
        if (internalObject == 0)
            return false;
        return isMinimised(internalObject);
    }

    public int minimise(boolean state) {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return minimise(internalObject, state);
    }

    public int disband(ZoneObserver observer) {
        // A zero handle here returns 0, not the INVALID_NULL_ARG value that minimise returns.
        if (internalObject == 0)
            return 0;
        return disband(internalObject, observer);
    }

    public int addMember(AiosDevice device) {
        if (internalObject == 0)
            return 0;
        // The device must implement InternalObject; any other AiosDevice fails the cast with
        // ClassCastException. The native side receives only the device handle, not the Java
        // wrapper.
        return addMember(internalObject, ((InternalObject) device).getInternalObject());
    }

    public int removeMember(AiosDevice device) {
        if (internalObject == 0)
            return 0;
        return removeMember(internalObject, ((InternalObject) device).getInternalObject());
    }

    public AiosDevice getMember(int idx) {
        if (internalObject != 0) {
            // A zero return from native code means there is no member at that index, and the
            // method then returns null.
            long memberObject = getMember(internalObject, idx);
            if (memberObject != 0) {
                // The new wrapper is created as owner, so discarding or finalizing it deletes this
                // member handle. Each call builds a separate wrapper around the handle it
                // received.
                return new CAiosDevice(memberObject, true);
            }
        }
        return null;
    }

    public int getNumMembers() {
        if (internalObject == 0)
            return 0;
        return getNumMembers(internalObject);
    }

    public int execute(ZoneObserver observer) {
        if (internalObject == 0)
            return 0;
        return execute(internalObject, observer);
    }

    public boolean isMember(AiosDevice device) {
        if (internalObject == 0)
            return false;
        // Uses the same InternalObject cast as addMember, so the membership test runs on native
        // handles.
        return isMember(internalObject, ((InternalObject) device).getInternalObject());
    }

    public void cancel() {
        if (internalObject != 0)
            cancel(internalObject);
    }

    public String getName() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getName(internalObject));
    }

    public int setName(String name) {
        if (internalObject == 0)
            return 0;
        return setName(internalObject, name);
    }

    public void discard() {
        // The handle is cleared after deletion, so the later finalize call does nothing.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    public long getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(long object) {
        internalObject = object;
    }

    /**
     * Allocates a new native zone through initializeObject with a zero source handle.
     */
    public CZone(boolean _owner, boolean alloc) {
        this(initializeObject(0, alloc), _owner);
    }

    public CZone() {
        this(true, true);
    }

    /**
     * With isHeap true the given handle is adopted. Otherwise initializeObject derives one from it
     * using alloc.
     */
    public CZone(long object, boolean _owner, boolean isHeap, boolean alloc) {
        this(getInternalObject(object, _owner, isHeap, alloc), _owner);
    }

}
