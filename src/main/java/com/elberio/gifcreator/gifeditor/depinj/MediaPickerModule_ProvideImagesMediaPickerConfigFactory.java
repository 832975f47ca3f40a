/*
 * Dagger factory that returns the BoxingConfig from module.provideImagesMediaPickerConfig(). It
 * throws NullPointerException with the given message if that is null, and create() only forwards
 * to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import com.bilibili.boxing.model.config.BoxingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaPickerModule_ProvideImagesMediaPickerConfigFactory implements Factory<BoxingConfig> {
  private final MediaPickerModule module;

  public MediaPickerModule_ProvideImagesMediaPickerConfigFactory(MediaPickerModule module) {
    // Checked only when assertions are enabled; a null module would otherwise fail at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BoxingConfig get() {
    return Preconditions.checkNotNull(
        module.provideImagesMediaPickerConfig(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BoxingConfig> create(MediaPickerModule module) {
    return new MediaPickerModule_ProvideImagesMediaPickerConfigFactory(module);
  }
}
