package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.InputModifyObserver;

/**
 * Posts input modify callbacks as callback messages and dispatches them
 * to the input modify observer.
 */
public class CInputModifyObserverHandler {
	
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * The ordinal travels in the message, so these constants must keep their order.
	 */
	private enum InputModifyEvent {
		SUCCESS, 
		FAILURE
	}
	
	/**
	 * Generic dispatch method which routes a posted callback message to the matching
	 * handler method, based on the event ordinal at index 2.
	 */
	public static void dispatchCallbacks(Object[] argList) {
		int event = (Integer)argList[2];
		if (event == InputModifyEvent.SUCCESS.ordinal()) { 
			onSuccess(argList);
		} else if (event == InputModifyEvent.FAILURE.ordinal()) {
			onFailure(argList);
		}
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void failure(InputModifyObserver handler, int error, int inputID) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CInputModifyObserverHandler.class, callbackDispatcher, new Integer(InputModifyEvent.FAILURE.ordinal()), handler, new Integer(error), new Integer(inputID)});
		}
	}
	
	/**
	 * Calls the onInputModifyFailed() method of the specified handler.
	 */
	public static void onFailure(Object[] argList) {
		InputModifyObserver handler = (InputModifyObserver)argList[3];
		int error = (Integer)argList[4];
		handler.onInputModifyFailed(error);
	}
	
	/**
	 * Calls the onInputModified() method of the specified handler.
	 */
	public static void onSuccess(Object[] argList) {
		InputModifyObserver handler = (InputModifyObserver)argList[3];
		int inputID = (Integer)argList[4];
		handler.onInputModified(inputID, 0);
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void success(InputModifyObserver handler, int inputID) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CInputModifyObserverHandler.class, callbackDispatcher, new Integer(InputModifyEvent.SUCCESS.ordinal()), handler, new Integer(inputID)});
		}
	}

}
