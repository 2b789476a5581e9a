/*
 * Relays upgrade download events to an UpgradeDownloadObserver via CallbackMessageService.
 * success, failure and progress each pack the observer with their values and post the array: a
 * metadata handle as Long, an error code for failure, or a progress int. dispatchCallbacks picks
 * the on* method from the event ordinal at index 2. Events are dropped when the service instance
 * is null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UpgradeDownloadObserver;

public class CUpgradeDownloadObserverHandler {
	
	private final static String callbackDispatcher = "dispatchCallbacks";
	
	private enum UpgradeDownloadEvent {
		SUCCESS,
		FAILURE,
		PROGRESS,
	}
	
	public static void success(UpgradeDownloadObserver i, long metadata) {
	
	    CallbackMessageService handler = CallbackMessageService.getInstance();
		if (handler != null) {
			Object[] cArgument = {CUpgradeDownloadObserverHandler.class, callbackDispatcher, 
										new Integer(UpgradeDownloadEvent.SUCCESS.ordinal()), i, 
										new Long(metadata)};
			handler.postCallback(cArgument);
		}
	}
    
	public static void failure(UpgradeDownloadObserver i, long metadata, int errorCode) {
        
	    CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument = {CUpgradeDownloadObserverHandler.class, callbackDispatcher, 
                                        new Integer(UpgradeDownloadEvent.FAILURE.ordinal()), i, 
                                        new Long(metadata), new Integer(errorCode)};
            handler.postCallback(cArgument);
        }
    }
	
	public static void progress(UpgradeDownloadObserver i, int value) {
        
	    CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument = {CUpgradeDownloadObserverHandler.class, callbackDispatcher, 
            							new Integer(UpgradeDownloadEvent.PROGRESS.ordinal()), i, 
            							new Integer(value)};
            handler.postCallback(cArgument);
        }
    }

    // Invoked by the callback service, which looks this method up by name.
    public static void dispatchCallbacks(Object[] arg) {
        int callbackID = ((Integer)arg[2]).intValue();
        if (callbackID == UpgradeDownloadEvent.SUCCESS.ordinal()) {
            onSuccess(arg);
        } else if (callbackID == UpgradeDownloadEvent.FAILURE.ordinal()) {
            onFailure(arg);
        } else if (callbackID == UpgradeDownloadEvent.PROGRESS.ordinal()) {
            onProgress(arg);
        }
    }
    
	public static void onSuccess (Object[] arg) {
		UpgradeDownloadObserver i = (UpgradeDownloadObserver)arg[3];
		
		// onSuccess reports to onDownloadStarted. A zero handle means no metadata and the observer
		// gets null; otherwise the handle is wrapped in a new CMetadata.
		i.onDownloadStarted (((Long)arg[4]).longValue() != 0 ? new CMetadata(((Long)arg[4]).longValue(), true, false, true) : null);
 	}
	
	public static void onFailure (Object[] arg) {
		UpgradeDownloadObserver i = (UpgradeDownloadObserver)arg[3];
		
		// Same handle rule as onSuccess, with the error code from index 5 passed to
		// onDownloadFinished.
		i.onDownloadFinished (((Long)arg[4]).longValue() != 0 ? new CMetadata(((Long)arg[4]).longValue(), true, false, true) : null, ((Integer)arg[5]).intValue());
	}
	
	public static void onProgress (Object[] arg) {
		UpgradeDownloadObserver i = (UpgradeDownloadObserver)arg[3];
		
		// The progress value arrives as the int packed by progress and is passed on unchanged.
		i.onDownloadProgress(((Integer)arg[4]).intValue());
	}
}
