/*
 * Delivers the outcome of a service request to a ServiceRequestObserver through
 * CallbackMessageService. success and failure post an array of [0] this class, [1] the dispatcher
 * name, [2] the ServiceRequestEvent ordinal, [3] the observer, then native handles, and
 * dispatchCallbacks routes it back to onSuccess or onFailure, which wrap nonzero handles in
 * CContentService and CMetadata objects.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ServiceRequestObserver;

public class CServiceRequestObserverHandler {
    private static final String callbackDispatcher = "dispatchCallbacks";
    
    private enum ServiceRequestEvent {
        SUCCESS,
        FAILURE
    }
    
    /**
     * Failure layout is [4] service handle, [5] error code, [6] metadata handle; a zero handle
     * leaves the matching argument null.
     */
    public static void onFailure (Object[] elements) {
        ServiceRequestObserver observer = (ServiceRequestObserver)elements[3];
        CContentService service = null;
        if (((Long)elements[4]).longValue() != 0) {
            service = new CContentService(((Long)elements[4]).longValue(), true, false, false);
        }
        CMetadata response = null;
        if (((Long)elements[6]).longValue() != 0) {
            response = new CMetadata(((Long)elements[6]).longValue(), true, false, true);
        }
        // The error code from [5] sits between the two objects, which is why the metadata index
        // here is one higher than in onSuccess.
        observer.onRequestResult(service, (Integer)elements[5], response);
    }
    
    public static void failure (ServiceRequestObserver observer, long internalServiceObject, int errorCode, long internalMetadataObject) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[]{
                CServiceRequestObserverHandler.class,
                callbackDispatcher,
                new Integer(ServiceRequestEvent.FAILURE.ordinal()),
                observer,
                new Long(internalServiceObject),
                new Integer(errorCode),
                new Long(internalMetadataObject)
            });
        }
    }
    
    public static void onSuccess (Object[] elements) {
        ServiceRequestObserver observer = (ServiceRequestObserver)elements[3];
        CContentService service = null;
        if (((Long)elements[4]).longValue() != 0) {
            service = new CContentService(((Long)elements[4]).longValue(), true, false, false);
        }
        CMetadata response = null;
        // Success carries no error code, so the metadata handle is read from [5], not [6].
        if (((Long)elements[5]).longValue() != 0) {
            response = new CMetadata(((Long)elements[5]).longValue(), true, false, true);
        }
        observer.onRequestFinished(service, response);
    }
    
    public static void success (ServiceRequestObserver observer, long internalServiceObject, long internalMetadataObject) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[]{
                CServiceRequestObserverHandler.class,
                callbackDispatcher,
                new Integer(ServiceRequestEvent.SUCCESS.ordinal()),
                observer,
                new Long(internalServiceObject),
                new Long(internalMetadataObject)
            });
        }
    }

    // called by CallbackMessageService
    public static void dispatchCallbacks(Object[] callbackData) {
        // Despite its name, elements holds the event ordinal from [2]; any other value is ignored.
        int elements = ((Integer)callbackData[2]).intValue();
        if (elements == ServiceRequestEvent.SUCCESS.ordinal()) {
            onSuccess(callbackData);
        }
        else if (elements == ServiceRequestEvent.FAILURE.ordinal()) {
            onFailure(callbackData);
        }
    }
}
