/*
 * Wraps a native access-point object held as a long handle and exposes its properties through
 * AccessPoint. Each getter checks the handle first and returns a fixed default (AUTH_OPEN,
 * ENC_NONE, 0 or an empty string) when it is 0; otherwise it forwards to a private native method
 * that takes the handle. The owner flag decides whether discard, also reached from finalize,
 * deletes the native object, and after deletion the handle is set to 0 so later calls take the
 * default path.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigDevice;

public class CAccessPoint implements AccessPoint, InternalObject {
    /**
     * Native handle, where 0 means no object, and every accessor checks for that before calling
     * into native code.
     */
    private long    internalObject;
    /**
     * Only when this is true does discard call deleteObject, so a non-owning wrapper never frees
     * the handle.
     */
    private boolean owner;

    public CAccessPoint(long pInternalObject, boolean owner) {
        this.internalObject = pInternalObject;
        this.owner = owner;
    }

    /**
     * With active true the given handle is used unchanged; otherwise initializeObject builds the
     * handle from it and paramActive.
     */
    private static long getInternalObject(long pInternalObject, boolean owner, boolean active, boolean paramActive) {
        if (active) {
            return pInternalObject;
        }
        return initializeObject(pInternalObject, paramActive);
    }

    @Override
    public void discard() {
        // Zeroing after the delete stops a second discard, or the later finalize, from deleting
        // the same object twice.
        if (this.internalObject != 0L && this.owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0L;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    @Override
    public ConfigDevice.AuthMode getAuthMode() {
        ConfigDevice.AuthMode authMode = ConfigDevice.AuthMode.AUTH_OPEN;
        if (this.internalObject != 0L) {
            // The native int indexes AuthMode in declaration order, so it must lie between 0 and
            // values().length - 1; any other value throws ArrayIndexOutOfBoundsException.
            authMode = ConfigDevice.AuthMode.values()[getAuthMode(this.internalObject)];
        }
        return authMode;
    }

    @Override
    public int getChannel() {
        int channel = 0;
        if (this.internalObject != 0L) {
            channel = getChannel(this.internalObject);
        }
        return channel;
    }

    @Override
    public ConfigDevice.Encryption getEncryptionMethod() {
        ConfigDevice.Encryption encryptionMethod = ConfigDevice.Encryption.ENC_NONE;
        if (this.internalObject != 0L) {
            // Uses the same ordinal mapping as getAuthMode, here into Encryption.
            encryptionMethod = ConfigDevice.Encryption.values()[getEncryptionMethod(this.internalObject)];
        }
        return encryptionMethod;
    }

    @Override
    public int getSignalQuality() {
        int signalQuality = 0;
        if (this.internalObject != 0L) {
            signalQuality = getSignalQuality(this.internalObject);
        }
        return signalQuality;
    }

    @Override
    public int getSignalRssi() {
        int signalRssi = 0;
        if (this.internalObject != 0L) {
            signalRssi = getSignalRssi(this.internalObject);
        }
        return signalRssi;
    }

    public int getSignalStrength() {
        int signalStrength = 0;
        if (this.internalObject != 0L) {
            signalStrength = this.getSignalStrength(this.internalObject);
        }
        return signalStrength;
    }

    @Override
    public String getSsid() {
        String ssid = "";
        if (this.internalObject != 0L) {
            // The native side returns the SSID as bytes, and StringUtility converts them into the
            // String.
            ssid = StringUtility.byteArrayToString(getSsid(this.internalObject));
        }
        return ssid;
    }

    public boolean hasWpsSupport() {
        boolean wpsSupport = false;
        if (this.internalObject != 0L) {
            wpsSupport = hasWpsSupport(this.internalObject);
        }
        return wpsSupport;
    }

    @Override
    public void setInternalObject(long internalObject) {
        // Replaces the handle without deleting the previous native object; a later discard acts on
        // the new handle when owner is true.
        this.internalObject = internalObject;
    }

    @Override
    public long getInternalObject() {
        return this.internalObject;
    }

    private native void deleteObject(long pInternalObject);

    private native int getAuthMode(long pInternalObject);

    private native int getChannel(long pInternalObject);

    private native int getEncryptionMethod(long pInternalObject);

    private native int getSignalQuality(long pInternalObject);

    private native int getSignalRssi(long pInternalObject);

    private native int getSignalStrength(long pInternalObject);

    private native byte[] getSsid(long pInternalObject);

    private native boolean hasWpsSupport(long pInternalObject);

    private static native long initializeObject(long pInternalObject, boolean pActive);

    public CAccessPoint(boolean owner, boolean active) {
        // Starts from a 0 handle, so the wrapped object is the one returned by
        // initializeObject(0L, active).
        this(initializeObject(0L, active), owner);
    }

    public CAccessPoint() {
        // Defaults to an owning wrapper built with active true, so discard will delete its object.
        this(true, true);
    }

    public CAccessPoint(long pInternalObject, boolean owner, boolean active, boolean paramActive) {
        // Resolves the handle through getInternalObject before delegating: an active handle is
        // wrapped as is, and any other is passed to initializeObject together with paramActive.
        this(getInternalObject(pInternalObject, owner, active, paramActive), owner);
    }
}
