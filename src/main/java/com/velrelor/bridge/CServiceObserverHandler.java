/*
 * Relays native service events to a ServiceObserver via CallbackMessageService, with the array
 * layout [0] this class, [1] the dispatcher method name, [2] the ServiceEvent ordinal, [3] the
 * observer, [4] the native service handle as Long, and for login and logout [5] an Integer id.
 * dispatchCallbacks selects the on* method by ordinal, and each wraps the handle in a
 * CContentService before calling the observer. Every poster drops the event silently when
 * CallbackMessageService.getInstance() returns null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.ServiceObserver;

public class CServiceObserverHandler {

    /**
     * Event names differ from observer method names: UPDATED reaches onServiceReady, SERVICE_LOGIN
     * onServiceSelected and SERVICE_LOGOUT onServiceStatusChanged.
     */
    private enum ServiceEvent {
        ADD_SERVICE,
        REMOVE_SERVICE,
        UPDATED,
        SERVICE_LOGIN,
        SERVICE_LOGOUT
    }

    /**
     * Payload is just the handle; removeService and updated post the same shape with their own
     * ordinals.
     */
    public static void addService(ServiceObserver observer, long internalObject) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceEvent.ADD_SERVICE.ordinal()), observer, new Long(internalObject) });
        }
    }

    public static void removeService(ServiceObserver observer, long internalObject) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceEvent.REMOVE_SERVICE.ordinal()), observer, new Long(internalObject) });
        }
    }

    public static void updated(ServiceObserver observer, long internalObject) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                new Integer(ServiceEvent.UPDATED.ordinal()), observer, new Long(internalObject) });
        }
    }

    /**
     * loginID goes in slot [5]; onServiceLogin reads it back with an Integer cast.
     */
    public static void serviceLogin(ServiceObserver observer, long internalObject, int loginID) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceEvent.SERVICE_LOGIN.ordinal()), observer, new Long(internalObject), new Integer(loginID) });
        }
    }

    public static void serviceLogout(ServiceObserver observer, long internalObject, int logoutID) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            service.postCallback(new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceEvent.SERVICE_LOGOUT.ordinal()), observer, new Long(internalObject), new Integer(logoutID) });
        }
    }
    
    // called by CallbackMessageService
    public static void dispatchCallbacks(Object[] callbackData) {
        // Unmatched ordinals are ignored, so a new ServiceEvent constant also needs a branch here.
        int internalEvent = ((Integer) callbackData[2]).intValue();
        if (internalEvent == ServiceEvent.ADD_SERVICE.ordinal()) {
            onAddService(callbackData);
        } else if (internalEvent == ServiceEvent.REMOVE_SERVICE.ordinal()) {
            onRemoveService(callbackData);
        } else if (internalEvent == ServiceEvent.UPDATED.ordinal()) {
            onUpdated(callbackData);
        } else if (internalEvent == ServiceEvent.SERVICE_LOGIN.ordinal()) {
            onServiceLogin(callbackData);
        } else if (internalEvent == ServiceEvent.SERVICE_LOGOUT.ordinal()) {
            onServiceLogout(callbackData);
        }
    }

    /**
     * A zero handle gives null, which the observer receives as the service; any other handle gets
     * a new CContentService built with true as its second argument, one per event.
     */
    private static ContentService getService(long internalObject) {
        ContentService service = null;
        if (internalObject != 0) {
            service = new CContentService(internalObject, true);
        }
        return service;
    }

    public static void onAddService(Object[] callbackData) {
        ServiceObserver observer = (ServiceObserver) callbackData[3];
        observer.onServiceAdded(getService(((Long) callbackData[4]).longValue()));
    }

    public static void onRemoveService(Object[] callbackData) {
        ServiceObserver observer = (ServiceObserver) callbackData[3];
        observer.onServiceRemoved(getService(((Long) callbackData[4]).longValue()));
    }

    public static void onUpdated(Object[] callbackData) {
        ServiceObserver observer = (ServiceObserver) callbackData[3];
        observer.onServiceReady(getService(((Long) callbackData[4]).longValue()));
    }

    public static void onServiceLogin(Object[] callbackData) {
        ServiceObserver observer = (ServiceObserver) callbackData[3];
        observer.onServiceSelected(getService(((Long) callbackData[4]).longValue()), (Integer)callbackData[5]);
    }

    /**
     * The logout id from [5] is passed on as the second argument of onServiceStatusChanged.
     */
    public static void onServiceLogout(Object[] callbackData) {
        ServiceObserver observer = (ServiceObserver) callbackData[3];
        observer.onServiceStatusChanged(getService(((Long) callbackData[4]).longValue()), (Integer)callbackData[5]);
    }

    /**
     * Used by every poster above; it must equal the name of dispatchCallbacks.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";
}
