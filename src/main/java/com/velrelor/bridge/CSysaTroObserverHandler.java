/*
 * Forwards SysaTro status, error and index-status events from native code to a SysaTroObserver
 * through CallbackMessageService. Updated, Error and IndexUpdated each post an Object array
 * holding this class, the dispatcher name, a SysaTroEvent ordinal in slot 2, the observer in slot
 * 3 and one int in slot 4. dispatchCallbacks routes the array by that ordinal to a handler that
 * turns the int into a SysaTroCapability enum constant and notifies the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.SysaTroObserver;

public class CSysaTroObserverHandler {

    private final static String callbackDispatcher = "dispatchCallbacks";

    public static void onSysaTroUpdated(Object[] callBackInfo) {
        SysaTroObserver callbacksObject = (SysaTroObserver) callBackInfo[3];
        int status = ((Integer) callBackInfo[4]).intValue();
        // The posted int is an ordinal of NSStatus; a value outside 0 to the constant count minus
        // one throws ArrayIndexOutOfBoundsException before the observer is called.
        callbacksObject.onStatusChanged(SysaTroCapability.NSStatus.values()[status]);
    }

    public static void onError(Object[] callBackInfo) {
        SysaTroObserver callbacksObject = (SysaTroObserver) callBackInfo[3];
        int errorNo = ((Integer) callBackInfo[4]).intValue();
        // errorNo indexes NSError.values() the same way, so it must be a valid ordinal and not an
        // arbitrary error code.
        callbacksObject.onError(SysaTroCapability.NSError.values()[errorNo]);
    }

    public static void onIndexUpdated(Object[] callBackInfo) {
        SysaTroObserver callbacksObject = (SysaTroObserver) callBackInfo[3];
        int status = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onIndexStatusChanged(SysaTroCapability.NSIndexStatus.values()[status]);
    }

    public static void Updated(SysaTroObserver observerReference, int status) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        // A null service instance drops the update silently.
        if (cms != null) {
            cms.postCallback(new Object[]{CSysaTroObserverHandler.class, callbackDispatcher, new Integer(SysaTroEvent.UPDATED.ordinal()), observerReference, new Integer(status)});
        }
    }

    public static void Error(SysaTroObserver observerReference, int errorNo) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CSysaTroObserverHandler.class, callbackDispatcher, new Integer(SysaTroEvent.ERROR.ordinal()), observerReference, new Integer(errorNo)});
        }
    }

    public static void IndexUpdated(SysaTroObserver observerReference, int status) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CSysaTroObserverHandler.class, callbackDispatcher, new Integer(SysaTroEvent.INDEX_UPDATED.ordinal()), observerReference, new Integer(status)});
        }
    }

    public static void dispatchCallbacks(Object[] callBackInfo) {
        int command = ((Integer) callBackInfo[2]).intValue();
        // Command values that match no branch are ignored.
        if (command == SysaTroEvent.UPDATED.ordinal()) {
            onSysaTroUpdated(callBackInfo);
        } else if (command == SysaTroEvent.ERROR.ordinal()) {
            onError(callBackInfo);
        } else if (command == SysaTroEvent.INDEX_UPDATED.ordinal()) {
            onIndexUpdated(callBackInfo);
        }
    }
    
    private enum SysaTroEvent {
        UPDATED,
        ERROR,
        INDEX_UPDATED
    }
}
