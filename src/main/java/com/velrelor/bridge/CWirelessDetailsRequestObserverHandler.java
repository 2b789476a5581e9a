/*
 * Delivers wireless-details results to a WirelessDetailsRequestObserver by the same two-step path
 * as the user request handler. success() or failure() builds an Object[] holding this class,
 * "dispatchCallbacks", a WirelessDetailsCallbackType ordinal, the observer, a Long profile handle
 * and, on failure, an Integer error. It posts the array to CallbackMessageService unless
 * getInstance() returns null. dispatchCallbacks routes by the ordinal in slot 2 to onSuccess or
 * onFailure. These wrap a non-zero handle in a CWirelessProfile, or pass null, and call the
 * observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;

public class CWirelessDetailsRequestObserverHandler
{

  private static final String callbackDispatcher = "dispatchCallbacks";
  
  /**
   * Only the ordinals travel in the array: SUCCESS 0, FAILURE 1.
   */
  private enum WirelessDetailsCallbackType
  {
    SUCCESS,
    FAILURE
  }
  
  public static void dispatchCallbacks(Object[] pParams)
  {    
    Object  lCallbackType = pParams[2];    
    // Any value other than 0 or 1 fails both tests, and no observer is called.
    if(((Integer)lCallbackType).intValue() == WirelessDetailsCallbackType.SUCCESS.ordinal())
    {
      onSuccess(pParams);
    }
    else if(((Integer)lCallbackType).intValue() ==  WirelessDetailsCallbackType.FAILURE.ordinal())
    {
      onFailure(pParams);
    }
  }
  
  public static void success(WirelessDetailsRequestObserver pTarget, long pWirelessProfileInternalInstance)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CWirelessDetailsRequestObserverHandler.class,
        callbackDispatcher,
        new Integer(WirelessDetailsCallbackType.SUCCESS.ordinal()),
        pTarget,
        new Long(pWirelessProfileInternalInstance)
      };
      lCallbackMessageService.postCallback(lArgs);
    }
  }
  
  public static void onSuccess(Object[] pParams)
  {
    WirelessDetailsRequestObserver lWirelessDetailsRequestObserver = (WirelessDetailsRequestObserver)pParams[3];
    long lWirelessProfileInternalInstance = ((Long)pParams[4]).longValue();
    CWirelessProfile lWirelessDetails = null;
    if (lWirelessProfileInternalInstance != 0)
    {
      // Built with the handle, true, false, false; the user handlers pass true as the last
      // argument instead.
      lWirelessDetails = new CWirelessProfile(lWirelessProfileInternalInstance, true, false, false);
    }
    lWirelessDetailsRequestObserver.onSuccess(lWirelessDetails);
  }
  
  
  public static void failure(WirelessDetailsRequestObserver pTarget, long pWirelessProfileInternalInstance, int pError)
  {
    CallbackMessageService lCallbackMessageService = CallbackMessageService.getInstance();
    if (lCallbackMessageService != null)
    {
      Object[] lArgs =
      {
        CWirelessDetailsRequestObserverHandler.class,
        callbackDispatcher,
        new Integer(WirelessDetailsCallbackType.FAILURE.ordinal()),
        pTarget,
        new Long(pWirelessProfileInternalInstance),
        new Integer(pError)
      };
      lCallbackMessageService.postCallback(lArgs);
    } 
  } 
  
  public static void onFailure(Object[] pParams)
  {
    WirelessDetailsRequestObserver lWirelessDetailsRequestObserver = (WirelessDetailsRequestObserver)pParams[3];
    long lWirelessProfileInternalInstance = ((Long)pParams[4]).longValue();
    CWirelessProfile lWirelessDetails = null;
    if (lWirelessProfileInternalInstance != 0)
    {
      lWirelessDetails = new CWirelessProfile(lWirelessProfileInternalInstance, true, false, false);
    }
    // Slot 5 exists only in arrays from failure(), so only those may reach onFailure.
    lWirelessDetailsRequestObserver.onError(lWirelessDetails, ((Integer)pParams[5]).intValue());
  } 
}
