/*
 * Reports the outcome of a configuration step to a ConfigObserver by posting a message and
 * dispatching it back. success and failure build an Object array of this class, the
 * dispatchCallbacks name, a ConfigEvent ordinal and the observer, and failure adds the error code
 * at slot 4. dispatchCallbacks then calls onSuccess for ordinal 0 or onFailure for ordinal 1.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ConfigObserver;

public class CConfigObserverHandler {

private static final String callbackDispatcher = "dispatchCallbacks";
	
	// separate list of callbacks
	public static void dispatchCallbacks(Object[] callbackData) {	
		// Any code other than 0 or 1 falls through with no observer call.
		int event = ((Integer)callbackData[2]);	
	
		if (event == ConfigEvent.SUCCESS.ordinal()) {
			onSuccess(callbackData);
		}
		else
			if (event == ConfigEvent.FAILURE.ordinal()) {
				onFailure(callbackData);
			}		
	}
	
	
	//run observer callbacks
	private static enum ConfigEvent {SUCCESS, FAILURE}
	public static void onSuccess(Object[] callbackData)
	{
		((ConfigObserver)callbackData[3]).onConfigSuccess();			
	}
	public static void onFailure(Object[] callbackData)
	{
		((ConfigObserver)callbackData[3]).onConfigError((Integer)callbackData[4]);
	}
	
	// send callbacks
	public static void success(ConfigObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigObserverHandler.class, callbackDispatcher, new Integer(ConfigEvent.SUCCESS.ordinal()), observer } );
		}
	}
	public static void failure(ConfigObserver observer, final int error) {
		// With no service instance the failure is not reported at all.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigObserverHandler.class, callbackDispatcher, new Integer(ConfigEvent.FAILURE.ordinal()), observer, new Integer(error) } );
		}
	}
}
