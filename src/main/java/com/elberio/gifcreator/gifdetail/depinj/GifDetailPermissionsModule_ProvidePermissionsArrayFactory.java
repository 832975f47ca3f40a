/*
 * Dagger factory that returns the module's permission array after a null check, which throws
 * NullPointerException on null.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GifDetailPermissionsModule_ProvidePermissionsArrayFactory
    implements Factory<String[]> {
  private final GifDetailPermissionsModule module;

  public GifDetailPermissionsModule_ProvidePermissionsArrayFactory(
      GifDetailPermissionsModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<String[]> create(GifDetailPermissionsModule module) {
    return new GifDetailPermissionsModule_ProvidePermissionsArrayFactory(module);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public String[] get() {
    // Each get calls the module again, so callers receive a new array every time.
    return Preconditions.checkNotNull(
        module.providePermissionsArray(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
