package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.GroupObserver;

/**
 * Posts group request callbacks as callback messages and dispatches them
 * to the group observer.
 */
public class CGroupObserverHandler {

	/**
	 * Name of the static dispatch method invoked by the callback service; must match
	 * dispatchCallbacks.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * Ordinals are carried across the message queue, so the order of these constants is fixed.
	 */
	private enum GroupEvent {
		SUCCESS, 
		FAILURE
	}
	
	/**
	 * Generic dispatch method which routes a posted callback message to the matching
	 * handler method, based on the event ordinal at index 2.
	 */
	public static void dispatchCallbacks(Object[] argList) {
		int event = (Integer)argList[2];
		if (event == GroupEvent.SUCCESS.ordinal()) { 
			onSucceeded(argList);
		} else if (event == GroupEvent.FAILURE.ordinal()) {
			onFailed(argList);
		}
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void failed(GroupObserver handler,
			                   int error) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CGroupObserverHandler.class, callbackDispatcher,
				new Integer(GroupEvent.FAILURE.ordinal()), handler, new Integer(error)});
		}
	}
	
	/**
	 * Calls the onGroupChanged() method of the specified handler with the error.
	 */
	public static void onFailed(Object[] argList) {
		// Failure messages hold the observer at index 3 and the error code at index 4.
		GroupObserver handler = (GroupObserver)argList[3];
		int error = (Integer)argList[4];
		// Failures are reported through onGroupChanged with the error code, not through a separate
		// error callback.
		handler.onGroupChanged(error);
	}
	
	/**
	 * Calls the onGroupUpdated() method of the specified handler.
	 */
	public static void onSucceeded(Object[] argList) {
		GroupObserver handler = (GroupObserver)argList[3];
		// Success messages have no index 4, so reading one here would throw.
		handler.onGroupUpdated();
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void succeeded(GroupObserver handler) {
		// Without a service instance the success notification is dropped.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CGroupObserverHandler.class, callbackDispatcher,
				new Integer(GroupEvent.SUCCESS.ordinal()), handler});
		}
	}

}
