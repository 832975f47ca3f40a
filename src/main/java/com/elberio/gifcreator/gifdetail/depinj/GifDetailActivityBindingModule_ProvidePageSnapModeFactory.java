/*
 * Dagger factory for the page-snap flag, which needs no other bindings; each get returns the
 * module's value, true, after a null check that would throw NullPointerException.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GifDetailActivityBindingModule_ProvidePageSnapModeFactory
    implements Factory<Boolean> {
  private final GifDetailActivityBindingModule module;

  public GifDetailActivityBindingModule_ProvidePageSnapModeFactory(
      GifDetailActivityBindingModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Boolean> create(GifDetailActivityBindingModule module) {
    return new GifDetailActivityBindingModule_ProvidePageSnapModeFactory(module);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public Boolean get() {
    return Preconditions.checkNotNull(
        module.providePageSnapMode(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
