/*
 * Exposes the image-picking BoxingConfig from MediaPickerModule.createImageConfig, called anew on
 * every get rather than cached here.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import com.bilibili.boxing.model.config.BoxingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaPickerModule_ProvideImagesMediaPickerConfigFactory implements Factory {
    private final MediaPickerModule module;

    public MediaPickerModule_ProvideImagesMediaPickerConfigFactory(MediaPickerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public BoxingConfig get() {
        // A null config from the module becomes a NullPointerException with the message below
        // instead of reaching the picker.
        return Preconditions.checkNotNull(module.createImageConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BoxingConfig> create(MediaPickerModule module) {
        return new MediaPickerModule_ProvideImagesMediaPickerConfigFactory(module);
    }
}
