/*
 * Wraps a native share-configuration capability handle on top of CConfigCapability. The superclass
 * is given the same handle with ownership off, so deletion is left to this class. Each method
 * forwards the handle to a native call when it is non-zero. Int results for capability type,
 * error, index status and status are mapped to enum constants by position. String getters decode
 * native byte arrays with StringUtility, and share operations return INVALID_NULL_ARG when no
 * handle is held.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.SysaTroObserver;
import com.velrelor.aios.aci.Status;

public class CSysaTroCapability extends CConfigCapability implements SysaTroCapability{

	/**
	 * The superclass receives the handle with owner false. This class keeps its own copy of the
	 * handle and flag in its private fields, so its discard governs deletion.
	 */
	public CSysaTroCapability(long theObject, boolean theOwner){
		super(theObject, false);
		internalObject = theObject;
		owner = theOwner;
	}

	/**
	 * When internal is false, initializeObject(theObject, internalOwner) supplies the handle.
	 * Otherwise theObject is kept.
	 */
	private static long getInternalObject(long theObject, boolean theOwner, boolean internal, boolean internalOwner){
		if (!internal){
			theObject = initializeObject(theObject, internalOwner);
		}
		return theObject;
	}

	public int createShare(String name, String path, String username, String password){
		// Returns INVALID_NULL_ARG when no handle is held, and otherwise passes the native result
		// through.
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0){
			retVal = createShare(internalObject, name, path, username, password);
		}
		return retVal;
	}


	public int deleteShare(){
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0){
			retVal = deleteShare(internalObject);
		}
		return retVal;
	}

	public ConfigDevice.Capabilities getCapabilityType(){
		if (internalObject != 0){
			// The native int indexes Capabilities.values(). A value of 0 or below gives null, so
			// the first constant is never returned. A value at or past the array length would
			// throw.
			int capability = getCapabilityType(internalObject);
			if (capability > 0){
				return ConfigDevice.Capabilities.values()[capability];
			}
		}
		return null;
	}

	public com.velrelor.aios.aci.SysaTroCapability.NSError getError() {
		NSError error = NSError.ERROR_NONE;
		if (internalObject != 0){
			// Uses the same position mapping: for example, a native 2 selects NSError.values()[2],
			// while 0 or below keeps ERROR_NONE.
			int result = getError(internalObject);
            if (result > 0)
            {
                error = NSError.values()[result];
            }
		}
		return error;
	}

	public NSIndexStatus getIndexStatus(){
		NSIndexStatus index = NSIndexStatus.IS_UNKNOWN;
		if (internalObject != 0){
			// A result of 0 or below keeps IS_UNKNOWN. A positive result must be below
			// NSIndexStatus.values().length.
			int result = getIndexStatus(internalObject);
			if (result > 0){
				index = NSIndexStatus.values()[result];
			}
		}
		return index;
	}

	public String getName(){
		String result = "";
		if (internalObject != 0){
			result = StringUtility.byteArrayToString(getName(internalObject));
		}
		return result;
	}

	/**
	 * Decodes the stored password from native bytes, and returns an empty string when there is no
	 * handle.
	 */
	public String getPassword(){
		String result = "";
		if (internalObject != 0){
			result = StringUtility.byteArrayToString(getPassword(internalObject));
		}
		return result;
	}


	public String getSharePath(){
		String result = "";
		if (internalObject != 0){
			result = StringUtility.byteArrayToString(getSharePath(internalObject));
		}
		return result;
	}

	public NSStatus getStatus(){
		NSStatus status = NSStatus.STATUS_UNKNOWN;
		if (internalObject != 0){
			// A result of 0 or below keeps STATUS_UNKNOWN. A positive result must be below
			// NSStatus.values().length.
			int result = getStatus(internalObject);
			if (result > 0){
				status = NSStatus.values()[result];
			}
		}
		return status;
	}

	public String getUserName(){
		String result = "";
		if (internalObject != 0){
			result = StringUtility.byteArrayToString(getUserName(internalObject));
		}
		return result;
	}

	public boolean isMounted(){
		if (internalObject != 0){
			return isMounted(internalObject);
		}
		return false;
	}

	public boolean isSysaTroConfigured(){
		if (internalObject != 0){
			return isSysaTroConfigured(internalObject);
		}
		return false;
	}

	public int reIndex(){
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0){
			retVal = reIndex(internalObject);
		}
		return retVal;
	}

	public int remount(){
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0){
			retVal = remount(internalObject);
		}
		return retVal;
	}

	/**
	 * Updates only this class's private handle field. The handle given to the superclass
	 * constructor is not changed here.
	 */
	public void setInternalObject(long object){
		internalObject = object;
	}

	public int setSysaTroObserver(SysaTroObserver observer){
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0){
			// The observer object is passed to native code as given.
			retVal = setSysaTroObserver(internalObject, observer);
		}
		return retVal;
	}

	public long getInternalObject(){
		return internalObject;
	}

	/**
	 * Deletes the native object only when owned, and zeroing the handle keeps a second call from
	 * deleting it again.
	 */
	public void discard(){
		if (internalObject != 0 && owner){
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	private long internalObject;
	private boolean owner;
	private native static long initializeObject(long theObject, boolean theOwner);
	private native int createShare(long theObject, String name, String path, String username, String password);
	private native void deleteObject(long theObject);
	private native int deleteShare(long theObject);
	private native int getCapabilityType(long theObject);
	private native int getError(long theObject);
	private native int getIndexStatus(long theObject);
	private native byte[] getName(long theObject);
	private native byte[] getPassword(long theObject);
	private native byte[] getSharePath(long theObject);
    private native int getStatus(long theObject);
	private native byte[] getUserName(long theObject);
	private native boolean isMounted(long theObject);
	private native boolean isSysaTroConfigured(long theObject);
	private native int reIndex(long theObject);
	private native int remount(long theObject);
	private native int setSysaTroObserver(long theObject, SysaTroObserver observer);

    /**
     * internal is sent to initializeObject as its owner argument, while theOwner sets this
     * wrapper's flag.
     */
    public CSysaTroCapability(boolean theOwner, boolean internal){
        this(initializeObject(0, internal), theOwner);
    }

    /**
     * Both flags are true, giving a new native object that this wrapper owns.
     */
    public CSysaTroCapability(){
        this(true, true);
    }

    public CSysaTroCapability(long theObject, boolean theOwner, boolean internal, boolean internalOwner){
        this(getInternalObject(theObject, theOwner, internal, internalOwner), theOwner);
    }

}
