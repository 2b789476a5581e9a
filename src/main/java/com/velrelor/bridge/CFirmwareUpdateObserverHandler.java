package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateObserver;

/**
 * Bridges firmware update callbacks onto the callback message service and dispatches them later to
 * the observer.
 */
public class CFirmwareUpdateObserverHandler {

	/**
	 * Name of the static method the posted message asks the service to invoke; renaming
	 * dispatchCallbacks requires changing this string.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * Ordinals travel in the posted message, so reordering these constants changes which handler a
	 * queued message reaches.
	 */
	private enum FirmwareUpdateEvent {
		UPDATE_STATUS_CHANGED, 
		UPDATE_LEVEL_CHANGED,
		UPDATE_PROGRESS
	}
	
	/**
	 * Generic dispatch method which routes a posted callback message to the matching
	 * handler method, based on the event ordinal at index 2.
	 */
	public static void dispatchCallbacks(Object[] argList) {
		// Message layout is {class, method name, event ordinal, observer, value}; index 2 must
		// hold an Integer.
		int event = (Integer)argList[2];
		if (event == FirmwareUpdateEvent.UPDATE_STATUS_CHANGED.ordinal()) { 
			onUpdateStatusChanged(argList);
		} else if (event == FirmwareUpdateEvent.UPDATE_LEVEL_CHANGED.ordinal()) {
			onUpdateLevelChanged(argList);
		} else if (event == FirmwareUpdateEvent.UPDATE_PROGRESS.ordinal()) {
			onUpdateProgress(argList);
		}
	}

	/**
	 * Calls the onUpdateLevelChanged() method of the specified handler.
	 */
	public static void onUpdateLevelChanged(Object[] argList) {
		FirmwareUpdateObserver handler = (FirmwareUpdateObserver)argList[3];
		int level = (Integer)argList[4];
		// The native level is used directly as an index into UpdateLevel, so an out-of-range value
		// throws ArrayIndexOutOfBoundsException.
		handler.onUpdateLevelChanged(FirmwareUpdateCapability.UpdateLevel.values()[level]);
	}
	
	/**
	 * Calls the onUpdateProgress() method of the specified handler.
	 */
	public static void onUpdateProgress(Object[] argList) {
		FirmwareUpdateObserver handler = (FirmwareUpdateObserver)argList[3];
		int progress = (Integer)argList[4];
		handler.onUpdateProgress(progress);
	}
	
	/**
	 * Calls the onUpdateStatusChanged() method of the specified handler.
	 */
	public static void onUpdateStatusChanged(Object[] argList) {
		FirmwareUpdateObserver handler = (FirmwareUpdateObserver)argList[3];
		int status = (Integer)argList[4];
		// The native status is used directly as an index into UpdateStatus, so both enum orders
		// must match the native codes.
		handler.onUpdateStatusChanged(FirmwareUpdateCapability.UpdateStatus.values()[status]);
	}

	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void updateLevelChanged(FirmwareUpdateObserver handler,
			                              int level) {
		// When no service instance exists the callback is silently dropped.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CFirmwareUpdateObserverHandler.class, callbackDispatcher,
				new Integer(FirmwareUpdateEvent.UPDATE_LEVEL_CHANGED.ordinal()), handler, new Integer(level)});
		}
	}
	
	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void updateProgress(FirmwareUpdateObserver handler,
			                          int progress) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CFirmwareUpdateObserverHandler.class, callbackDispatcher,
				new Integer(FirmwareUpdateEvent.UPDATE_PROGRESS.ordinal()), handler, new Integer(progress)});
		}
	}
	
	/**
	 * Posts the callback to the callback message service using a callback message.
	 */
	public static void updateStatusChanged(FirmwareUpdateObserver handler,
			                               int status) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[]{CFirmwareUpdateObserverHandler.class, callbackDispatcher,
				new Integer(FirmwareUpdateEvent.UPDATE_STATUS_CHANGED.ordinal()), handler, new Integer(status)});
		}
	}

}
