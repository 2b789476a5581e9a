/*
 * A dependency-injection factory for ScheduledTransport. It holds one provider per constructor
 * argument. Each get() pulls a value from every provider and builds a new transport through
 * newInstance, so repeated calls produce separate instances. The static create mirrors the
 * constructor, and newInstance lets a caller build a transport directly from ready values without
 * providers.
 */
package app.transport;

import app.dispatch.Dispatcher;

import di.Factory;
import providers.Provider;
import upload.Uploader;
import store.EventStore;
import backends.BackendRegistry;

import java.util.concurrent.Executor;

public final class ScheduledTransportFactory implements Factory<ScheduledTransport>
{
    /**
     * Each provider is queried on every get(), not once at construction.
     */
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> backendRegistryProvider;
    private final Provider<Uploader> uploaderProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<Dispatcher> schedulerProvider;

    public ScheduledTransportFactory(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<Uploader> uploaderProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Dispatcher> schedulerProvider)
    {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static ScheduledTransportFactory create(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<Uploader> uploaderProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Dispatcher> schedulerProvider)
    {
        return new ScheduledTransportFactory(
                executorProvider,
                backendRegistryProvider,
                uploaderProvider,
                eventStoreProvider,
                schedulerProvider);
    }
    public static ScheduledTransport newInstance(
            Executor executor,
            BackendRegistry backendRegistry,
            Uploader uploader,
            EventStore eventStore,
            Dispatcher scheduler)
    {
        // The argument order must match ScheduledTransport's constructor, which takes the
        // executor, registry, uploader, event store and dispatcher in that order.
        return new ScheduledTransport(executor, backendRegistry, uploader, eventStore, scheduler);
    }
    @Override
    public ScheduledTransport get()
    {
        // Providers are read in constructor-argument order and each is called exactly once per
        // get().
        return newInstance(
                executorProvider.get(),
                backendRegistryProvider.get(),
                uploaderProvider.get(),
                eventStoreProvider.get(),
                schedulerProvider.get());
    }
}
