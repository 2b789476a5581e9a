/*
 * Turns metadata events into messages for CallbackMessageService and later replays them on a
 * MetadataObserver. Each posting method builds an Object array holding this class, the method name
 * dispatchCallbacks, the MetadataCallback ordinal at index 2, the observer at index 3 and any
 * values after that. dispatchCallbacks reads index 2 and calls the matching on method. If the
 * service instance is null, the event is dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MetadataObserver;

public class CMetadataObserverHandler {

	public static void addMetadata(MetadataObserver observer, long metadata)
	{
	    CallbackMessageService cms = CallbackMessageService.getInstance();
	    if (cms != null)
	    {
	        // The metadata handle travels as a Long at index 4. For example, a handle of 0 later
	        // reaches the observer as null.
	        cms.postCallback(new Object[]{CMetadataObserverHandler.class, callbackDispatcher, new Integer(MetadataCallback.ADD_METADATA.ordinal()), observer, new Long(metadata)});
	    }
	}
	
	public static void complete(MetadataObserver observer)
	{
	    CallbackMessageService cms = CallbackMessageService.getInstance();
	    if (cms != null)
	    {
	        cms.postCallback(new Object[]{CMetadataObserverHandler.class, callbackDispatcher, new Integer(MetadataCallback.COMPLETE.ordinal()), observer});
	    }
	}
	
	/**
	 * Ordinals are compared against the same enum that posted them, so ERROR is 0 through COMPLETE
	 * at 3. For example, complete posts 3, which routes to onComplete. Any other value matches no
	 * branch and is ignored.
	 */
	public static void dispatchCallbacks(Object[] params){
	    int method = ((Integer)params[2]).intValue();
	    if(method == MetadataCallback.ERROR.ordinal()){
	        onError(params);
	    }else if(method == MetadataCallback.NUM_RESULTS.ordinal()){
	        onNumResults(params);
	    }else if(method == MetadataCallback.ADD_METADATA.ordinal()){
	        onAddMetadata(params);
	    }else if(method == MetadataCallback.COMPLETE.ordinal()){
	        onComplete(params);
	    }
	}
	
	public static void error(MetadataObserver observer, int result)
	{
	    CallbackMessageService cms = CallbackMessageService.getInstance();
	    if (cms != null)
	    {
	        cms.postCallback(new Object[]{CMetadataObserverHandler.class, callbackDispatcher, new Integer(MetadataCallback.ERROR.ordinal()), observer, new Integer(result)});
	    }
	}

	public static void numResults(MetadataObserver observer, int total, int numResults)
	{
	    CallbackMessageService cms = CallbackMessageService.getInstance();
	    if (cms != null)
	    {
	        // total is stored at index 4 and numResults at index 5, which is the order
	        // onNumResults passes to onProgressUpdate.
	        cms.postCallback(new Object[]{CMetadataObserverHandler.class, callbackDispatcher, new Integer(MetadataCallback.NUM_RESULTS.ordinal()), observer, new Integer(total), new Integer(numResults)});
	    }
	}
	
	/**
	 * A non-zero handle is wrapped with internal false and internalOwner true. CMetadata therefore
	 * passes it to initializeObject, and the new wrapper owns the result.
	 */
	public static void onAddMetadata(Object[] params){
	    ((MetadataObserver)params[3]).onMetadataReceived(((Long)params[4]).longValue() != 0 ? new CMetadata(((Long)params[4]).longValue(), true, false, true) : null);
	}
	
    public static void onComplete(Object[] params){
        ((MetadataObserver)params[3]).complete();
    }
    
    public static void onError(Object[] params){
        ((MetadataObserver)params[3]).onErrorCode((Integer)params[4]);
    }

    public static void onNumResults(Object[] params){
        ((MetadataObserver)params[3]).onProgressUpdate((Integer)params[4], (Integer)params[5]);
    }

    private static final String callbackDispatcher = "dispatchCallbacks";
    /**
     * Posting and dispatch both use ordinal, so reordering these constants changes the codes but
     * keeps both sides in step.
     */
    private enum MetadataCallback{
        ERROR,
        NUM_RESULTS,
        ADD_METADATA,
        COMPLETE
    }
}
