/*
 * Implements ZoneFactory by forwarding zone creation and member add and remove to native methods
 * bound to a stored handle. Zone creation reports its outcome through the supplied ZoneObserver
 * rather than a return value. Calls on a zero handle are skipped, and addMember returns 0 in that
 * case. The native handle is released by discard or finalize only when the wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ZoneFactory;
import com.velrelor.aios.aci.ZoneObserver;

public class CZoneFactory extends ZoneFactory implements InternalObject {
    private long internalObject;
    private boolean owner;

    /**
     * @param object
     *            - C++ representation of java object.
     * @param _owner
     *            - determines if this class should delete internal object.
     */
    public CZoneFactory(long object, boolean _owner) {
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

    private native void createZone(long object, String name, ZoneObserver observer);

    private native void removeMember(long object, long device);

    private native int addMember(long object, long device);

    /**
     * Public static entry that returns a new native factory handle, suitable for the
     * CZoneFactory(long, boolean) constructor.
     */
    public static native long factoryCreate();

    @Override
    public void createZone(String name, ZoneObserver observer) {
        if (internalObject != 0)
            createZone(internalObject, name, observer);
    }

    @Override
    public void removeMember(AiosDevice device) {
        // Unwraps the device through InternalObject; a device that does not implement it throws
        // ClassCastException.
        if (internalObject != 0)
            removeMember(internalObject, ((InternalObject) device).getInternalObject());
    }

    @Override
    public int addMember(AiosDevice device) {
        if (internalObject == 0)
            return 0;
        return addMember(internalObject, ((InternalObject) device).getInternalObject());
    }

    public void discard() {
        // Clearing the handle keeps finalize from deleting the native factory a second time.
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

    public CZoneFactory(boolean _owner, boolean alloc) {
        this(initializeObject(0, alloc), _owner);
    }

    public CZoneFactory() {
        this(true, true);
    }

    public CZoneFactory(long object, boolean _owner, boolean isHeap, boolean alloc) {
        this(getInternalObject(object, _owner, isHeap, alloc), _owner);
    }
}
