/*
 * Wraps a native device-information object and reads physical and logical device names, IDs and
 * discovery codes through its long handle. Each public typed or no-argument reader returns 0 or an
 * empty string, without a native call, when the handle is 0. discard frees the native object only
 * when this wrapper owns it, and zeroes the handle afterwards.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.DeviceInfo;

public class CDeviceInfo implements DeviceInfo, InternalObject {

  // Either wraps the given native handle or creates a new native object from it.
  private static long getInternalObject(long handle, boolean owner, boolean existing, boolean nativeOwner) {
	  return (existing) ? handle : initializeObject(handle, nativeOwner);
  }

  private long internalObject;
  private boolean owner;

  public CDeviceInfo(boolean owner, boolean nativeOwner) {
    this(initializeObject(0, nativeOwner), owner);
  }

  public CDeviceInfo() {
    this(true, true);
  }

  public CDeviceInfo(long internalObject, boolean owner) {
    this.internalObject = internalObject;
    this.owner = owner;
  }

  public CDeviceInfo(long handle, boolean owner, boolean existing, boolean nativeOwner) {
    this(getInternalObject(handle, owner, existing, nativeOwner), owner);
  }

  public void discard() {
    if (internalObject != 0 && owner) {
      deleteObject(internalObject);
      internalObject = 0;
    }
  }

  public void finalize() {
    discard();
  }

  private native void deleteObject(long handle);

	private static native long initializeObject( long handle, boolean owner );

	/**
	 * Takes the raw handle and an index; the typed overload below supplies that index from
	 * LogicDeviceType's value field, not its ordinal.
	 */
	public native int getLogicDeviceDiscoveryCode(long handle, int index);

	public int getLogicDeviceDiscoveryCode( LogicDeviceType deviceType ) {
		int type = 0;
		if( internalObject != 0 ) {
			type = getLogicDeviceDiscoveryCode(internalObject, deviceType.value);
		}
		return type;
	}

	public native int getLogicDeviceID(long handle, int index);

	public int getLogicDeviceID( LogicDeviceType deviceType ) {
		int type = 0;
		if( internalObject != 0 ) {
			type = getLogicDeviceID(internalObject, deviceType.value);
		}
		return type;
	}

	public native byte[] getLogicDeviceName(long handle, int index);

	/**
	 * StringUtility.byteArrayToString converts the name bytes; a null deviceType throws
	 * NullPointerException when a handle is present.
	 */
	public String getLogicDeviceName( LogicDeviceType deviceType ) {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getLogicDeviceName(internalObject, deviceType.value));
		}
		return type;
	}

	private native int getPhysicDeviceDiscoveryCode(long handle);

	public int getPhysicDeviceDiscoveryCode() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getPhysicDeviceDiscoveryCode(internalObject);
		}
		return type;
	}

	private native byte[] getPhysicDeviceName(long handle);

	public String getPhysicDeviceName() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getPhysicDeviceName(internalObject));
		}
		return type;
	}

	/**
	 * Replaces the handle without deleting the old native object or changing owner.
	 */
	public void setInternalObject(long internalObject) {
		this.internalObject = internalObject;
	}

	public long getInternalObject() {
		return internalObject;
	}
}
