/*
 * Defers running a ThreadSwitcher. switchThread packs it with the SWITCH id and posts it to
 * CallbackMessageService, and execute is called only when the service invokes dispatchCallbacks
 * with that array. If the service instance is null, the switcher is never executed.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ThreadSwitcher;

public class CThreadSwitcherHandler {
    private final static String callbackDispatcher = "dispatchCallbacks";

    public static void switchThread(ThreadSwitcher i) {
        CallbackMessageService handler = CallbackMessageService.getInstance();
        if (handler != null) {    
            Object[] cArgument = {CThreadSwitcherHandler.class, callbackDispatcher,
                                  new Integer(ThreadSwitcherEvent.SWITCH.ordinal()),
                                  i };
            handler.postCallback(cArgument);
            
        }
        return;
    }
    
    // Invoked by the callback service, which looks this method up by name.
    public static void dispatchCallbacks(Object[] arg) {
        int callbackID = ((Integer)arg[2]).intValue();
        if (callbackID == ThreadSwitcherEvent.SWITCH.ordinal()){
            onSwitchThread(arg);
        }
    }
    
    public static void onSwitchThread(Object[] arg) {
        ThreadSwitcher i = (ThreadSwitcher)arg[3];
        i.execute();
    }
    
    private enum ThreadSwitcherEvent {
        SWITCH;
    }
}
