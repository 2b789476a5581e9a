/*
 * Wraps a native user-data handle that only supports setting attributes. A caller fills it with
 * setMetadata and can pass it to CUserService.register, which sends its handle to native code.
 * With no handle, setMetadata returns false. mOwner decides whether discard() and finalize()
 * delete the native object, and the field is zeroed afterwards so a second delete is skipped.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;

public class CUserData implements UserData, InternalObject
{
  private long     mInternalObject = 0;
  private boolean  mOwner          = false;

  private native void deleteObject(long pInternalObject);
  private static native long initializeObject(long pInternalObject, boolean pOwner);
  private native boolean setMetadata(long pInternalObject, int pUserAttr, String pValue);
  public static native long factory();

  // overrides from InternalObject
  public long getInternalObject()
  {
    return mInternalObject;
  }

  public void setInternalObject(long pInternalObject)
  {
    mInternalObject = pInternalObject;
  }

  public void discard()
  {
    if(mInternalObject != 0 && mOwner == true)
    {
      deleteObject(mInternalObject);
      mInternalObject = 0;
    }
  }

  /**
   * The attribute travels as its getValue() code, computed only when a handle exists.
   */
  public boolean setMetadata(User.UserAttrs pUserAttr, String pValue)
  {
    if(mInternalObject != 0)
    {
      return setMetadata(mInternalObject, pUserAttr.getValue(), pValue);
    }
    return false;
  }

  public void finalize()
  {
    discard();
  }

  // constructors
  public CUserData(boolean pOwner, boolean pInitialize)
  {
    this(initializeObject(0, pInitialize), pOwner);
  }

  public CUserData()
  {
    // Default instance owns a handle from initializeObject(0, true).
    this(true, true);
  }

  public CUserData(long pInternalObject, boolean pOwner)
  {
    mInternalObject = pInternalObject;
    mOwner          = pOwner;
  }

  public CUserData(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    this(getInternalObject(pSourceObject, pOwner, pPointer, pInitialize), pOwner);
  }

  /**
   * With pPointer true the source is used as the handle; otherwise initializeObject(pSourceObject,
   * pInitialize) supplies it.
   */
  private static long getInternalObject(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    if(pPointer == false)
    {
      pSourceObject = initializeObject(pSourceObject, pInitialize);
    }
    return pSourceObject;
  }
}
