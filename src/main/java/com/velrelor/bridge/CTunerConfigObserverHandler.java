/*
 * Carries tuner configuration changes from native callers to a TunerConfigObserver through
 * CallbackMessageService. Each of the three poster methods builds an array of handler class,
 * dispatcher name, event ordinal, observer and one Integer value, then posts it. dispatchCallbacks
 * reads the ordinal at index 2 and calls the matching on* method, which rebuilds the value and
 * notifies the observer. Nothing is posted when the service instance is null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.TunerConfigObserver;

public class CTunerConfigObserverHandler {
    
	private final static String callbackDispatcher = "dispatchCallbacks";
	
	public static void tunerBandChanged(TunerConfigObserver i, int ibandValue) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument =  {CTunerConfigObserverHandler.class, callbackDispatcher, 
                                   new Integer(TunerConfigEvent.TUNER_BAND_CHANGED.ordinal()),
                                   i, new Integer(ibandValue)};
            handler.postCallback(cArgument);
        }
    }
    public static void searchModeChanged(TunerConfigObserver i, int iSearchModeValue) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument =  {CTunerConfigObserverHandler.class, callbackDispatcher, 
                                   new Integer(TunerConfigEvent.SEARCH_MODE_CHANGED.ordinal()), i, 
                                   new Integer(iSearchModeValue)};
            handler.postCallback(cArgument);
        }
    }
    public static void presetChanged(TunerConfigObserver i, int ipresetValue) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument =  {CTunerConfigObserverHandler.class, callbackDispatcher, 
                                   new Integer(TunerConfigEvent.PRESET_CHANGED.ordinal()), 
                                   i, new Integer(ipresetValue)};
            handler.postCallback(cArgument);
        }
    }
    // Invoked by the callback service, which looks this method up by name.
    public static void dispatchCallbacks(Object[] arg) {
        int callbackID = ((Integer)arg[2]).intValue();
        if (callbackID == TunerConfigEvent.TUNER_BAND_CHANGED.ordinal()) {
            onTunerBandChanged(arg);
        } else if (callbackID == TunerConfigEvent.SEARCH_MODE_CHANGED.ordinal()) {
        	onSearchModeChanged(arg);
        } else if (callbackID == TunerConfigEvent.PRESET_CHANGED.ordinal()) {
            onPresetChanged(arg);
        }
    }
    public static void onTunerBandChanged(Object[] arg) {
        TunerConfigObserver i = (TunerConfigObserver)arg[3];
        int ibandValue = ((Integer)arg[4]).intValue();
        
        // The band number is used as a position in TunerBand.values(), so 0 gives the first
        // constant; a number outside the constant range throws ArrayIndexOutOfBoundsException.
        i.onTunerBandChanged(TunerConfigCapability.TunerBand.values()[ibandValue]);
    }
    public static void onSearchModeChanged(Object[] arg) {
        TunerConfigObserver i = (TunerConfigObserver)arg[3];
        int iSearchModeValue = ((Integer)arg[4]).intValue();
        
        // The search mode is mapped by position in the same way.
        i.onSearchModeChanged(TunerConfigCapability.SearchMode.values()[iSearchModeValue]);
    }
    public static void onPresetChanged(Object[] arg) {
        TunerConfigObserver i = (TunerConfigObserver)arg[3];
        int ipresetValue = ((Integer)arg[4]).intValue();
        
        // Preset numbers stay plain ints, with no range check here.
        i.onPresetChanged(ipresetValue);
    }
    
    /**
     * Only the ordinals travel in the array; a new constant needs its own branch in
     * dispatchCallbacks, or its events are ignored.
     */
    private enum TunerConfigEvent {
        TUNER_BAND_CHANGED,
        SEARCH_MODE_CHANGED,
        PRESET_CHANGED;
    }
}
