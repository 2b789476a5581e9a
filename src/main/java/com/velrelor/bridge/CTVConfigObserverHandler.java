/*
 * Relays TV configuration notifications from the native side to Java observers in two stages. Each
 * poster method, such as arcConnectionChanged, packs the observer and its values into an Object[]
 * and hands it to the CallbackMessageService singleton. Later, dispatchCallbacks receives that
 * same array, reads the event id at index 2 and routes it to the matching on* method, which
 * unboxes the payload and calls the observer. Both stages share one array layout: index 0 is the
 * handler class, 1 the dispatcher name, 2 the TVConfigEvent ordinal, 3 the observer, and index 4
 * onward the event's values in the order they were packed.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;

public class CTVConfigObserverHandler {
    /**
     * Name handed to the callback service with every array; renaming dispatchCallbacks without
     * changing this string breaks the lookup described on that method.
     */
    private final static String callbackDispatcher = "dispatchCallbacks";

    public static void arcConnectionChanged(TVConfigObserver i, boolean bHasArcConnection, int itvInput) {
        // When getInstance returns null the event is dropped with no error, and the observer is
        // never told.
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {    
            // After the observer, index 4 holds the ARC flag as Boolean and index 5 the input
            // number as Integer. onArcConnectionChanged reads them back at those same positions,
            // so the packing order here and the reading order there must change together.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.ARC_CONNECTION_CHANGED.ordinal()),
                    			  i, new Boolean(bHasArcConnection), new Integer(itvInput) };
            handler.postCallback(cArgument);
        }
        return;
    }
    
    public static void audioControlStatusChanged(TVConfigObserver i, boolean bHasSadControlCap,
            int i_supported_dts_audio_formats) {

        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // Index 4 carries the capability flag and index 5 the DTS format value, both read back
            // by onAudioControlStatusChanged.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.AUDIO_CONTROL_STATUS_CHANGED.ordinal()),
                                  i, new Boolean(bHasSadControlCap),
                                  new Integer(i_supported_dts_audio_formats) };
            handler.postCallback(cArgument);
        }
    }
    
    public static void audioDelayChanged(TVConfigObserver i, int i_audio_delay_duration) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // The single payload value sits at index 4, so onAudioDelayChanged reads nothing past
            // it.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                 new Integer(TVConfigEvent.AUDIO_DELAY_CHANGED.ordinal()),
                                 i, new Integer(i_audio_delay_duration) };
            handler.postCallback(cArgument);
        }
    }

    public static void cecStatusChanged(TVConfigObserver i, boolean bTVCecCapable, int iCecCapability) {
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // Packed as Boolean then Integer; onCecStatusChanged takes them from indices 4 and 5.
            Object[] cec_arg = { CTVConfigObserverHandler.class, callbackDispatcher,
                            new Integer(TVConfigEvent.CEC_STATUS_CHANGED.ordinal()), i,
                            new Boolean(bTVCecCapable), new Integer(iCecCapability) };
            handler.postCallback(cec_arg);
        }
    }
    
    public static void dialogControlEnabledChanged(TVConfigObserver i , boolean enabled) {

        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // Only the flag follows the observer, so this array has five entries and
            // onDialogControlEnabledChanged reads nothing past index 4.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.DIALOG_CONTROL_ENABLED_CHANGED.ordinal()),
                                  i, new Boolean(enabled) };    		
            handler.postCallback(cArgument);
        }
    }
    
    public static void dialogControlLevelChanged(TVConfigObserver i, int level) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {           
            // The level goes to index 4, where onDialogControlLevelChanged unboxes it.
            Object[] cArgument =  {CTVConfigObserverHandler.class, callbackDispatcher,
                                   new Integer(TVConfigEvent.DIALOG_CONTROL_LEVEL_CHANGED.ordinal()),
                                   i, new Integer(level) };
            handler.postCallback(cArgument);
        }
    }
    
    public static void dialogueEnhanceChanged(TVConfigObserver i, int iCurrentMode,
            boolean iSupportedCaps) {
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // Tagged DIALOG_CHANGED. The mode at index 4 is later used as a position in
            // DialogueEnhance, and the capability flag sits at index 5.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.DIALOG_CHANGED.ordinal()),
                                  i, new Integer(iCurrentMode),
                                  new Boolean(iSupportedCaps) };
            handler.postCallback(cArgument);
        }
    }
    
    // Invoked by the callback service, which looks this method up by name.
    public static void dispatchCallbacks(Object[] arg) {
        // Index 2 holds the ordinal packed by the poster methods. Both sides use the same private
        // enum, so the ids agree whatever the constant order is. An id with no branch below is
        // ignored. A non-Integer at index 2 throws ClassCastException, and a null throws
        // NullPointerException.
        int callbackID = ((Integer)arg[2]).intValue();
        if (callbackID == TVConfigEvent.CONNECTED.ordinal()) {
            onConnected(arg);
        } else if (callbackID == TVConfigEvent.KEY_RECORDED.ordinal()) {
            onKeyRecorded(arg);
        } else if (callbackID == TVConfigEvent.NIGHT_MODE_CHANGED.ordinal()) {
        	onNightModeChanged(arg);
        } else if (callbackID == TVConfigEvent.DIALOG_CHANGED.ordinal()) {
            onDialogChanged(arg);
        } else if (callbackID == TVConfigEvent.ARC_CONNECTION_CHANGED.ordinal()){
        	onArcConnectionChanged(arg);
        } else if (callbackID == TVConfigEvent.HDMI_VOLUME_EVENT.ordinal()){
        	onHdmiVolumeEvent(arg);
        } else if(callbackID == TVConfigEvent.REMOTE_VOLUME_EVENT.ordinal()){
        	onRemoteVolumeEvent(arg);
        } else if(callbackID == TVConfigEvent.CEC_STATUS_CHANGED.ordinal()){
            onCecStatusChanged(arg);
        } else if(callbackID == TVConfigEvent.AUDIO_CONTROL_STATUS_CHANGED.ordinal()){
            onAudioControlStatusChanged(arg);
        } else if (callbackID == TVConfigEvent.AUDIO_DELAY_CHANGED.ordinal()){
        	onAudioDelayChanged(arg);
        } else if (callbackID == TVConfigEvent.DIALOG_CONTROL_LEVEL_CHANGED.ordinal()){
        	onDialogControlLevelChanged(arg);
        } else if (callbackID == TVConfigEvent.DIALOG_CONTROL_ENABLED_CHANGED.ordinal()){
        	onDialogControlEnabledChanged(arg);
        } else if (callbackID == TVConfigEvent.BILINGUAL_MODE_CHANGED.ordinal()) {
            onBilingualModeChanged(arg);
        }
    }

    public static void hdmiVolumeEvent(TVConfigObserver i, boolean enable) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // The flag goes to index 4 for onHdmiVolumeEvent.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.HDMI_VOLUME_EVENT.ordinal()),
                                  i, new Boolean(enable) };
            handler.postCallback(cArgument);
        }
    }

    public static void irKeyRecorded(TVConfigObserver i, int irkey, int status) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // irkey at index 4 becomes a position in IRKey in onKeyRecorded; status at index 5 is
            // passed through as an Integer.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.KEY_RECORDED.ordinal()),
                                  i, new Integer(irkey), new Integer(status) };
            handler.postCallback(cArgument);
        }
    }
    
    public static void onArcConnectionChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        // Auto-unboxing these casts throws NullPointerException if the slot holds null.
        boolean bHasArcConnection = (Boolean)args[4];
        int itvInput = (Integer)args[5];
        
        i.onTVConnectionChanged(bHasArcConnection, itvInput);
    }
    
    public static void onAudioControlStatusChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        boolean bHasSadControlCap = (Boolean)args[4];
        int i_supported_dts_audio_formats = (Integer)args[5];

        i.onDtsDialogControlChanged(bHasSadControlCap, i_supported_dts_audio_formats);
    }
    
    public static void onAudioDelayChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        int i_audio_delay_duration = (Integer)args[4];
        
        i.onSubCapabilitiesChanged(i_audio_delay_duration);
    }
    
    public static void onBilingualModeChanged(Object[] arg) {
        TVConfigObserver i = (TVConfigObserver)arg[3];
        int iCurrentMode = ((Integer)arg[4]).intValue();
        // The native mode number is used directly as an index into TVBilingualMode.values(). Mode
        // 1 selects the second constant, and any value below 0 or at least the constant count
        // throws ArrayIndexOutOfBoundsException.
        i.onTVBilingualModeChanged(TVConfigCapability.TVBilingualMode.values()[iCurrentMode]);
    }
    
    public static void onCecStatusChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        boolean bTVCecCapable = (Boolean)args[4];
        // Kept boxed as Integer and handed to the observer as is, with no unboxing.
        Integer iCecCapability = (Integer)args[5];
        
        i.onAudioControlChanged(bTVCecCapable, iCecCapability);
    }
    
    public static void onConnected(Object[] arg) {
        TVConfigObserver i = (TVConfigObserver)arg[3];
        int itvInput = ((Integer)arg[4]).intValue();
        
        // activeSourceID selects a TVInput constant by position, the same way as the bilingual
        // mode. The mode info at index 5 is passed on as an Integer without unboxing.
        i.onTVInputChanged(TVConfigCapability.TVInput.values()[itvInput], (Integer)arg[5]);
    }
    
    public static void onDialogChanged(Object[] arg) {
        TVConfigObserver i = (TVConfigObserver)arg[3];
        int iCurrentMode = ((Integer)arg[4]).intValue();
        // The mode number indexes DialogueEnhance.values() by position; the observer then receives
        // the flag straight from index 5 as a Boolean.
        TVConfigCapability.DialogueEnhance i_mode = TVConfigCapability.DialogueEnhance.values()[iCurrentMode];
        boolean iSupportedCaps  = ((Boolean)arg[5]).booleanValue();
        
        i.onDialogueEnhanceChanged(i_mode, (Boolean)arg[5]);
    }
    
    public static void onDialogControlEnabledChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        boolean enabled = (Boolean)args[4];
        
        i.onCecStatusChanged(enabled);
    }
    
    public static void onDialogControlLevelChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        int level = (Integer)args[4];
        
        i.onAudioDelayChanged(level);
    }
    
    public static void onHdmiVolumeEvent(Object[] args){
    	TVConfigObserver i = (TVConfigObserver)args[3];
    	boolean enable = (Boolean)args[4]; 
    	
    	i.onAutoPlayModeChanged(enable);
    }
    
    public static void onKeyRecorded(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        int irKey = ((Integer)args[4]).intValue();
        
        // The IRKey constant is chosen by position, so irKey 0 gives the first constant; status is
        // passed as an Integer.
        i.onIRKeyRecordedChanged(TVConfigCapability. IRKey.values()[irKey], (Integer)args[5]);
    }
    
    public static void onNightModeChanged(Object[] args) {
        TVConfigObserver i = (TVConfigObserver)args[3];
        boolean bSaveUserMode = (Boolean)args[4];
        // Index 4 is the save-user-mode flag and index 5 the night-mode flag, matching the order
        // in which tvNightModeChanged packs them.
        boolean bNightMode    = (Boolean)args[5];
    	
    	i.onTVNightModeChanged(bSaveUserMode, bNightMode);
    }
    
    public static void onRemoteVolumeEvent(Object[] args) {
    	TVConfigObserver i = (TVConfigObserver)args[3];
    	boolean enable     = (Boolean)args[4];
    	
    	i.onArcConnectionChanged(enable);
    }
    
    public static void remoteVolumeEvent(TVConfigObserver i, boolean enable) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.REMOTE_VOLUME_EVENT.ordinal()),
                                  i, new Boolean(enable) };
            handler.postCallback(cArgument);
        }
    }
    
    public static void tvBilingualModeChanged(TVConfigObserver i, int iCurrentMode) {

        CallbackMessageService handler = CallbackMessageService.getInstance();        
        if (handler != null) {
            // The mode is sent as a plain Integer and only becomes a TVBilingualMode in
            // onBilingualModeChanged.
            Object[] arg = {CTVConfigObserverHandler.class, callbackDispatcher,
                                new Integer(TVConfigEvent.BILINGUAL_MODE_CHANGED.ordinal()), i,
                                new Integer(iCurrentMode) };
            handler.postCallback(arg);
        }
    }
    
    public static void tvConnected(TVConfigObserver i, int activeSourceID, int modeInfo) {
        
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {
            // activeSourceID at index 4 and modeInfo at index 5 feed onConnected.
            Object[] cArgument = {CTVConfigObserverHandler.class, callbackDispatcher,
                                  new Integer(TVConfigEvent.CONNECTED.ordinal()), 
                                  i, new Integer(activeSourceID), new Integer(modeInfo) };
            handler.postCallback(cArgument);
        }
    }
    
    public static void tvNightModeChanged(TVConfigObserver i, boolean bSaveUserMode, boolean bNightMode) {
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {	
	        // Save-user-mode flag first, then night mode; swapping them here would swap them for
	        // the observer.
	        Object[] cArgument =  {CTVConfigObserverHandler.class, callbackDispatcher, 
	    		                   new Integer(TVConfigEvent.NIGHT_MODE_CHANGED.ordinal()),
	    		                   i, new Boolean(bSaveUserMode), new Boolean(bNightMode) };
	        handler.postCallback(cArgument);
        }
    }
    
    /**
     * Event ids carried at array index 2. Only their ordinals are used and they never leave this
     * class, so posting and dispatch always agree. A constant added here also needs a branch in
     * dispatchCallbacks, or its events are dropped.
     */
    private enum TVConfigEvent {
        CONNECTED,
        KEY_RECORDED,
        NIGHT_MODE_CHANGED,
        DIALOG_CHANGED,
        ARC_CONNECTION_CHANGED,
        HDMI_VOLUME_EVENT,
        REMOTE_VOLUME_EVENT,
        CEC_STATUS_CHANGED,
        AUDIO_CONTROL_STATUS_CHANGED,
        AUDIO_DELAY_CHANGED,
        DIALOG_CONTROL_LEVEL_CHANGED,
        DIALOG_CONTROL_ENABLED_CHANGED,
        BILINGUAL_MODE_CHANGED;
    }
}
