/*
 * Dagger factory that hands out module.providePermissions(), the external storage read and write
 * permission array. It throws NullPointerException with its message if the module returns null,
 * and create() only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GifEditorPermissionsModule_ProvidePermissionsArrayFactory implements Factory<String[]> {
  private final GifEditorPermissionsModule module;

  public GifEditorPermissionsModule_ProvidePermissionsArrayFactory(GifEditorPermissionsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String[] get() {
    return Preconditions.checkNotNull(
        module.providePermissions(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String[]> create(GifEditorPermissionsModule module) {
    return new GifEditorPermissionsModule_ProvidePermissionsArrayFactory(module);
  }
}
