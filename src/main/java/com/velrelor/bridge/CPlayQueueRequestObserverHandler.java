/*
 * Carries play-queue save results from native callbacks to a PlayQueueRequestObserver. success and
 * failure pack the observer, the queue handle and, for failure, the error code into an Object
 * array posted to CallbackMessageService. dispatchCallbacks reads the event ordinal in slot 2 and
 * hands the same array to onSuccess or onFailure, which wrap the handle and call the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlayQueueRequestObserver;

public class CPlayQueueRequestObserverHandler {

    private final static String callbackDispatcher = "dispatchCallbacks";

    public static void onSuccess(Object[] callBackInfo) {
        PlayQueueRequestObserver callbacksObject = (PlayQueueRequestObserver) callBackInfo[3];
        long playQueue = ((Long) callBackInfo[4]).longValue();
        // A nonzero handle becomes an owning CPlayQueue built through initializeObject(handle,
        // true); 0 is reported as null.
        callbacksObject.onSaveComplete(playQueue != 0 ? new CPlayQueue(playQueue, true, false, true) : null);
    }

    public static void onFailure(Object[] callBackInfo) {
        PlayQueueRequestObserver callbacksObject = (PlayQueueRequestObserver) callBackInfo[3];
        long reference = ((Long) callBackInfo[4]).longValue();
        int error = ((Integer) callBackInfo[5]).intValue();
        callbacksObject.onSaveFailed(reference != 0 ? new CPlayQueue(reference, true, false, true) : null, error);
    }

    public static void success(PlayQueueRequestObserver observerReference, long playQueue) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        // With no CallbackMessageService instance the event is dropped and the observer is never
        // notified.
        if (cms != null) {
            // Slots 0 and 1 hold this class and the name of its dispatcher method; slots 3 onward
            // follow the order in which onSuccess reads them.
            cms.postCallback(new Object[]{CPlayQueueRequestObserverHandler.class, callbackDispatcher, new Integer(PlayQueueRequestEvent.SUCCESS.ordinal()), observerReference, new Long(playQueue)});
        }
    }

    public static void failure(PlayQueueRequestObserver observerReference, long playQueue, int errorCode) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlayQueueRequestObserverHandler.class, callbackDispatcher, new Integer(PlayQueueRequestEvent.FAILURE.ordinal()), observerReference, new Long(playQueue), new Integer(errorCode)});
        }
    }

    public static void dispatchCallbacks(Object[] callBackInfo) {
        int command = ((Integer) callBackInfo[2]).intValue();

        // Commands matching neither constant are ignored.
        if (command == PlayQueueRequestEvent.SUCCESS.ordinal()) {
            onSuccess(callBackInfo);
        } else if (command == PlayQueueRequestEvent.FAILURE.ordinal()) {
            onFailure(callBackInfo);
        }
    }
    
    private enum PlayQueueRequestEvent {
        SUCCESS,
        FAILURE
    }
}
