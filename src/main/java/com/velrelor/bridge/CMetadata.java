/*
 * Wraps a native metadata handle and reads typed values from it by MetadataKey, sending each key
 * as its getValue code. With no handle, the getters return false, 0 or an empty string, and clone
 * returns null. The constructors either adopt a handle or obtain one from initializeObject.
 * discard deletes the native object only when owner is true.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Metadata;

public class CMetadata implements Metadata, InternalObject {

	public CMetadata(long theObject, boolean theOwner, boolean internal, boolean internalOwner)
	{
		// With internal false, the handle is replaced by initializeObject(theObject,
		// internalOwner). With internal true, it is used as given.
		this(getInternalObject(theObject, theOwner, internal, internalOwner),theOwner);
	}

	private static long getInternalObject(long theObject, boolean theOwner, boolean internal, boolean internalOwner)
	{
		if (!internal)
		{
			theObject = initializeObject(theObject, internalOwner);
		}
		return theObject;
	}
	
	public CMetadata(long theObject, boolean theOwner)
	{
		internalObject = theObject;
		owner = theOwner;
	}

	public void discard()
	{
		// Zeroing the handle makes repeated discard calls no-ops and makes later getters return
		// their defaults.
		if (internalObject != 0 && owner)
		{
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	/**
	 * metadataTypeId must be non-null because its code is read directly.
	 */
	public boolean getBoolMetadata(MetadataKey metadataTypeId)
	{
		if (internalObject !=0)
		{
			return getBoolMetadata(internalObject, metadataTypeId.getValue());
		}
		return false;
	}

	public float getFloatMetadata(MetadataKey metadataTypeId)
	{
		if (internalObject != 0)
		{
			return getFloatMetadata(internalObject, metadataTypeId.getValue());
		}
		return 0;
	}

	public int getIntMetadata(MetadataKey metadataTypeId)
	{
		if (internalObject != 0)
		{
			return getIntMetadata(internalObject, metadataTypeId.getValue());
		}
		return 0;
	}

	public String getMetadata(MetadataKey metadataTypeId)
	{
		String result = "";
		if (internalObject != 0)
		{
			// Native bytes become a String through StringUtility, and a missing handle gives an
			// empty string.
			result = StringUtility.byteArrayToString(getMetadata(internalObject, metadataTypeId.getValue()));
		}
		return result;
	}

	public void setInternalObject(long object)
	{
		internalObject = object;
	}

	public long getInternalObject()
	{
		return internalObject;
	}

	
	/**
	 * The native copy is owned by the new wrapper. Returns null when either handle is zero. The
	 * native call returns the full long handle.
	 */
	public Metadata clone(){
		if (internalObject != 0){
			long cloneInternal = clone(internalObject);
			if (cloneInternal != 0){
				return new CMetadata(cloneInternal, true);
			}
		}
		return null;
	}
	

	private long internalObject;
	private boolean owner;
	private native static long initializeObject(long theObject, boolean theOwner);
	private native void deleteObject(long theObject);
	private native boolean getBoolMetadata(long theObject, long metadataTypeId);
	private native float getFloatMetadata(long theObject, long metadataTypeId);
	private native int getIntMetadata(long theObject, long metadataTypeId);
	private native byte[] getMetadata(long theObject, long metadataTypeId);
	
	private native long clone(long theObject);

    /**
     * internal is passed to initializeObject as its owner argument, and theOwner sets this
     * wrapper's flag.
     */
    public CMetadata(boolean theOwner, boolean internal){
        this(initializeObject(0, internal), theOwner);
    }

    public CMetadata(){
        this(true, true);
    }
}
