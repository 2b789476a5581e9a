/*
 * Sends events asynchronously. send() hands the work to an executor and returns at once. On that
 * thread the backend named by the transport context is looked up and lets it prepare the event,
 * then the dispatcher is given the storing and uploading. The callback learns whether scheduling
 * succeeded, not whether the upload did, because storing and uploading run later inside the
 * dispatched work. A missing backend and any exception thrown during lookup, preparation or
 * dispatch are logged and passed to the callback as the error.
 */
package app.transport;

import app.dispatch.Dispatcher;

import upload.Uploader;
import store.EventStore;
import callbacks.ResultCallback;
import app.analytics.Event;
import events.TransportContext;
import events.Transports;
import backends.Backend;
import backends.BackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class ScheduledTransport implements Transport
{
    /**
     * The logger takes its name from the Transports class, not this one.
     */
    private static final Logger logger = Logger.getLogger(Transports.class.getName());

    private final Executor          executor;
    private final BackendRegistry   backendRegistry;
    private final Uploader          uploader;
    private final EventStore        eventStore;
    private final Dispatcher         scheduler;

    public ScheduledTransport(
            Executor executor,
            BackendRegistry backendRegistry,
            Uploader uploader,
            EventStore eventStore,
            Dispatcher scheduler)
    {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
    @Override
    public void send(final TransportContext transportContext, final Event event, final ResultCallback result)
    {
        // The caller's thread does no backend work; the callback fires later on the executor's
        // thread.
        this.executor.execute(() -> scheduleEvent (transportContext, result, event));
    }

    private void scheduleEvent (
            TransportContext transportContext, ResultCallback result, Event event)
    {
        try{
            // The lookup key is the context's backend name; an unregistered name gives null.
            Backend backend = this.backendRegistry.get(transportContext.getBackendName());
            if(null == backend)
            {
                String   msg = String.format("Transport backend '%s' is not registered",
                        transportContext.getBackendName());;

                logger.warning(msg);
                // Returning right after the callback keeps it from firing a second time with
                // success.
                result.onResult(new IllegalArgumentException(msg));
                return;
            }
            // Let the backend prepare the event
            Event prepared = backend.prepare(event);
            // Store and upload the event through the dispatcher
            this.scheduler.dispatch(() -> persistAndUpload(transportContext, prepared));
            // Notify caller all is good
            result.onResult(null);
        }
        catch(Exception error)
        {
            logger.warning("Error scheduling event " + error.getMessage());
            result.onResult(error);
        }
    }
    private Object persistAndUpload(TransportContext transportContext, Event prepared)
    {
        // save event to the event store
        this.eventStore.store(transportContext, prepared);
        // start the upload for this context
        this.uploader.upload(transportContext, 1);
        // null is the value this dispatched work produces.
        return  null;
    }
}
