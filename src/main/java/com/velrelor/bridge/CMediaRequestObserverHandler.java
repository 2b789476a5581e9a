package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MediaRequestObserver;

/**
 * Media request observer callback invocation handler. This handler is
 * responsible for extracting the method and data to be supplied to these
 * methods and invoking the corresponding API.
 */
public class CMediaRequestObserverHandler {

	/** Handler method for dispatching the callback with its parameters */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/** Enumeration constants for callback invocation method */
	private enum CallbackOutcome {

		/** Success callback */
		SUCCESS,

		/** Failure callback */
		FAILURE;
	}

	/**
	 * Posts a callback to the media request observer onRequestFailed method. 
	 * The failure handler event. This method is invoked in response to the failure 
	 * of the request operation.
	 * @param observerInstance The media request observer instance.
	 * @param mediaListInternalObject The media internal object to send with the callback.
	 * @param reason The failure reason
	 */
	public static void failure(MediaRequestObserver observerInstance, long mediaListInternalObject, int reason) {
		// get the callback message service
		CallbackMessageService service = CallbackMessageService.getInstance();

		// if the service is available, post the callback
		if (service != null) {
			// The slot layout is fixed: 0 is the class, 1 is the dispatch method name, 2 is the
			// outcome ordinal, 3 is the observer, 4 is the boxed handle and 5 is the reason. The
			// on* methods read these slots by index. Nothing is posted when the service is
			// unavailable.
			service.postCallback(new Object[] { 
				CMediaRequestObserverHandler.class, 
				callbackDispatcher,
				CallbackOutcome.FAILURE.ordinal(),
				observerInstance, 
				new Long(mediaListInternalObject), 
				new Integer(reason) 
			});
		}
	}

	/**
	 * Invocation method for the onRequestFailed method. This is an internal
	 * method used to add processing before invoking the callback. It is
	 * identified in the callback registration by its name.
	 * @param messageContent The message callback content.
	 */
	public static void onFailure(Object[] messageContent) {

		// get the entry needed in the callback
		MediaRequestObserver observer = (MediaRequestObserver) messageContent[3];
		// Comparing the Long with 0 unboxes it, so a null in slot 4 throws NullPointerException. A
		// zero handle gives the observer a null media.
		Long internalObject = (Long) messageContent[4];

		// invoke the requested media request observer callback
		observer.onRequestFailed(
				(internalObject != 0) ? MediaWrapperFactory.createMedia(
						new CMedia(internalObject, false, false, true).getInternalObject(), 
						true) : null, 
						(Integer) messageContent[5]);
	}

	/**
	 * Invocation method for the onRequestComplete method. This is an internal
	 * method used to add processing before invoking the callback. It is
	 * identified in the callback registration by its name.
	 * @param messageContent The message callback content.
	 */
	public static void onSuccess(Object[] messageContent) {

		// get the entry needed in the callback
		MediaRequestObserver observer = (MediaRequestObserver) messageContent[3];
		// The same slot layout as failure applies, minus the reason slot. A zero handle reports
		// completion with null media.
		Long internalObject = (Long) messageContent[4];

		// invoke the requested media request observer callback
		observer.onRequestComplete(
				(internalObject != 0) ? MediaWrapperFactory.createMedia(
						new CMedia(internalObject, false, false, true).getInternalObject(),
						true) : null);
	}

	/**
	 * Posts a callback to the media request observer onRequestComplete method. 
	 * The success handler event. This method is invoked when the request operation completed successfully.
	 * @param observerInstance The media request observer instance.
	 * @param mediaListInternalObject The media internal object to send with the callback.
	 */
	public static void success(MediaRequestObserver observerInstance, long mediaListInternalObject) {
		// get the callback message service
		CallbackMessageService service = CallbackMessageService.getInstance();

		// if the service is available, post the callback
		if (service != null) {
			// Success posts only five slots, so onSuccess must never read index 5.
			service.postCallback(new Object[] { 
				CMediaRequestObserverHandler.class,
				callbackDispatcher,
				CallbackOutcome.SUCCESS.ordinal(),
				observerInstance, 
				new Long(mediaListInternalObject) 
			});
		}
	}

	/**
	 * The callback dispatch method. This method is identified as the
	 * dispatchMethod in the callback message and is invoked to dispatch the
	 * callback to the actual method.
	 * @param messageContent The message callback content.
	 */
	public static void dispatchCallbacks(Object[] messageContent) {
		// invoke the corresponding method defined by the callback code
		int callCode = (Integer) messageContent[2];
		// Ordinals are produced and checked in this class only, so they stay consistent if the
		// enum is reordered. Any other code is ignored silently.
		if (callCode == CallbackOutcome.SUCCESS.ordinal()) {
			// Callbacks arrive here through the service by the dispatcher name, so renaming
			// dispatchCallbacks would break delivery.
			onSuccess(messageContent);
		} else if (callCode == CallbackOutcome.FAILURE.ordinal()) {
			// The failure path needs slot 5, which only failure() supplies.
			onFailure(messageContent);
		}
	}
}
