/*
 * Routes observer notifications through CallbackMessageService. Each Notify method packs its call
 * into an Object array and posts it, and dispatchCallbacks unpacks such an array and calls the
 * matching observer method. Both sides share one layout: index 0 holds this class, index 1 the
 * dispatcher name, index 2 the CallbackType ordinal, index 3 the observer, and the remaining
 * indices the call's arguments. Results travel as boxed ints and are turned back into observer
 * enums by ordinal.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;

public class CActAnalogRespParserObserverHandler
{
	/**
	 * Only ordinals travel in the array, so posting and dispatching must agree on the constant
	 * order; because both sides read this one enum, adding a constant keeps them consistent.
	 */
	private enum CallbackType
	{
		NOTIFYDISCOVERY,
		NOTIFYPINGACK,
		NOTIFYDONEACK,
		NOTIFYSETWIRELESSPROFILEACK,
		NOTIFYSETFRIENDLYNAMEACK,
		NOTIFYSETWIRELESSPROFILERESULT
	}

	/**
	 * Matches the name of dispatchCallbacks and is placed at index 1, next to the class at index
	 * 0.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * Discovery carries three strings at indices 4 to 6, while the ack kinds carry an id at 4 and
	 * a result at 5.
	 */
	public static void NotifyDiscovery(
		final IActAnalogRespParserObserver onject, final String iD,
		final String hostName, final String info) 
	{	        
        CallbackMessageService service = CallbackMessageService.getInstance();
        // When no service instance is available, the notification is dropped without error.
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYDISCOVERY.ordinal()), onject, iD, hostName,
                info
            });	
        }
	}
	
	public static void NotifyDoneAck(IActAnalogRespParserObserver onject, String iD,
		int result)
	{		
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYDONEACK.ordinal()), onject, iD,
                new Integer(result)
            });	
        }
	}
	
	public static void NotifyPingAck(IActAnalogRespParserObserver onject, String iD,
		int result)
	{
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYPINGACK.ordinal()), onject, iD,
                new Integer(result)
            });	
        }
	}

	public static void NotifySetFriendlyNameAck(
		IActAnalogRespParserObserver onject, String iD, int result)
	{
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYSETFRIENDLYNAMEACK.ordinal()), onject, iD,
                new Integer(result)
            });	
        }
	}

	public static void NotifySetWirelessProfileAck(
		IActAnalogRespParserObserver onject, String iD, int result)
	{
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYSETWIRELESSPROFILEACK.ordinal()), onject, iD,
                new Integer(result)
            });	
        }
	}
	
	/**
	 * Carries no id, so its result sits at index 4 rather than 5.
	 */
	public static void NotifySetWirelessProfileResult(
		IActAnalogRespParserObserver onject, int result)
	{
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) 
        {
            service.postCallback(new Object[] {
                CActAnalogRespParserObserverHandler.class, callbackDispatcher,
                new Integer(CallbackType.NOTIFYSETWIRELESSPROFILERESULT.ordinal()), onject,
                new Integer(result)
            });	
        }
	}
	
	/**
	 * Compares index 2 against each ordinal in turn, and an id that matches none is ignored.
	 */
	public static void dispatchCallbacks(Object[] args)
	{
		int id = ((Integer)args[2]).intValue();
        
        if (id == CallbackType.NOTIFYDISCOVERY.ordinal())
        {
            onNotifyDiscovery(args);
        }
        else if (id == CallbackType.NOTIFYPINGACK.ordinal())
        {
            onNotifyPingAck(args);
        }
        else if (id == CallbackType.NOTIFYDONEACK.ordinal())
        {
            onNotifyDoneAck(args);
        }
        else if (id == CallbackType.NOTIFYSETWIRELESSPROFILEACK.ordinal())
        {
            onNotifySetWirelessProfileAck(args);
        }
        else if (id == CallbackType.NOTIFYSETFRIENDLYNAMEACK.ordinal())
        {
            onNotifySetFriendlyNameAck(args);
        }
        else if (id == CallbackType.NOTIFYSETWIRELESSPROFILERESULT.ordinal())
        {
            onNotifySetWirelessProfileResult(args);
        }				
	}	
	    
    public static IActAnalogRespParserObserver.TAckResult intToTAckResult(int aResult)
    {
        // aResult indexes TAckResult in declaration order, so 0 gives the first constant, and
        // anything outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return IActAnalogRespParserObserver.TAckResult.values()[aResult];
    }

    public static IActAnalogRespParserObserver.TSetWirelessProfileResult intToTSetWirelessProfileResult(int aResult)
    {
        // Applies the same ordinal rule as intToTAckResult, here to TSetWirelessProfileResult.
        return IActAnalogRespParserObserver.TSetWirelessProfileResult.values()[aResult];
    }
    	
	public static void onNotifyDiscovery(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifyDiscovery(
			(String)args[4], (String)args[5], (String)args[6]);
	}
	
	/**
	 * Reads the boxed result at index 5 and converts it to TAckResult; the ping, friendly-name and
	 * wireless-profile acks use this same layout.
	 */
	public static void onNotifyDoneAck(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifyDoneAck( 
			(String)args[4], intToTAckResult(((Integer)args[5]).intValue()));			        
	}
		
	public static void onNotifyPingAck(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifyPingAck(
			(String)args[4], intToTAckResult(((Integer)args[5]).intValue()));			        
	}
	
	public static void onNotifySetFriendlyNameAck(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifySetFriendlyNameAck(			
			(String)args[4], intToTAckResult(((Integer)args[5]).intValue()));			        
	}	
	
	public static void onNotifySetWirelessProfileAck(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifySetWirelessProfileAck(		
			(String)args[4], intToTAckResult(((Integer)args[5]).intValue()));			        
	}
	
	/**
	 * Reads the result at index 4 because this kind is posted without an id.
	 */
	public static void onNotifySetWirelessProfileResult(Object[] args)
	{
		((IActAnalogRespParserObserver)args[3]).NotifySetWirelessProfileResult(
			intToTSetWirelessProfileResult(((Integer)args[4]).intValue()));			        
	}				
}
