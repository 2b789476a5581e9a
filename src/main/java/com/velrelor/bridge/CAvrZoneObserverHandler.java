/*
 * Carries AVR zone events from native code to AvrZoneObserver instances by way of
 * CallbackMessageService. Each static posting method packs an event into an Object array and posts
 * it: this class at index 0, the dispatcher method name at 1, the event ordinal at 2, the observer
 * at 3, and any payload after that. When no service instance exists, the event is dropped.
 * dispatchCallbacks reads the ordinal and hands the same array to the matching on method, which
 * unpacks it and calls the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.AvrZoneObserver;

public class CAvrZoneObserverHandler {

    /**
     * Ordinals serve as the event codes stored at index 2, so posting and dispatch both rely on
     * this constant order.
     */
    private enum AvrZoneEvent {
        ZONE_NAME_CHANGED ,
        ZONE_STATUS_CHANGED,
        UPDATED
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void zoneNameChanged(AvrZoneObserver _observer, int idx, byte[] zoneName) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CAvrZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(AvrZoneEvent.ZONE_NAME_CHANGED.ordinal()),
                    _observer,
                    new Integer(idx),
                    StringUtility.byteArrayToString(zoneName)};

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void zoneStatusChanged(AvrZoneObserver _observer, int idx, int status) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CAvrZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(AvrZoneEvent.ZONE_STATUS_CHANGED.ordinal()),
                    _observer,
                    new Integer(idx),
                    new Integer(status)};

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void updated(AvrZoneObserver _observer) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CAvrZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(AvrZoneEvent.UPDATED.ordinal()),
                    _observer};

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void dispatchCallbacks(Object[] args) {
        final int event = ((Integer)args[2]).intValue();
        if( event == AvrZoneEvent.ZONE_NAME_CHANGED.ordinal() ) {
            onZoneNameChanged(args);
        } else if( event == AvrZoneEvent.ZONE_STATUS_CHANGED.ordinal() ) {
            onZoneStatusChanged(args);
        } else if( event == AvrZoneEvent.UPDATED.ordinal() ) {
            // An ordinal that matches no constant falls through, and the event is ignored.
            onUpdated(args);
       }
    }

    public static void onZoneNameChanged(Object[] args) {
        final AvrZoneObserver observer = ((AvrZoneObserver)args[3]);
        final Integer idx = (Integer) args[4];
        final String zoneName = (String) args[5];
        observer.onZoneNameChanged(idx, zoneName);
    }

    public static void onZoneStatusChanged(Object[] args) {
        final AvrZoneObserver observer = ((AvrZoneObserver)args[3]);
        final Integer idx = (Integer) args[4];
        final Integer status = (Integer) args[5];
        // The status integer picks the constant by ordinal; for example 2 yields
        // AvrZoneStatus.values()[2]. Here code 0 is mapped directly as well.
        final AvrZoneCapability.AvrZoneStatus azs = AvrZoneCapability.AvrZoneStatus.values()[status];
        observer.onZoneStatusChanged(idx, azs);
    }

    public static void onUpdated(Object[] args) {
        final AvrZoneObserver observer = ((AvrZoneObserver)args[3]);
        observer.onZoneUpdated();
    }
}
