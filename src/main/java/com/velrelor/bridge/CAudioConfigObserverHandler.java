/*
 * Carries tone control and tilt changes to an AudioConfigObserver through CallbackMessageService.
 * toneControlOptionChanged and tiltChanged pack an array holding this class, the method name
 * dispatchCallbacks, the event ordinal, the observer, a value and a type, then post it; if the
 * service instance is null the event is dropped. dispatchCallbacks later reads entry 2 to choose
 * the event, and the matching handler reads entries 3 to 5 and calls the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AudioConfigObserver;

public class CAudioConfigObserverHandler {
    private static enum AudioConfigEvent {
        TONECONTROL_OPTION_CHANGED,
        TILT_CHANGED
    };

    public static void onToneControlOptionhanged(Object[] args){
        AudioConfigObserver audObserver = (AudioConfigObserver)args[3];
        // Entry 4 is used as a position in ToneControlOption.values(), so it must follow
        // declaration order; entry 5 is passed on as the int type.
        int optVal = ((Integer)args[4]).intValue();
        audObserver.onToneControlChanged(AudioConfigCapability.ToneControlOption.values()[optVal],
                ((Integer)args[5]).intValue());
    }

    public static void toneControlOptionChanged(AudioConfigObserver audObserver, int optVal,
                                                int type) {
        CallbackMessageService msgSrv = CallbackMessageService.getInstance();

        if (msgSrv != null) {
            msgSrv.postCallback(new Object[]{CAudioConfigObserverHandler.class,
                    "dispatchCallbacks", new Integer(AudioConfigEvent.TONECONTROL_OPTION_CHANGED.ordinal()),
                    audObserver, new Integer(optVal), new Integer(type)});
        }
    }

    public static void onTiltChanged(Object[] args) {
        AudioConfigObserver audObserver = (AudioConfigObserver)args[3];
        // Tilt changes reach the observer through onAudioConfigChanged, with the new value and the
        // type taken from entries 4 and 5.
        audObserver.onAudioConfigChanged(((Integer)args[4]).intValue(), ((Integer)args[5]).intValue());
    }

    public static void tiltChanged(AudioConfigObserver audObserver, int newVal, int type) {
        CallbackMessageService msgSrv = CallbackMessageService.getInstance();

        if (msgSrv != null) {
            msgSrv.postCallback(new Object[]{CAudioConfigObserverHandler.class,
                    "dispatchCallbacks", new Integer(AudioConfigEvent.TILT_CHANGED.ordinal()),
                    audObserver, new Integer(newVal), new Integer(type)});
        }
    }

    private static final String callbackDispatcher = "dispatchCallbacks";
    public static void dispatchCallbacks(Object[] parms) {
        // Entry 2 holds an AudioConfigEvent ordinal; any other value matches neither branch and
        // the array is ignored.
        int cbType = ((Integer)parms[2]).intValue();
        if (cbType == AudioConfigEvent.TONECONTROL_OPTION_CHANGED.ordinal()) {
            onToneControlOptionhanged(parms);
        } else if (cbType == AudioConfigEvent.TILT_CHANGED.ordinal()) {
            onTiltChanged(parms);
        };
    }
}
