/*
 * Relays the outcome of a bookmark request to a BookmarkRequestObserver through
 * CallbackMessageService. success and failure post an Object array with this class, the dispatcher
 * name, the event ordinal, the observer, and the native media handle boxed as a Long; failure also
 * adds an error code. dispatchCallbacks routes by ordinal. The on methods wrap a non-zero handle
 * in a CMedia before calling the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.BookmarkRequestObserver;

public class CBookmarkRequestObserverHandler {

    private enum BookmarkRequestEvent {
        SUCCESS ,
        FAILURE
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * Only the raw handle is posted; the CMedia wrapper is built later, when the callback is
     * dispatched.
     */
    public static void success(BookmarkRequestObserver _observer, long mediaObj) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CBookmarkRequestObserverHandler.class,
                    callbackDispatcher,
                    new Integer(BookmarkRequestEvent.SUCCESS.ordinal()),
                    _observer,
                    new Long(mediaObj) };

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void failure(BookmarkRequestObserver _observer, long mediaObj, int error) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CBookmarkRequestObserverHandler.class,
                    callbackDispatcher,
                    new Integer(BookmarkRequestEvent.FAILURE.ordinal()),
                    _observer,
                    new Long(mediaObj),
                    new Integer(error) };

            cmSrv.postCallback(callbackArgs);
        }
    }

    /********************************************************
     * Used to dispatch callbacks
     ********************************************************/

    public static void dispatchCallbacks(Object[] args) {
        final int event = ((Integer)args[2]).intValue();
        if( event == BookmarkRequestEvent.SUCCESS.ordinal() ) {
            onSuccess(args);
        } else if( event == BookmarkRequestEvent.FAILURE.ordinal() ) {
            onFailure(args);
        }
    }

    public static void onSuccess(Object[] args) {
        final BookmarkRequestObserver observer = ((BookmarkRequestObserver)args[3]);
        final long entityHandle = ((Long)args[4]).longValue();
        CMedia m = null;

        // A zero handle means no media, and the observer receives null.
        if (entityHandle != 0) {
            // Passes owner true, discard false and memOwner true for the new wrapper.
            m = new CMedia(entityHandle, true, false, true);
        }
        observer.onBookmarkRequested(m);
    }

    public static void onFailure(Object[] args) {
        final BookmarkRequestObserver observer = ((BookmarkRequestObserver)args[3]);
        final long entityHandle = ((Long)args[4]).longValue();
        final Integer error = (Integer)args[5];
        CMedia m = null;

        if (entityHandle != 0) {
            m = new CMedia(entityHandle, true, false, true);
        }
        // Failures are reported through onBookmarkUpdated, with the error code taken from index 5.
        observer.onBookmarkUpdated(m, error);
    }
}
