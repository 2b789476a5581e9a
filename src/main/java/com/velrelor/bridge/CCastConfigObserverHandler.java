/*
 * Delivers cast configuration events from native code to a CastConfigObserver via
 * CallbackMessageService. Each posting method builds an Object array of this class, the dispatcher
 * name, the event ordinal, the observer and one payload slot. It posts the array only when a
 * service instance exists. dispatchCallbacks chooses the handler by ordinal.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.CastConfigObserver;

public class CCastConfigObserverHandler {

    private enum CastConfigEvent {
        USAGE_DATA_CHANGED ,
        CAST_ENABLED
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void usageDataChanged(CastConfigObserver _observer, boolean _enabled) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CCastConfigObserverHandler.class,
                    callbackDispatcher,
                    new Integer(CastConfigEvent.USAGE_DATA_CHANGED.ordinal()),
                    _observer,
                    new Boolean(_enabled)};

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void castEnabled(CastConfigObserver _observer) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CCastConfigObserverHandler.class,
                    callbackDispatcher,
                    new Integer(CastConfigEvent.CAST_ENABLED.ordinal()),
                    _observer,
                    null
            };

            cmSrv.postCallback(callbackArgs);
        }
    }

    /********************************************************
     * Used to dispatch callbacks
     ********************************************************/

    public static void dispatchCallbacks(Object[] args) {
        final int event = ((Integer)args[2]).intValue();
        if( event == CastConfigEvent.USAGE_DATA_CHANGED.ordinal() ) {
            onUsageDataChanged(args);
        } else if( event == CastConfigEvent.CAST_ENABLED.ordinal() ) {
            onCastEnabled(args);
        }
    }

    public static void onUsageDataChanged(Object[] args) {
        final CastConfigObserver observer = ((CastConfigObserver)args[3]);
        final Boolean enabled = ((Boolean)args[4]);
        // The USAGE_DATA_CHANGED event is delivered through the observer's onCastEnabledChanged,
        // with the posted flag.
        observer.onCastEnabledChanged(enabled);
    }

    public static void onCastEnabled(Object[] args) {
        final CastConfigObserver observer = ((CastConfigObserver)args[3]);
        observer.onCastUpdated();
    }
}
