/*
 * Wraps a native wireless profile handle, held as a long, and forwards each getter to a private
 * native method that takes that handle. Every public accessor checks for a zero handle first and,
 * if it finds one, returns a fallback instead of calling native code. The fallbacks are
 * INVALID_NULL_ARG's value for int results, an empty string for text, AUTH_OPEN or ENC_NONE for
 * the enums, and 0 for the key index. Text comes from native code as byte arrays and is decoded
 * through StringUtility. The native object is freed by discard, or by finalize, only when the
 * wrapper was created as owner.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.aios.aci.WirelessProfile;

/**
 * Java native wrapper class for implementing WirelessProfile interface.
 */
public class CWirelessProfile implements WirelessProfile, InternalObject {
    /**
     * Native handle. Zero means there is no object, and every accessor then returns its fallback.
     * discard sets it back to zero after deleting the object.
     */
    private long internalObject;
    /**
     * When true, discard deletes the native object. When false, the handle is borrowed and left
     * alive.
     */
    private boolean owner;

    /**
     * @param object
     *            - C++ representation of java object.
     * @param _owner
     *            - determines if this class should delete internal object.
     */
    public CWirelessProfile(long object, boolean _owner) {
        internalObject = object;
        owner = _owner;
    }

    /**
     * With isHeap true, the given handle is used as it is. Otherwise initializeObject builds the
     * handle from object and alloc.
     */
    private static long getInternalObject(long object, boolean owner, boolean isHeap, boolean alloc) {
        long resObj;
        if (isHeap) {
            resObj = object;
        } else {
            resObj = initializeObject(object, alloc);
        }
        return resObj;
    }

    private native static long initializeObject(long object, boolean alloc);

    private native void deleteObject(long object);

    private native int getBitRate(long object);

    private native byte[] getBssid(long object);

    private native int getChannel(long object);

    private native byte[] getSsid(long object);

    private native byte[] getPhyMode(long object);

    private native byte[] getPassphrase(long object);

    private native int getQuality(long object);

    private native int getRssi(long object);

    private native int getAuthMode(long object);

    private native int getEncryptionMethod(long object);

    private native byte[] getWepKeys(long object);

    private native int getKeyIndex(long object);

    private native int retrieveExtendedDetails(long object, WirelessDetailsRequestObserver observer);

    private native void cancel(long object, int requestId);

    public int getBitRate() {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return getBitRate(internalObject);
    }

    public int getChannel() {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return getChannel(internalObject);
    }

    public String getBssid() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getBssid(internalObject));
    }

    public String getSsid() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getSsid(internalObject));
    }

    public String getPhyMode() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getPhyMode(internalObject));
    }

    public String getPassphrase() {
        if (internalObject == 0)
            return "";
        return StringUtility.byteArrayToString(getPassphrase(internalObject));
    }

    public int getQuality() {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return getQuality(internalObject);
    }

    public int getRssi() {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return getRssi(internalObject);
    }

    public int retrieveExtendedDetails(WirelessDetailsRequestObserver observer) {
        if (internalObject == 0)
            return Status.Result.INVALID_NULL_ARG.getValue();
        return retrieveExtendedDetails(internalObject, observer);
    }

    public void cancel(int id) {
        // cancel has no result, so a zero handle just skips the native call.
        if (internalObject != 0)
            cancel(internalObject, id);
    }

    public ConfigDevice.AuthMode getAuthMode() {
        ConfigDevice.AuthMode tmp = ConfigDevice.AuthMode.AUTH_OPEN;
        if (internalObject != 0) {
            // The native int is used as an index into the declaration order of AuthMode, so native
            // values and enum order must match. A value outside that range throws
            // ArrayIndexOutOfBoundsException.
            tmp = ConfigDevice.AuthMode.values()[getAuthMode(internalObject)];
        }
        return tmp;
    }

    public ConfigDevice.Encryption getEncryptionMethod() {
        ConfigDevice.Encryption enc = ConfigDevice.Encryption.ENC_NONE;
        if (internalObject != 0) {
            // Uses the same ordinal mapping as getAuthMode: a native value of 0 selects the first
            // declared Encryption constant.
            enc = ConfigDevice.Encryption.values()[getEncryptionMethod(internalObject)];
        }
        return enc;
    }
    
    public String getWepKeys() {
        if (internalObject != 0) {
            return StringUtility.byteArrayToString(getWepKeys(internalObject));
        }
        return "";
    }

    public int getKeyIndex() {
        if (internalObject != 0) {
            return getKeyIndex(internalObject);
        }
        return 0;
    }

    public void discard() {
        // Zeroing the handle after deletion turns a second discard, including the one from
        // finalize, into a no-op instead of a double delete.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        // Releases the native object on garbage collection if discard was not called earlier.
        // Non-owning wrappers do nothing here.
        discard();
    }

    public long getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(long object) {
        internalObject = object;
    }

    /**
     * Creates a fresh native object through initializeObject with a zero source handle, then hands
     * it to the primary constructor.
     */
    public CWirelessProfile(boolean owner, boolean alloc) {
        this(initializeObject(0, alloc), owner);
    }

    public CWirelessProfile() {
        this(true, true);
    }

    /**
     * Used when wrapping an existing native value. With isHeap true the object is adopted
     * directly; otherwise initializeObject produces a handle from it.
     */
    public CWirelessProfile(long object, boolean owner, boolean isHeap, boolean alloc) {
        this(getInternalObject(object, owner, isHeap, alloc), owner);
    }
}
