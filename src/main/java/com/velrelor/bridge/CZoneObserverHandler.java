/*
 * Carries zone results to a ZoneObserver by packing them into Object arrays posted on
 * CallbackMessageService, then unpacking them in dispatchCallbacks. Each posting method builds an
 * array holding this class, the dispatcher method name, the ordinal of a ZoneCallback constant and
 * the observer, plus an error code for create-zone failures. dispatchCallbacks reads the ordinal
 * at index 2 and calls the matching on-handler, which takes the observer from index 3. If the
 * service instance is null, the event is dropped without notice.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ZoneObserver;

/**
 * Posts zone callbacks through the CallbackMessageService and dispatches them to a ZoneObserver.
 */
public class CZoneObserverHandler {
    /**
     * Posted at index 1 of each array alongside this class, naming dispatchCallbacks as the
     * target.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";
    /**
     * Commands travel as ordinals, so both the posting methods and the dispatcher depend on this
     * declaration order. Reordering the constants changes the numbers carried by queued messages.
     */
    private enum ZoneCallback {
        ZONELINKSUCCEEDED,
        ZONELINKFAILED,
        ZONEUNLINKSUCCEEDED,
        ZONEUNLINKFAILED,
        CREATEZONESUCCEEDED,
        CREATEZONEFAILED
    }

    public static void dispatchCallbacks(Object[] params) {
        // Just delegate call to the correct handler!
        int cmd = (Integer) params[2];
        if (cmd == ZoneCallback.CREATEZONEFAILED.ordinal()) {
            onCreateZoneFailed(params);
        } else if (cmd == ZoneCallback.CREATEZONESUCCEEDED.ordinal()) {
            onCreateZoneSucceeded(params);
        } else if (cmd == ZoneCallback.ZONEUNLINKFAILED.ordinal()) {
            onZoneUnlinkFailed(params);
        } else if (cmd == ZoneCallback.ZONEUNLINKSUCCEEDED.ordinal()) {
            onZoneUnlinkSucceeded(params);
        } else if (cmd == ZoneCallback.ZONELINKFAILED.ordinal()) {
            onZoneLinkFailed(params);
        } else if (cmd == ZoneCallback.ZONELINKSUCCEEDED.ordinal()) {
            onZoneLinkSucceeded(params);
        }
    }

    public static void onCreateZoneFailed(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        // Only create-zone failure carries a fifth element; the other handlers read no further
        // than index 3.
        int errorCode = (Integer) params[4];
        observer.onVolumeChanged(errorCode);
    }

    public static void onCreateZoneSucceeded(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        observer.onVolumeChangeEnded();
    }

    public static void onZoneUnlinkFailed(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        observer.onMinimised();
    }

    public static void onZoneUnlinkSucceeded(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        observer.onDisbanded();
    }
    
    public static void onZoneLinkFailed(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        observer.onExecuted();
    }

    public static void onZoneLinkSucceeded(Object[] params) {
        ZoneObserver observer = (ZoneObserver) params[3];
        observer.onVolumeChangeStarted();
    }

    public static void createZoneFailed(ZoneObserver observer, int errorCode) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            // The array layout is 0 class, 1 method name, 2 command ordinal, 3 observer, 4 error
            // code. For example, a failure with code 7 posts ordinal 5 for CREATEZONEFAILED and 7
            // at index 4.
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.CREATEZONEFAILED.ordinal()),
                    observer,
                    new Integer(errorCode)
            });
        }
    }

    public static void createZoneSucceeded(ZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            // Success messages carry no error code and end with the observer at index 3.
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.CREATEZONESUCCEEDED.ordinal()),
                    observer
            });
        }
    }

    public static void zoneUnlinkFailed(ZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.ZONEUNLINKFAILED.ordinal()),
                    observer
            });
        }
    }

    public static void zoneUnlinkSucceeded(ZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.ZONEUNLINKSUCCEEDED.ordinal()),
                    observer
            });
        }
    }

    public static void zoneLinkFailed(ZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.ZONELINKFAILED.ordinal()),
                    observer
            });
        }
    }

    public static void zoneLinkSucceeded(ZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService != null) {
            // ZONELINKSUCCEEDED is ordinal 0, the last value dispatchCallbacks compares against.
            msgService.postCallback(new Object[] {
                    CZoneObserverHandler.class,
                    callbackDispatcher,
                    new Integer(ZoneCallback.ZONELINKSUCCEEDED.ordinal()),
                    observer
            });
        }
    }

}
