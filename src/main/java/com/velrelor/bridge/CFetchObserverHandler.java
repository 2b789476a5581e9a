package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.FetchObserver;
import com.velrelor.aios.aci.Media;

/**
 * Relays the result of a media fetch to a FetchObserver through the
 * CallbackMessageService.
 */
public class CFetchObserverHandler
{
    private static enum FetchResult {
        SUCCESS, FAILURE
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * Dispatch the coming callback to the correct callback method.
     * 
     * @param argv
     *            Arguments that controls which callback method should run.
     */
    public static void dispatchCallbacks(Object[] argv)
    {
        // argv[2] holds the FetchResult ordinal; any other value is ignored and no callback is
        // made.
        int action = ((Integer) argv[2]).intValue();

        if (action == FetchResult.SUCCESS.ordinal()) {
            onSuccess(argv);
        } else if (action == FetchResult.FAILURE.ordinal()) {
            onFailure(argv);
        }
    }

    /**
     * Notify through callback that a media request has failed.
     * 
     * @param observer
     *            Instance of FetchObserver which will receive the callback.
     * @param media
     *            Native handle of the media which was part of the failed
     *            request.
     * @param error
     *            Error code to be relayed to listeners.
     */
    public static void failure(FetchObserver observer, long media, int error)
    {
        CallbackMessageService messageService = CallbackMessageService.getInstance();
        // With no message service the result is dropped and the observer is never told.
        if (messageService != null) {
            Object argv[] = { CFetchObserverHandler.class, callbackDispatcher,
                    new Integer(FetchResult.FAILURE.ordinal()), observer,
                    new Long(media), new Integer(error) };

            messageService.postCallback(argv);
        }
    }

    /**
     * Deliver failure callback.
     * 
     * @param argv
     */
    public static void onFailure(Object[] argv)
    {
        FetchObserver observer = (FetchObserver) argv[3];
        Long mediaRef = (Long) argv[4];
        Integer error = (Integer) argv[5];

        Media media = null;
        if (mediaRef.longValue() != 0) {
            // A handle of 0 gives a null media. Otherwise a temporary CMedia reads the handle
            // back, and MediaWrapperFactory builds the media that is handed to the observer.
            media = new CMedia(mediaRef.longValue(), false, false, true);
            media = MediaWrapperFactory.createMedia(((InternalObject) media).getInternalObject(), true);
        }

        observer.onFetchError(media, error.intValue());
    }

    /**
     * Deliver success callback.
     * 
     * @param argv
     */
    public static void onSuccess(Object[] argv)
    {
        FetchObserver observer = (FetchObserver) argv[3];
        Long mediaRef = (Long) argv[4];

        Media media = null;
        if (mediaRef.longValue() != 0) {
            media = new CMedia(mediaRef.longValue(), false, false, true);
            media = MediaWrapperFactory.createMedia(((InternalObject) media).getInternalObject(), true);
        }

        observer.onFetchComplete(media);
    }

    /**
     * Notify through callback that media request was successful.
     * 
     * @param observer
     *            Instance of FetchObserver which will receive the callback.
     * @param media
     *            Native handle of the downloaded media.
     */
    public static void success(FetchObserver observer, long media)
    {
        CallbackMessageService messageService = CallbackMessageService.getInstance();
        if (messageService != null) {
            Object argv[] = { CFetchObserverHandler.class, callbackDispatcher,
                    new Integer(FetchResult.SUCCESS.ordinal()), observer,
                    new Long(media) };

            messageService.postCallback(argv);
        }
    }
}
