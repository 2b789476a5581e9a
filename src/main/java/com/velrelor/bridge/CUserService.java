/*
 * Wraps a native user-service handle and forwards login, registration, password reset, location
 * retrieval, token lookup and cancellation to private native methods that take the handle first.
 * Without a handle, the int-returning calls give the INVALID_NULL_ARG code, getAuthToken gives ""
 * and cancel does nothing. Handle changes also go to CService through setInternalObject. mOwner
 * decides whether discard() and finalize() delete the native object. The observers passed in go to
 * native code along with the handle.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;

public class CUserService extends CService implements UserService
{
  private long     mInternalObject = 0;
  private boolean  mOwner = false;

  private native void deleteObject(long pInternalObject);
  private static native long initializeObject(long pInternalObject, boolean pOwner);
  private native void cancel(long pInternalObject, int pRequestId);
  private native byte[] getAuthToken(long pInternalObject, String pUsername, String pPassword);
  private native int login(long pInternalObject, String pUsername,String pPassword, UserRetrieveObserver pUserRetrieveObserver, boolean pRememberMe);
  private native int register(long pInternalObject, String pUsername,String pPassword, long pUserData, UserRetrieveObserver pUserRetrieveObserver);
  private native int resetPassword(long pInternalObject, String pEmail, UserRequestObserver pUserRequestObserver);
  private native int retrieveLocation(long pInternalObject, ContentObserver pContentObserver);

  // overrides from InternalObject
  public long getInternalObject()
  {
    return mInternalObject;
  }

  /**
   * Also passes the value to CService's setInternalObject.
   */
  public void setInternalObject(long pInternalObject)
  {
    mInternalObject = pInternalObject;
    super.setInternalObject(pInternalObject);
  }

  public void cancel(int pRequestId)
  {
    if(mInternalObject != 0)
    {
      cancel(mInternalObject, pRequestId);
    }
  }

  /**
   * Resets through setInternalObject(0) so CService gets 0 as well, and a repeated discard() or
   * finalize() skips the delete.
   */
  public void discard()
  {
    if(mInternalObject != 0 && mOwner == true)
    {
      deleteObject(mInternalObject);
      setInternalObject(0);
    }
  }

  /**
   * Converts the native byte array with StringUtility.byteArrayToString. Without a handle it
   * returns "" and never reaches native code.
   */
  public String getAuthToken(String pUsername, String pPassword)
  {
    String lValue = "";
    if(mInternalObject != 0)
    {
      lValue = StringUtility.byteArrayToString(getAuthToken(mInternalObject, pUsername, pPassword));
    }
    return lValue;
  }

  /**
   * Returns the native result, or INVALID_NULL_ARG without a handle; pRememberMe is passed
   * unchanged.
   */
  public int login(String pUsername,String pPassword, UserRetrieveObserver pUserRetrieveObserver, boolean pRememberMe)
  {
    if(mInternalObject != 0)
    {
      return login(mInternalObject, pUsername, pPassword, pUserRetrieveObserver, pRememberMe);
    }
    return Status.Result.INVALID_NULL_ARG.getValue();
  }

  /**
   * pUserData must implement InternalObject, as CUserData does, so its handle can be sent. A null
   * pUserData throws NullPointerException when this service has a handle.
   */
  public int register(String pUsername,String pPassword, UserData pUserData, UserRetrieveObserver pUserRetrieveObserver)
  {
    if(mInternalObject != 0)
    {
      return register(mInternalObject, pUsername, pPassword, ((InternalObject)pUserData).getInternalObject(), pUserRetrieveObserver);
    }
    return Status.Result.INVALID_NULL_ARG.getValue();
  }

  public int resetPassword(String pEmail, UserRequestObserver pUserRequestObserver)
  {
    if(mInternalObject != 0)
    {
      return resetPassword(mInternalObject, pEmail, pUserRequestObserver);
    }
    return Status.Result.INVALID_NULL_ARG.getValue();
  }

  public int retrieveLocation(ContentObserver pContentObserver)
  {
    if(mInternalObject != 0)
    {
      return retrieveLocation(mInternalObject, pContentObserver);
    }
    return Status.Result.INVALID_NULL_ARG.getValue();
  }

  public void finalize()
  {
    discard();
  }

  // constructors
  public CUserService(boolean pOwner, boolean pInitialize)
  {
    this(initializeObject(0, pInitialize), pOwner);
  }

  public CUserService()
  {
    // Owning instance from initializeObject(0, false), the same defaults as CUpgradeService().
    this(true, false);
  }

  public CUserService(long pInternalObject, boolean pOwner)
  {
    // CService gets the handle with false; mOwner here controls deletion in discard().
    super(pInternalObject, false);
    mInternalObject = pInternalObject;
    mOwner          = pOwner;
  }

  public CUserService(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    this(getInternalObject(pSourceObject, pOwner, pPointer, pInitialize), pOwner);
  }

  /**
   * With pPointer true the source value is the handle; otherwise initializeObject(pSourceObject,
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
