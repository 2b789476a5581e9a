/*
 * Delivers speaker-change notifications to a SurroundSpeakerConfigObserver through
 * CallbackMessageService. speakerUpdated posts an Object array holding this class, the dispatcher
 * method name, a CallbackId ordinal, the observer and the raw speaker index. dispatchCallbacks
 * reads the id at index 2 and hands the array to onSpeakerUpdated, which converts the index to a
 * Speaker and calls onSpeakerChanged.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;

/*Posts SurroundSpeakerConfigObserver callbacks and dispatches them to the observer*/

public class CSurroundSpeakerConfigObserverHandler {
    
    /**
     * Name of the dispatch method, placed at index 1 of every posted array.
     */
    @SuppressWarnings("unused")
    private final static String callbackDispatcher = "dispatchCallbacks";
    

    /**
     * Any id with no matching branch is ignored.
     */
    public static void dispatchCallbacks(Object[] a_data) {
        // perform a callback based on the CallbackId value of a_data[2]
     if (((Integer)a_data[2]).intValue() == CallbackId.SPEAKER_UPDATED.ordinal()) {
            CSurroundSpeakerConfigObserverHandler.onSpeakerUpdated(a_data);
        }
        
    }

    //Interface callbacks------------------------------------------------------

    public static void onSpeakerUpdated(Object[] r_data) {
        //observer
        SurroundSpeakerConfigObserver dc = (SurroundSpeakerConfigObserver) r_data[3];

        //speaker
        int r_in_speaker = ((Integer) r_data[4]).intValue();
        // The raw int indexes Speaker.values() by declaration order; a value past the last
        // constant throws ArrayIndexOutOfBoundsException.
        SurroundSpeakerConfigCapability.Speaker rawSpeaker = SurroundSpeakerConfigCapability.Speaker.values()[r_in_speaker];

        // Invoke interface callback
        dc.onSpeakerChanged(rawSpeaker);

    }

    public static void speakerUpdated(SurroundSpeakerConfigObserver a_observer,int a_speaker) {
        CallbackMessageService instance;
        // If no CallbackMessageService instance exists, the notification is dropped without error.
        if ((instance = CallbackMessageService.getInstance()) != null) {
            instance.postCallback(new Object[] { CSurroundSpeakerConfigObserverHandler.class, CSurroundSpeakerConfigObserverHandler.callbackDispatcher,
                    new Integer(CallbackId.SPEAKER_UPDATED.ordinal()), a_observer, new Integer(a_speaker)});
        }
    }



    /**
     * Ids are ordinals, written and read through this one enum, so posting and dispatch always
     * agree.
     */
    private enum CallbackId {
        SPEAKER_UPDATED,
        
    }
}
