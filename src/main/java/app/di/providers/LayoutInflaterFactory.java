/*
 * Supplies a LayoutInflater from a ViewModule through the fk.a_2 interface. Every get call goes
 * back to module.provideInflater and passes the result, with a message about non-nullable
 * providers, through sh.d_2.c. Nothing is cached between calls.
 */
package app.di.providers;

import android.view.LayoutInflater;

public final class LayoutInflaterFactory implements fk.a_2<LayoutInflater> {
  private final ViewModule module;

  public LayoutInflaterFactory(ViewModule module) {
    this.module = module;
  }

  public static LayoutInflaterFactory create(ViewModule module) {
    return new LayoutInflaterFactory(module);
  }

  public static LayoutInflater provideLayoutInflater(ViewModule module) {
    return sh.d_2.c(module.provideInflater(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module);
  }
}
