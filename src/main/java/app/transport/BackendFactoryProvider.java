/*
 * A dependency-injection factory for BackendFactory. Each get() reads the current Config from its
 * provider and delegates construction to BackendModule, passing the result through a non-null
 * check.
 */
package app.transport;

import di.Factory;
import di.Preconditions;
import providers.Provider;
import upload.BackendFactory;
import config.Config;

public final class BackendFactoryProvider implements Factory<BackendFactory> {
  private final Provider<Config> configProvider;

  public BackendFactoryProvider(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BackendFactory get() {
    return provideBackendFactory(configProvider.get());
  }

  public static BackendFactory provideBackendFactory(Config config) {
    // A null from BackendModule goes to checkNotNull with this message instead of being returned.
    return Preconditions.checkNotNull(BackendModule.provideBackendFactory(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BackendFactoryProvider create(Provider<Config> configProvider) {
    return new BackendFactoryProvider(configProvider);
  }
}
