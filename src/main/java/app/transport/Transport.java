package app.transport;

import callbacks.ResultCallback;
import app.analytics.Event;
import events.TransportContext;

/**
 * Outcomes arrive through the callback. ScheduledTransport passes null for success and the
 * exception otherwise.
 */
public interface Transport
{

    /**
     * Sends the given event via the transport backend
     * @param transportContext the transport context
     * @param event the event to send
     * @param result the result
     */
    void send(
            TransportContext transportContext,
            Event event,
            ResultCallback result);
}
