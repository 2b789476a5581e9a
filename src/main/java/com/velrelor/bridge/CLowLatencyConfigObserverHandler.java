/*
 * Carries low-latency configuration events to a LowLatencyConfigObserver through
 * CallbackMessageService. enabledStatusChanged and latencyDelayChanged each pack an array of this
 * class, the dispatchCallbacks name, an ObserverEvent ordinal, the observer and a boxed value.
 * dispatchCallbacks later reads slot 2 to choose the unpacking method. If no service instance
 * exists, the event is dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.LowLatencyConfigObserver;

public class CLowLatencyConfigObserverHandler
{
    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * Ordinals 0 and 1 are the event codes carried in slot 2 and matched in dispatchCallbacks.
     */
    private enum ObserverEvent
    {
        ENABLED_STATUS_CHANGED,
        LATENCY_DELAY_CHANGED
    }

    public static void enabledStatusChanged(final LowLatencyConfigObserver observer, final boolean enabled)
    {
        final CallbackMessageService cbm = CallbackMessageService.getInstance();

        if (cbm != null)
        {
            final Object[] obj = new Object[5];

            obj[0] = CLowLatencyConfigObserverHandler.class;
            obj[1] = callbackDispatcher;
            obj[2] = new Integer(ObserverEvent.ENABLED_STATUS_CHANGED.ordinal());
            obj[3] = observer;
            obj[4] = new Boolean(enabled);

            cbm.postCallback(obj);
        }
    }

    public static void latencyDelayChanged(final LowLatencyConfigObserver observer, final int delay)
    {
        final CallbackMessageService cbm = CallbackMessageService.getInstance();

        if (cbm != null)
        {
            final Object[] obj = new Object[5];

            obj[0] = CLowLatencyConfigObserverHandler.class;
            obj[1] = callbackDispatcher;
            obj[2] = new Integer(ObserverEvent.LATENCY_DELAY_CHANGED.ordinal());
            obj[3] = observer;
            obj[4] = new Integer(delay);

            cbm.postCallback(obj);
        }
    }

    public static void onEnabledStatusChanged(final Object[] params)
    {
        final LowLatencyConfigObserver lowLatencyObserver = (LowLatencyConfigObserver)params[3];

        // For this event slot 4 holds the Boolean posted by enabledStatusChanged; it is unboxed
        // before the call.
        final boolean enabled = (boolean)((Boolean)params[4]);

        lowLatencyObserver.onLowLatencyEnabledChanged(enabled);
    }

    public static void onLatencyDelayChanged(final Object[] params)
    {
        final LowLatencyConfigObserver lowLatencyObserver = (LowLatencyConfigObserver)params[3];

        // For a delay event slot 4 holds the Integer delay that latencyDelayChanged boxed.
        final int delay = (int)((Integer)params[4]);

        lowLatencyObserver.onLowLatencyError(delay);
    }

    public static void dispatchCallbacks(Object[] params)
    {
        // A code that matches neither event falls through without calling the observer.
        final int type = (int)((Integer)params[2]);
        if (type == ObserverEvent.ENABLED_STATUS_CHANGED.ordinal())
        {
            onEnabledStatusChanged(params);
        }
        else if (type == ObserverEvent.LATENCY_DELAY_CHANGED.ordinal())
        {
            onLatencyDelayChanged(params);
        }
    }
}
