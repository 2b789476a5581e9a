/*
 * Delivers user-retrieval results to a UserRetrieveObserver by the same post-and-dispatch path.
 * error(), addUser() and complete() each build an Object[] naming this class and
 * "dispatchCallbacks", add the RetrieveCallbackType ordinal and the observer, and post it to
 * CallbackMessageService when getInstance() is not null. dispatchCallbacks maps the ordinal back
 * to onError, onAddUser or onComplete. Slot 4 depends on the kind: an Integer error code, a Long
 * user handle, or nothing for completion. onAddUser wraps a non-zero handle in an owning CUser and
 * passes null for a zero handle.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UserRetrieveObserver;

public class CUserRetrieveObserverHandler
{

  private static final String callbackDispatcher = "dispatchCallbacks";
  
  /**
   * Only these ordinals travel in the array: ERROR 0, ADDUSER 1, COMPLETE 2. Senders and
   * dispatcher both use this enum.
   */
  private enum RetrieveCallbackType
  {
    ERROR,
    ADDUSER,
    COMPLETE
  }
  
  public static void dispatchCallbacks(Object[] pParams)
  {
    // For example, an array from addUser() carries Integer 1 here and goes to onAddUser. Values
    // outside 0 to 2 are ignored.
    Object  lCallbackType = pParams[2];    
    if(((Integer)lCallbackType).intValue() == RetrieveCallbackType.ERROR.ordinal())
    {
      onError(pParams);
    }
    else if(((Integer)lCallbackType).intValue() ==  RetrieveCallbackType.ADDUSER.ordinal())
    {
      onAddUser(pParams);
    }
    else if(((Integer)lCallbackType).intValue() ==  RetrieveCallbackType.COMPLETE.ordinal())
    {
      onComplete(pParams);
    }     
  }
  
  public static void error(UserRetrieveObserver pTarget, int pError)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CUserRetrieveObserverHandler.class,
        callbackDispatcher,
        new Integer(RetrieveCallbackType.ERROR.ordinal()),
        pTarget,
        new Integer(pError)
      };
      lCallbackMessageService.postCallback(lArgs);
    }
  }
  
  public static void onError(Object[] pParams)
  {
    UserRetrieveObserver lUserRetrieveObserver = (UserRetrieveObserver)pParams[3];
    // Slot 4 is an Integer here, not the Long that addUser arrays carry.
    lUserRetrieveObserver.onError(((Integer)pParams[4]).intValue());
  }
  
  public static void addUser(UserRetrieveObserver pTarget, long pUserInternalInstance)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CUserRetrieveObserverHandler.class,
        callbackDispatcher,
        new Integer(RetrieveCallbackType.ADDUSER.ordinal()),
        pTarget,
        new Long(pUserInternalInstance)
      };
      lCallbackMessageService.postCallback(lArgs);
    }
  }
  
  public static void onAddUser(Object[] pParams)
  {
    UserRetrieveObserver lUserRetrieveObserver = (UserRetrieveObserver)pParams[3];
    long lUserInternalInstance = ((Long)pParams[4]).longValue();
    CUser lUser = null;
    if (lUserInternalInstance != 0)
    {
      // Same owning wrap as in the request handler: initializeObject(handle, true) runs, and the
      // CUser deletes the result when discarded.
      lUser = new CUser(lUserInternalInstance, true, false, true);
    }
    lUserRetrieveObserver.onUserRetrieved(lUser);
  }
  
  public static void complete(UserRetrieveObserver pTarget)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      // Only four slots; onComplete reads nothing beyond the observer in slot 3.
      Object[] lArgs =
      {
        CUserRetrieveObserverHandler.class,
        callbackDispatcher,
        new Integer(RetrieveCallbackType.COMPLETE.ordinal()),
        pTarget
      };
      lCallbackMessageService.postCallback(lArgs);
    }
  }
  
  
  public static void onComplete(Object[] pParams)
  {
    UserRetrieveObserver lUserRetrieveObserver = (UserRetrieveObserver)pParams[3];
    lUserRetrieveObserver.complete();
  } 
}
