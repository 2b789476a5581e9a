/*
 * Follows the same pattern for a bi.i_2: get calls module.provideValue each time and returns the
 * result through sh.d_2.c with the same non-null message. Nothing is kept between calls.
 */
package app.di.providers;

public final class ModuleValueFactory implements fk.a_2<bi.i_2> {
  private final ViewModule module;

  public ModuleValueFactory(ViewModule module) {
    this.module = module;
  }

  public static ModuleValueFactory create(ViewModule module) {
    return new ModuleValueFactory(module);
  }

  public static bi.i_2 provideChecked(ViewModule module) {
    return sh.d_2.c(module.provideValue(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public bi.i_2 get() {
    return provideChecked(module);
  }
}
