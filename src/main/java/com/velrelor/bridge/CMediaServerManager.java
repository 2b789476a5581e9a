/*
 * Wraps a native media server manager handle and hands out CMediaServer wrappers for the servers
 * it reports. Lookups by id, by index or for the current selection return null when the native
 * call yields 0. Each non-zero server handle is wrapped as an owner. Without a handle, counts and
 * setServer results are 0, and discard (also run from finalize) deletes the native object only
 * when owned.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.MediaServerManager;

public class CMediaServerManager implements MediaServerManager, InternalObject {

    /**
     * Leaves the handle at 0, so every method returns its default until setInternalObject supplies
     * a handle.
     */
    public CMediaServerManager() {
    }

    public CMediaServerManager(long theObject, boolean theOwner) {
        internalObject = theObject;
        owner = theOwner;
    }

    @Override
    public void discard() {
        // Zeroing the handle after deletion keeps a later finalize from deleting the same object
        // twice.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    public int getNumServers() {
        if (internalObject != 0) {
            return getNumServers(internalObject);
        }
        return 0;
    }

    /**
     * Each returned server is marked as owner, so it deletes its native object when discarded. The
     * native call returns the full long handle.
     */
    public MediaServer getCurrentServer() {
        if (internalObject != 0) {
            long serverObject = getCurrentServer(internalObject);
            if (serverObject != 0) {
                return new CMediaServer(serverObject, true);
            }
        }
        return null;
    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    /**
     * A 0 handle from native code means there is no server with that id, and the method returns
     * null.
     */
    public MediaServer getServerById(int id) {
        if (internalObject != 0) {
            long mediaServerObject = getServerById(internalObject, id);
            if (mediaServerObject != 0) {
                return new CMediaServer(mediaServerObject, true);
            }
        }
        return null;
    }

    /**
     * index is passed to native code as given, and a 0 result gives null.
     */
    public MediaServer getServerByIndex(int index) {
        if (internalObject != 0) {
            long mediaServerObject = getServerByIndex(internalObject, index);
            if (mediaServerObject != 0) {
                return new CMediaServer(mediaServerObject, true);
            }
        }
        return null;
    }

    @Override
    public void setInternalObject(long object) {
        internalObject = object;
    }

    /**
     * Returns 0 when no handle is held, and otherwise returns the native setServerId result.
     */
    public int setServer(int id) {
        if (internalObject != 0) {
            return setServerId(internalObject, id);
        }
        return 0;
    }

    /**
     * server must be a non-null InternalObject. Its native handle, not the wrapper itself, is sent
     * to native code.
     */
    public int setServer(MediaServer server) {
        if (internalObject != 0) {
            return setServerServer(internalObject, ((InternalObject)server).getInternalObject());
        }
        return 0;
    }
    @Override
    public void finalize() {
        discard();
    }

    /**
     * Native handle, where 0 means unset or already discarded.
     */
    private long internalObject;
    private boolean owner;

    private native static long initializeObject(long theObject, boolean theOwner);

    private native void deleteObject(long theObject);

    private native long getCurrentServer(long theObject);

    private native int getNumServers(long theObject);

    private native long getServerById(long theObject, int serverId);

    private native long getServerByIndex(long theObject, int serverIndex);

    private native int setServerId(long theObject, int serverId);

    private native int setServerServer(long theObject, long server);

}
