/*
 * Carries protobuf control notifications to a ProtobufControlObserver through the
 * CallbackMessageService singleton. Each posting method builds an array of this class, the
 * dispatcher name, an event ordinal, the listener and the event's fields, or drops the event when
 * no service instance exists. dispatchCallbacks reads the ordinal from slot 2, and the matching
 * on* method unpacks slots 3 onward by position and calls the listener.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ProtobufControlObserver;

public class CProtobufControlObserverHandler {
	/**
	 * Slots 4 to 6 hold the action, the boxed error and the parameters; onActionError passes them
	 * on to onNotify.
	 */
	static public void actionError(ProtobufControlObserver listener, String action, int error, byte[] parameters) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CProtobufControlObserverHandler.class,
				callbackDispatcher, new Integer(ProtobufControlEvent.ACTION_ERROR.ordinal()), listener, action, new Integer(error), parameters});
		}
	}

	/**
	 * Uses the same layout as actionError, with the response string in slot 4; onActionResponse
	 * passes the fields to onEvent.
	 */
	static public void actionResponse(ProtobufControlObserver listener, String response, int error, byte[] parameters) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CProtobufControlObserverHandler.class,
				callbackDispatcher, new Integer(ProtobufControlEvent.ACTION_RESPONSE.ordinal()), listener, response, new Integer(error), parameters});
		}
	}

	static public void capabilityDisabled(ProtobufControlObserver listener) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CProtobufControlObserverHandler.class,
				callbackDispatcher, new Integer(ProtobufControlEvent.CAPABILITY_DISABLED.ordinal()),	listener });
		}
	}

	/**
	 * Ordinals run 0 EVENT_RECEIVED, 1 ACTION_RESPONSE, 2 ACTION_ERROR, 3 CAPABILITY_DISABLED; any
	 * other id is ignored.
	 */
	static public void dispatchCallbacks(Object[] args) {
		int eventId = ((Integer) args[2]).intValue();

		if (eventId == ProtobufControlEvent.EVENT_RECEIVED.ordinal()) {
			onEventReceived(args);
		} else if (eventId == ProtobufControlEvent.ACTION_RESPONSE.ordinal()) {
			onActionResponse(args);
		} else if (eventId == ProtobufControlEvent.ACTION_ERROR.ordinal()) {
			onActionError(args);
		} else if (eventId == ProtobufControlEvent.CAPABILITY_DISABLED.ordinal()) {
			onCapabilityDisabled(args);
		}
	}

	/**
	 * Only two fields follow the listener, so onEventReceived reads slots 4 and 5 and never slot
	 * 6.
	 */
	static public void eventReceived(ProtobufControlObserver listener, String event, byte[] parameters) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CProtobufControlObserverHandler.class,
				callbackDispatcher, new Integer(ProtobufControlEvent.EVENT_RECEIVED.ordinal()), listener, event, parameters});
		}
	}

	static public void onActionError(Object[] args) {
		ProtobufControlObserver protobufControlObserver = ((ProtobufControlObserver) args[3]);
		protobufControlObserver.onNotify((String) args[4], ((Integer) args[5]).intValue(), (byte[]) args[6]);
	}

	static public void onActionResponse(Object[] args) {
		ProtobufControlObserver protobufControlObserver = ((ProtobufControlObserver) args[3]);
		protobufControlObserver.onEvent((String) args[4], ((Integer) args[5]).intValue(), (byte[]) args[6]);
	}

	/**
	 * No fields are carried, so onConnectionClosed is called without arguments.
	 */
	static public void onCapabilityDisabled(Object[] args) {
		ProtobufControlObserver protobufControlObserver = ((ProtobufControlObserver) args[3]);
		protobufControlObserver.onConnectionClosed();
	}

	static public void onEventReceived(Object[] args) {
		ProtobufControlObserver protobufControlObserver = ((ProtobufControlObserver) args[3]);
		protobufControlObserver.onResponse((String) args[4], (byte[]) args[5]);
	}

	private enum ProtobufControlEvent {
		EVENT_RECEIVED,
		ACTION_RESPONSE,
		ACTION_ERROR,
		CAPABILITY_DISABLED
	};

	private final static String callbackDispatcher = "dispatchCallbacks";
}
