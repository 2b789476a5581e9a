/*
 * A dependency-injection factory for Uploader. Each get() pulls the context, event store, backend
 * factory and config from their providers and passes them to provideUploader. provideUploader
 * delegates to TransportModule.createUploader, so every call yields a fresh DefaultUploader, and
 * passes the result through a non-null check.
 */
package app.transport;

import android.content.Context;

import di.Factory;
import di.Preconditions;
import providers.Provider;
import upload.BackendFactory;
import upload.Uploader;
import store.EventStore;
import config.Config;

public final class UploaderFactory implements Factory<Uploader> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<BackendFactory> backendFactoryProvider;
  private final Provider<Config> configProvider;

  public UploaderFactory(
      Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<BackendFactory> backendFactoryProvider, Provider<Config> configProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.backendFactoryProvider = backendFactoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Uploader get() {
    // All four providers are read on every call, so changes in what they return take effect on the
    // next uploader.
    return provideUploader(
        contextProvider.get(), eventStoreProvider.get(), backendFactoryProvider.get(), configProvider.get());
  }

  public static UploaderFactory create(
      Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<BackendFactory> backendFactoryProvider, Provider<Config> configProvider) {
    return new UploaderFactory(
        contextProvider, eventStoreProvider, backendFactoryProvider, configProvider);
  }

  public static Uploader provideUploader(
      Context context, EventStore eventStore, BackendFactory backendFactory, Config config) {
    // The result is passed to checkNotNull with this message before being returned.
    return Preconditions.checkNotNull(TransportModule.createUploader(context, eventStore, backendFactory, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
