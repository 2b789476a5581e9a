/*
 * Carries configuration-device events to a ConfigDeviceObserver in two steps: posting and
 * dispatching. Each sender method boxes its arguments into an Object array and posts it through
 * CallbackMessageService.getInstance(). Slots 0 and 1 of that array name this class and its
 * dispatchCallbacks method, slot 2 holds a DeviceEvent ordinal, slot 3 the observer, and slots 4
 * onward the payload. dispatchCallbacks reads slot 2 and calls the matching on-method, which
 * unboxes the payload and calls the observer. Device and player handles travel as Long and are
 * wrapped only on the dispatch side, with handle 0 turned into null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigDeviceObserver;

public class CConfigDeviceObserverHandler {

	/**
	 * Placed in slot 1 of every posted array beside this class, and it spells the name of
	 * dispatchCallbacks below, so the two must be renamed together.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	// Separate callbacks
	public static void dispatchCallbacks(Object[] callbackData) {	
		// Slot 2 is the Integer a sender below built from DeviceEvent.ordinal(); a null or
		// non-Integer value here would fail the unboxing or the cast.
		int event = ((Integer)callbackData[2]);	
	
		// Codes follow DeviceEvent declaration order, from ADD_DEVICE at 0 to
		// DISCOVERY_METHOD_CHANGED at 7. For example, deviceUpdated posts 4, which fails the first
		// four tests and reaches onDeviceUpdated. A code outside 0 to 7 matches no branch, and the
		// message is dropped without error.
		if (event == DeviceEvent.ADD_DEVICE.ordinal()) {
			onAddDevice(callbackData);
		}
		else
			if (event == DeviceEvent.REMOVE_DEVICE.ordinal()) {
				onRemoveDevice(callbackData);
			}
			else
				if (event == DeviceEvent.MEDIA_PLAYER_ATTACHED.ordinal()) {
					onMediaPlayerAttached(callbackData);
				}
				else
					if (event == DeviceEvent.DEVICE_SETUP_READY.ordinal()) {
						onDeviceSetupReady(callbackData);
					}
					else
						if (event == DeviceEvent.DEVICE_UPDATED.ordinal()) {
							onDeviceUpdated(callbackData);
						}
						else
							if (event == DeviceEvent.DISCOVERYFAILURE.ordinal()) {
								onDiscoveryFailure(callbackData);
							}
							else
								if (event == DeviceEvent.DISCOVERYSUCCESS.ordinal()) {
									onDiscoverySuccess(callbackData);
								}
								else
									if (event == DeviceEvent.DISCOVERY_METHOD_CHANGED.ordinal()) {
										onDiscoveryMethodUpdated(callbackData);
									}
	}

	// helper method
	private static ConfigDevice getConfigDevice(long handle) {
		// A zero handle is passed on as null rather than wrapped in a CConfigDevice.
		if(handle != 0) {
			return new CConfigDevice(handle, true);
		} else {
			return null;			
		}
	}

	//run observer callbacks
	private static enum DeviceEvent {ADD_DEVICE, REMOVE_DEVICE, MEDIA_PLAYER_ATTACHED, DEVICE_SETUP_READY, DEVICE_UPDATED, DISCOVERYFAILURE, DISCOVERYSUCCESS, DISCOVERY_METHOD_CHANGED}
	/**
	 * Slot 4 is the Long device handle posted by addDevice; the result of getConfigDevice, or null
	 * for handle 0, is handed to the observer's onDeviceRemoved.
	 */
	public static void onAddDevice(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceRemoved(getConfigDevice((Long)callbackData[4]));	
	}	
	public static void onDeviceSetupReady(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceSetup(getConfigDevice((Long)callbackData[4]));
	}	
	public static void onDeviceUpdated(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceUpdated(getConfigDevice((Long)callbackData[4]));	
	}
	
	/**
	 * Slots 4 to 8 hold, in the order discoveryFailure posts them, two vendor error codes, the
	 * additional info, the model and the serial number.
	 */
	public static void onDiscoveryFailure(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceDiscovered((Integer)callbackData[4], (Integer)callbackData[5], (String)callbackData[6], (String)callbackData[7], (String)callbackData[8]);			
	}
	public static void onDiscoveryMethodUpdated(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceStateChanged(getConfigDevice((Long)callbackData[4]), (Boolean)callbackData[5], (Boolean)callbackData[6]);
	}
	/**
	 * discoverySuccess posts one vendor error followed by three strings, so slot 4 is read as
	 * Integer and slots 5 to 7 as String.
	 */
	public static void onDiscoverySuccess(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceAdded((Integer)callbackData[4], (String)callbackData[5], (String)callbackData[6], (String)callbackData[7]);
	}
	/**
	 * The player handle in slot 5 is tested for zero here, so CPlayerObserverHandler.getPlayer is
	 * asked only for a non-zero handle and the observer gets null otherwise.
	 */
	public static void onMediaPlayerAttached(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onPlayerAttached(getConfigDevice((Long)callbackData[4]), (((Long)callbackData[5]) != 0) ? CPlayerObserverHandler.getPlayer((Long)callbackData[5]) : null);
	}
	public static void onRemoveDevice(Object[] callbackData)
	{
		((ConfigDeviceObserver)callbackData[3]).onDeviceEvent((Integer)callbackData[4], (Integer)callbackData[5]);
	}
	
	// send callbacks
	public static void addDevice(ConfigDeviceObserver observer, long cdevice) {		
		// When getInstance returns null, the event is discarded and the observer is never called;
		// every sender below follows the same rule.
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// The handle is boxed as Long because onAddDevice casts slot 4 to Long; any other type
			// would fail only later, inside the dispatcher.
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher, new Integer(DeviceEvent.ADD_DEVICE.ordinal()), observer, new Long(cdevice) } );
		}
	}
	public static void removeDevice(ConfigDeviceObserver observer, int vendorError, int vendorCustomError) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher, new Integer(DeviceEvent.REMOVE_DEVICE.ordinal()), observer, new Integer(vendorError), new Integer(vendorCustomError) } );
		}
	}
	public static void mediaPlayerAttachedConfig(ConfigDeviceObserver observer, long cdevice, long player) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher, new Integer(DeviceEvent.MEDIA_PLAYER_ATTACHED.ordinal()), observer, new Long(cdevice), new Long(player) } );
		}
	}
	public static void deviceSetupReady(ConfigDeviceObserver observer, long cdevice) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher, new Integer(DeviceEvent.DEVICE_SETUP_READY.ordinal()), observer, new Long(cdevice) } );
		}
	}
	public static void deviceUpdated(ConfigDeviceObserver observer, long cdevice) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher, new Integer(DeviceEvent.DEVICE_UPDATED.ordinal()), observer, new Long(cdevice) } );
		}
	}
	public static void discoveryFailure(ConfigDeviceObserver observer, int vendorError, int vendorCustomError, String additionalInfo, String model, String serialnumber) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher,
					new Integer(DeviceEvent.DISCOVERYFAILURE.ordinal()), observer, new Integer(vendorError), new Integer(vendorCustomError), additionalInfo, model, serialnumber } );
		}
	}
	public static void discoveryMethodUpdated(ConfigDeviceObserver observer, long cdevice, boolean isCheckStatus, boolean found) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			// The two flags go into slots 5 and 6 in the order onDiscoveryMethodUpdated reads
			// them.
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher,
					new Integer(DeviceEvent.DISCOVERY_METHOD_CHANGED.ordinal()), observer, new Long(cdevice), new Boolean(isCheckStatus), new Boolean(found) } );
		}
	}
	public static void discoverySuccess(ConfigDeviceObserver observer, int vendorError, String additionalInfo, String model, String serialnumber) {		
		CallbackMessageService service = CallbackMessageService.getInstance();
		if(service != null) {
			service.postCallback(new Object[] {CConfigDeviceObserverHandler.class, callbackDispatcher ,
					        		new Integer(DeviceEvent.DISCOVERYSUCCESS.ordinal()), observer, new Integer(vendorError), additionalInfo, model, serialnumber } );
		}
	}
}
