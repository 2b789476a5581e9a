/*
 * Queues playlist-modify outcomes and replays them. success and failure each post this class, the
 * dispatcher name, an event ordinal and the listener to the CallbackMessageService singleton, or
 * drop the event when none exists. dispatchCallbacks then reads slot 2 and calls onModifySucceeded
 * or onModifyFailed on the listener in slot 3.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlaylistModifierObserver;

public class CPlaylistModifyObserverHandler {
	/**
	 * SUCCESS is ordinal 0 and FAILURE is 1; any other id is ignored.
	 */
	static public void dispatchCallbacks(Object[] args) {
		int eventId = ((Integer) args[2]).intValue();

		if (eventId == PlaylistModifyEvent.SUCCESS.ordinal()) {
			onSuccess(args);
		} else if (eventId == PlaylistModifyEvent.FAILURE.ordinal()) {
			onFailure(args);
		}
	}

	static public void failure(PlaylistModifierObserver listener) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlaylistModifyObserverHandler.class,
				callbackDispatcher, new Integer(PlaylistModifyEvent.FAILURE.ordinal()), listener});
		}
	}

	/**
	 * Neither outcome carries data beyond the listener.
	 */
	static public void onFailure(Object[] args) {
		PlaylistModifierObserver playlistModifyObserver = ((PlaylistModifierObserver) args[3]);
		playlistModifyObserver.onModifyFailed();
	}

	static public void onSuccess(Object[] args) {
		PlaylistModifierObserver playlistModifyObserver = ((PlaylistModifierObserver) args[3]);
		playlistModifyObserver.onModifySucceeded();
	}

	static public void success(PlaylistModifierObserver listener) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlaylistModifyObserverHandler.class,
				callbackDispatcher, new Integer(PlaylistModifyEvent.SUCCESS.ordinal()), listener});
		}
	}

	private enum PlaylistModifyEvent {
		SUCCESS,
		FAILURE
	};

	private final static String callbackDispatcher = "dispatchCallbacks";
}
