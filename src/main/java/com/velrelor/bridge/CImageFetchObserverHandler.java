package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ImageFetchObserver;

/**
 * Posts image fetch callbacks as callback messages and dispatches them
 * to the image fetch observer.
 */
public class CImageFetchObserverHandler {
	
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * Ordinals are carried in the message, so SUCCESS and FAILURE must keep their order.
	 */
	private enum ImageFetchEvent {
		SUCCESS, 
		FAILURE
	}
	
	/**
	 * Generic dispatch method which routes a posted callback message to the matching
	 * handler method, based on the event ordinal at index 2.
	 */
	public static void dispatchCallbacks(Object[] argList) {
		int event = (Integer)argList[2];
		if (event == ImageFetchEvent.SUCCESS.ordinal()) { 
			onSuccess(argList);
		} else if (event == ImageFetchEvent.FAILURE.ordinal()) {
			onFailure(argList);
		}
	}

	/**
	 * Called when an image object failed to be fetched.
	 */
	public static void onFailure(Object[] argList) {
		ImageFetchObserver handler = (ImageFetchObserver)argList[3];
		// The native image handle is boxed as a Long, so the posting side must use Long, not
		// Integer.
		long value = (Long) argList[4];
		// A zero handle yields a null image; the error code sits at index 5, after the handle.
		handler.onImageFetchError(value != 0 ? new CImage(value, true, false, true) : null, (Integer)argList[5]);
	}

	/**
	 * Called when an image object has been successfully fetched.
	 */
	public static void onSuccess(Object[] argList) {
		ImageFetchObserver handler = (ImageFetchObserver)argList[3];
		long value = (Long) argList[4];
		// The wrapper is created owning, so the native image is deleted when this wrapper is
		// discarded or finalized.
		CImage image = value != 0 ? new CImage(value, true, false, true) : null;
		handler.onImageFetched(image);				
	}

	/**
	 * Posts the callback to the callback message service using a callback message. 
	 */
	public static void failure(ImageFetchObserver handler, long object, int error) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			// Layout is {class, method, ordinal, observer, image handle, error}, matching the
			// reads in onFailure.
			service.postCallback(new Object[]{CImageFetchObserverHandler.class, callbackDispatcher, new Integer(ImageFetchEvent.FAILURE.ordinal()), handler, new Long(object), new Integer(error)});
		}
	}

	/**
	 * Posts the callback to the callback message service using a callback message. 
	 */
	public static void success(ImageFetchObserver handler, long object) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CImageFetchObserverHandler.class, callbackDispatcher, new Integer(ImageFetchEvent.SUCCESS.ordinal()), handler, new Long(object)});
		}
	}

}
