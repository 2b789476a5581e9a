/*
 * Forwards Bluetooth connect-status changes from native code to a BluetoothConfigObserver through
 * CallbackMessageService. connectStatus packs the observer and status into an Object array, and
 * dispatchCallbacks later unpacks it. Nothing is posted when the service has no instance.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.BluetoothConfigCapability;
import com.velrelor.aios.aci.BluetoothConfigObserver;

public class CBluetoothConfigObserverHandler {

    private enum BluetoothConfigEvent {
        CONNECT_STATUS
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * The preset argument carries the connect-status code, which is stored at index 4 of the
     * posted array.
     */
    public static void connectStatus(BluetoothConfigObserver _observer, int preset) {
        final CallbackMessageService cmSrv = CallbackMessageService.getInstance();
        if (cmSrv != null) {
            final Object[] callbackArgs = {CBluetoothConfigObserverHandler.class,
                    callbackDispatcher,
                    new Integer(BluetoothConfigEvent.CONNECT_STATUS.ordinal()),
                    _observer,
                    new Integer(preset)};

            cmSrv.postCallback(callbackArgs);
        }
    }

    public static void dispatchCallbacks(Object[] args) {
        final int event = ((Integer)args[2]).intValue();
        if( event == BluetoothConfigEvent.CONNECT_STATUS.ordinal() ) {
            onConnectStatus(args);
        }
    }

    public static void onConnectStatus(Object[] args) {
        final BluetoothConfigObserver observer = ((BluetoothConfigObserver)args[3]);
        final Integer status = (Integer) args[4];
        // The integer selects ConnectStatus by ordinal, so code 2 becomes
        // ConnectStatus.values()[2].
        observer.onConnectStatusChanged(BluetoothConfigCapability.ConnectStatus.values()[status]);
    }
}
