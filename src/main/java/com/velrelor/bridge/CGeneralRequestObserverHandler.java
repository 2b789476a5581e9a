package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.GeneralRequestObserver;

/**
 * Bridges general request results onto the callback message service and dispatches them to the
 * observer.
 */
public class CGeneralRequestObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * The ordinal is carried in the message, so SUCCESS and FAILURE must keep their order.
	 */
	private enum GeneralRequestEvent {
		SUCCESS, 
		FAILURE
	}
	
	/**
	 * Generic dispatch method which routes a posted callback message to the matching
	 * handler method, based on the event ordinal at index 2.
	 */
	public static void dispatchCallbacks(Object[] argList) {
		// Unknown ordinals fall through and are ignored.
		int event = (Integer)argList[2];
		if (event == GeneralRequestEvent.SUCCESS.ordinal()) { 
			onSuccess(argList);
		} else if (event == GeneralRequestEvent.FAILURE.ordinal()) {
			onFailure(argList);
		}
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void failure(GeneralRequestObserver handler,
			                   int error) {
		// Without a service instance the failure is dropped and the observer is never told.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CGeneralRequestObserverHandler.class, callbackDispatcher,
				new Integer(GeneralRequestEvent.FAILURE.ordinal()), handler, new Integer(error)});
		}
	}
	
	/**
	 * Calls the onError() method of the specified handler.
	 */
	public static void onFailure(Object[] argList) {
		GeneralRequestObserver handler = (GeneralRequestObserver)argList[3];
		int error = (Integer)argList[4];
		handler.onError(error);
	}
	
	/**
	 * Calls the onSuccess() method of the specified handler.
	 */
	public static void onSuccess(Object[] argList) {
		GeneralRequestObserver handler = (GeneralRequestObserver)argList[3];
		// Success messages carry only four elements, so no index 4 is read here.
		handler.onSuccess();
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void success(GeneralRequestObserver handler) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CGeneralRequestObserverHandler.class, callbackDispatcher,
				new Integer(GeneralRequestEvent.SUCCESS.ordinal()), handler});
		}
	}

}
