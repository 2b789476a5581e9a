/*
 * Queues player-observer notifications and later replays them on the listener. Each posting method
 * builds an Object array and hands it to the CallbackMessageService singleton. The array holds
 * this class and the name of its dispatcher in the first two slots, then the event ordinal, the
 * listener and the event's values. If no service instance exists, the event is dropped.
 * dispatchCallbacks reads slot 2 to pick an on* method, which casts slot 3 back to a
 * PlayerObserver and the later slots to the types the posting method stored, so posting and
 * unpacking must agree on slot order and boxed types.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayerObserver;

public class CPlayerObserverHandler {
	/**
	 * Posts {class, dispatcher name, ADDPLAYER ordinal 0, listener, boxed player handle};
	 * onAddPlayer later turns the handle into a MediaPlayer.
	 */
	static public void addPlayer(PlayerObserver listener, long player) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.ADDPLAYER.ordinal()),
				listener, new Long(player)});
		}
	}

	/**
	 * Slots 4 to 8 carry status, attempts, message, wlan and bt in this order, matching the
	 * indexes onDiscoveryFailure reads.
	 */
	static public void discoveryFailure(PlayerObserver listener, int status, int attempts, String message, String wlan, String bt) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.DISCOVERYFAILURE.ordinal()),
				listener, new Integer(status), new Integer(attempts), message, wlan, bt});
		}
	}

	static public void discoveryMethodUpdated(PlayerObserver listener, long player, boolean activationChanged, boolean activationMethod) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.DISCOVERY_METHOD_CHANGED.ordinal()),
				listener, new Long(player), new Boolean(activationChanged), new Boolean(activationMethod)});
		}
	}

	static public void discoverySession(PlayerObserver listener, int connectionState, int discoveryMethod, int sequenceNum) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.DISCOVERYSESSION.ordinal()),
				listener, new Integer(connectionState), new Integer(discoveryMethod), new Integer(sequenceNum)});
		}
	}

	static public void discoveryStatus(PlayerObserver listener, String message) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.DISCOVERYSTATUS.ordinal()),
				listener, message});
		}
	}

	static public void discoverySuccess(PlayerObserver listener, int discoveryMethod, String wlan, String bt, String connectionId) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.DISCOVERYSUCCESS.ordinal()),
				listener, new Integer(discoveryMethod), wlan, bt, connectionId});
		}
	}

	/**
	 * Compares the ordinal in slot 2 with each event in turn, and an id matching none, such as 8
	 * or -1, is ignored. Example: logAnalyticsEvent stores 7, which equals LOG_ANALYTICS_EVENT and
	 * reaches onLogAnalyticsEvent.
	 */
	static public void dispatchCallbacks(Object[] args) {
		int eventId = ((Integer) args[2]).intValue();

		if (eventId == PlayerObserverEvent.REMOVEPLAYER.ordinal()) {
			onRemovePlayer(args);
		} else if (eventId == PlayerObserverEvent.ADDPLAYER.ordinal()) {
			onAddPlayer(args);
		} else if (eventId == PlayerObserverEvent.DISCOVERYFAILURE.ordinal()) {
			onDiscoveryFailure(args);
		} else if (eventId == PlayerObserverEvent.DISCOVERYSUCCESS.ordinal()) {
			onDiscoverySuccess(args);
		} else if (eventId == PlayerObserverEvent.DISCOVERYSTATUS.ordinal()) {
			onDiscoveryStatus(args);
		} else if (eventId == PlayerObserverEvent.DISCOVERYSESSION.ordinal()) {
			onDiscoverySession(args);
		} else if (eventId == PlayerObserverEvent.DISCOVERY_METHOD_CHANGED.ordinal()) {
			onDiscoveryMethodUpdated(args);
		} else if (eventId == PlayerObserverEvent.LOG_ANALYTICS_EVENT.ordinal()) {
			onLogAnalyticsEvent(args);
		}
	}

	/**
	 * A zero handle becomes null, so the listener sees no player; any other value gets a new
	 * CMediaPlayer wrapper on every call. A null Long throws NullPointerException.
	 */
	static public MediaPlayer getPlayer(Long p) {
		if (p.longValue() != 0) {
			return new CMediaPlayer(p.longValue(), true);
		} else {
			return null;
		}
	}

	/**
	 * Two trailing nulls follow category and label; onLogAnalyticsEvent reads only slots 4 and 5.
	 */
	static public void logAnalyticsEvent(PlayerObserver listener, String category, String label) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.LOG_ANALYTICS_EVENT.ordinal()), listener, category, label, null, null});
		}
	}

	static public void onAddPlayer(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerConnected(getPlayer((Long) args[4]));
	}

	/**
	 * Hands the discovery-failure fields to the listener's onPlayerAdded, unboxing the Integers in
	 * slots 4 and 5.
	 */
	static public void onDiscoveryFailure(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerAdded(((Integer) args[4]).intValue(), ((Integer) args[5]).intValue(), (String) args[6], (String) args[7], (String) args[8]);
	}

	static public void onDiscoveryMethodUpdated(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerSelected(getPlayer((Long) args[4]), ((Boolean) args[5]).booleanValue(), ((Boolean) args[6]).booleanValue());
	}

	static public void onDiscoverySession(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerStateChanged(((Integer) args[4]).intValue(), ((Integer) args[5]).intValue(), ((Integer) args[6]).intValue());
	}

	static public void onDiscoveryStatus(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerRemoved((String) args[4]);
	}

	/**
	 * Unpacks in the order discoverySuccess wrote: method, wlan, bt, connectionId.
	 */
	static public void onDiscoverySuccess(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerUpdated(((Integer) args[4]).intValue(), (String) args[5], (String) args[6], (String) args[7]);
	}

	static public void onLogAnalyticsEvent(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerRenamed((String) args[4], (String) args[5]);
	}

	static public void onRemovePlayer(Object[] args) {
		PlayerObserver playerObserver = ((PlayerObserver) args[3]);
		playerObserver.onPlayerError(((Integer) args[4]).intValue());
	}

	static public void removePlayer(PlayerObserver listener, int error) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CPlayerObserverHandler.class,
				callbackDispatcher, new Integer(PlayerObserverEvent.REMOVEPLAYER.ordinal()),
				listener, new Integer(error)});
		}
	}

	/**
	 * Adding a constant needs a posting method, an on* method and a branch in dispatchCallbacks,
	 * or its events are never delivered.
	 */
	private enum PlayerObserverEvent {
		ADDPLAYER,
		REMOVEPLAYER,
		DISCOVERYFAILURE,
		DISCOVERYSUCCESS,
		DISCOVERYSTATUS,
		DISCOVERYSESSION,
		DISCOVERY_METHOD_CHANGED,
		LOG_ANALYTICS_EVENT
	};

	/**
	 * Goes into slot 1 of every posted array, next to the class in slot 0, and names this class's
	 * static dispatchCallbacks.
	 */
	private final static String callbackDispatcher = "dispatchCallbacks";
}
