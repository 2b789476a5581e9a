/*
 * Delivers user-request results to a UserRequestObserver in two steps. success() or failure()
 * packs the observer, a native user handle and, for failures, an error code into an Object[] and
 * posts it to CallbackMessageService; if getInstance() returns null, the result is dropped. The
 * array's first two slots hold this class and "dispatchCallbacks". dispatchCallbacks reads the
 * type ordinal in slot 2 and calls onSuccess or onFailure, which read slots 3 to 5 and wrap a
 * non-zero handle in an owning CUser, passing null otherwise.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UserRequestObserver;

public class CUserRequestObserverHandler
{

  /**
   * Matches the name of dispatchCallbacks below, the method that reads these arrays.
   */
  private static final String callbackDispatcher = "dispatchCallbacks";
  
  private enum RequestCallbackType
  {
    SUCCESS,
    FAILURE
  }
  
  /**
   * Slot 2 holds an Integer ordinal: 0 for SUCCESS, 1 for FAILURE. Any other value is ignored.
   */
  public static void dispatchCallbacks(Object[] pParams)
  {
    Object  lCallbackType = pParams[2];    
    if(((Integer)lCallbackType).intValue() == RequestCallbackType.SUCCESS.ordinal())
    {
      onSuccess(pParams);
    }
    else if(((Integer)lCallbackType).intValue() ==  RequestCallbackType.FAILURE.ordinal())
    {
      onFailure(pParams);
    }
  }
  
  public static void success(UserRequestObserver pTarget, long pUserInternalInstance)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CUserRequestObserverHandler.class,
        callbackDispatcher,
        new Integer(RequestCallbackType.SUCCESS.ordinal()),
        pTarget,
        new Long(pUserInternalInstance)
      };
      lCallbackMessageService.postCallback(lArgs);
    }
  }
  
  public static void onSuccess(Object[] pParams)
  {
    UserRequestObserver lUserRequestObserver = (UserRequestObserver)pParams[3];
    long lUserInternalInstance = ((Long)pParams[4]).longValue();
    CUser lUser = null;
    if (lUserInternalInstance != 0)
    {
      // pPointer false and pInitialize true, so the handle goes through initializeObject(handle,
      // true) and the new CUser owns the result.
      lUser = new CUser(lUserInternalInstance, true, false, true);
    }
    lUserRequestObserver.onSuccess(lUser);
  }
  
  
  public static void failure(UserRequestObserver pTarget, long pUserInternalInstance, int pError)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CUserRequestObserverHandler.class,
        callbackDispatcher,
        new Integer(RequestCallbackType.FAILURE.ordinal()),
        pTarget,
        new Long(pUserInternalInstance),
        new Integer(pError)
      };
      lCallbackMessageService.postCallback(lArgs);
    } 
  } 
  
  public static void onFailure(Object[] pParams)
  {
    UserRequestObserver lUserRequestObserver = (UserRequestObserver)pParams[3];
    long lUserInternalInstance = ((Long)pParams[4]).longValue();
    CUser lUser = null;
    if (lUserInternalInstance != 0)
    {
      lUser = new CUser(lUserInternalInstance, true, false, true);
    }
    // The error code sits in slot 5, which only arrays built by failure() contain.
    lUserRequestObserver.onError(lUser, ((Integer)pParams[5]).intValue());
  } 
}
