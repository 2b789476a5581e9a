/*
 * Queues quick-select notifications and replays them. quickSelectUpdated and error post this
 * class, the dispatcher name, an event ordinal, the listener and one boxed int to the
 * CallbackMessageService singleton, dropping the event when none exists. dispatchCallbacks reads
 * slot 2 and calls onQuickSelectChanged or onQuickSelectError with the int from slot 4.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.QuickSelectObserver;

public class CQuickSelectObserverHandler {
	/**
	 * QUICK_SELECT_UPDATED is 0 and ERROR is 1; any other id falls through without a call.
	 */
	static public void dispatchCallbacks(Object[] args) {
		int eventId = ((Integer) args[2]).intValue();

		if (eventId == QuickSelectEvent.QUICK_SELECT_UPDATED.ordinal()) {
			onQuickSelectUpdated(args);
		} else if (eventId == QuickSelectEvent.ERROR.ordinal()) {
			onError(args);
		}
	}

	static public void error(QuickSelectObserver listener, int error) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CQuickSelectObserverHandler.class,
				callbackDispatcher, new Integer(QuickSelectEvent.ERROR.ordinal()), listener, new Integer(error)});
		}
	}

	static public void onError(Object[] args) {
		QuickSelectObserver quickSelectObserver = ((QuickSelectObserver) args[3]);
		quickSelectObserver.onQuickSelectError(((Integer) args[4]).intValue());
	}

	static public void onQuickSelectUpdated(Object[] args) {
		QuickSelectObserver quickSelectObserver = ((QuickSelectObserver) args[3]);
		quickSelectObserver.onQuickSelectChanged(((Integer) args[4]).intValue());
	}

	/**
	 * Example: quickSelectUpdated(l, 3) posts {class, "dispatchCallbacks", 0, l, 3}, which ends as
	 * l.onQuickSelectChanged(3).
	 */
	static public void quickSelectUpdated(QuickSelectObserver listener, int qs) {
		CallbackMessageService messageService = CallbackMessageService.getInstance();

		if (messageService != null) {
			messageService.postCallback(new Object[]{CQuickSelectObserverHandler.class,
				callbackDispatcher, new Integer(QuickSelectEvent.QUICK_SELECT_UPDATED.ordinal()), listener, new Integer(qs)});
		}
	}

	private enum QuickSelectEvent {
		QUICK_SELECT_UPDATED,
		ERROR
	};

	private final static String callbackDispatcher = "dispatchCallbacks";
}
