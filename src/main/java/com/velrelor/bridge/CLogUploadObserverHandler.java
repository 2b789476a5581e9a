/*
 * Carries log-upload outcomes to a LogUploadObserver by packing them into Object arrays for
 * CallbackMessageService and unpacking them later. Each posting method builds an array with this
 * class in slot 0, the name of dispatchCallbacks in slot 1, an UploadResult ordinal in slot 2, the
 * observer in slot 3 and the payload from slot 4 on. dispatchCallbacks reads the same slots to
 * choose onSuccess or onFailure. When no service instance exists, nothing is posted and the
 * observer is never called.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.LogUploadObserver;

public class CLogUploadObserverHandler
{
    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * The ordinals are the event codes carried in slot 2: SUCCESS is 0, SUCCESS_TICKET is 1 and
     * FAILURE is 2. Posting and dispatch both read this enum, so reordering it keeps them
     * consistent.
     */
    private enum UploadResult
    {
        SUCCESS,
        SUCCESS_TICKET,
        FAILURE,
    };
    public static void success(LogUploadObserver observer, long serviceHandle)
    {
        CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
        if (callbackMessageService != null)
        {
            Object objects[] = new Object[5];

            objects[0] = CLogUploadObserverHandler.class;
            objects[1] = callbackDispatcher;
            objects[2] = new Integer(UploadResult.SUCCESS.ordinal());
            objects[3] = observer;
            objects[4] = new Long(serviceHandle);

            callbackMessageService.postCallback(objects);
        }
    }

    public static void success(LogUploadObserver observer, String url)
    {
        CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
        if (callbackMessageService != null)
        {
            Object objects[] = new Object[5];

            objects[0] = CLogUploadObserverHandler.class;
            objects[1] = callbackDispatcher;
            objects[2] = new Integer(UploadResult.SUCCESS_TICKET.ordinal());
            objects[3] = observer;
            // Copying with new String means a null url throws NullPointerException here, before
            // anything is posted.
            objects[4] = new String(url);

            callbackMessageService.postCallback(objects);
        }
    }

    public static void failure(LogUploadObserver observer, long serviceHandle, int error)
    {
        CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
        if (callbackMessageService != null)
        {
            // Six slots because a failure adds the error code in slot 5, after the service handle
            // in slot 4.
            Object objects[] = new Object[6];

            objects[0] = CLogUploadObserverHandler.class;
            objects[1] = callbackDispatcher;
            objects[2] = new Integer(UploadResult.FAILURE.ordinal());
            objects[3] = observer;
            objects[4] = new Long(serviceHandle);
            objects[5] = new Integer(error);

            callbackMessageService.postCallback(objects);
        }
    }

    public static void onSuccess(Object[] params)
    {
        LogUploadObserver logUploadObserver = (LogUploadObserver)params[3];

        // Only the type of slot 4 separates the two success kinds. A String comes from the url
        // overload and goes to onLogUploadUrl; anything else is read as the Long service handle.
        Object o = params[4];
        if (o instanceof String)
        {
            logUploadObserver.onLogUploadUrl((String)o);
        }
        else
        {
            // A handle of 0 gives a null CService, so success(observer, 0) ends as
            // onLogUploadComplete(null).
            CService cService = (((Long)params[4]) != 0) ? new CService(((Long)params[4]).longValue(), true, false, false) : null;

            logUploadObserver.onLogUploadComplete(cService);
        }
    }

    public static void onFailure(Object[] params)
    {
        LogUploadObserver logUploadObserver = (LogUploadObserver)params[3];

        CService cService = (((Long)params[4]) != 0) ? new CService(((Long)params[4]).longValue(), true, false, false) : null;
        Integer result = (Integer)params[5];

        logUploadObserver.onLogUploadError(cService, result);
    }

    public static void dispatchCallbacks(Object[] params)
    {
        Integer result = (Integer)params[2];

        // An ordinal that matches no case is ignored without calling the observer.
        if ( (result == UploadResult.SUCCESS.ordinal()) || (result == UploadResult.SUCCESS_TICKET.ordinal()))
        {
            onSuccess(params);
        }
        else if (result == UploadResult.FAILURE.ordinal())
        {
            onFailure(params);
        }
    }
}
