/*
 * Adapts the module's item binding method to Dagger's Factory interface: each get() asks the held
 * module for a fresh ItemBinding and refuses a null one.
 */
package com.elberio.gifcreator.videotrim.widget.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class VideoTrimmerViewModule_ProvideVideoTrimmerItemBindingFactory implements Factory<ItemBinding<String>> {
    private final VideoTrimmerViewModule module;

    public VideoTrimmerViewModule_ProvideVideoTrimmerItemBindingFactory(VideoTrimmerViewModule module) {
        // This check runs only when assertions are enabled; otherwise a null module surfaces as a
        // NullPointerException on get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ItemBinding<String> get() {
        // checkNotNull throws a NullPointerException carrying this message if the module returns
        // null.
        return Preconditions.checkNotNull(this.module.provideVideoTrimmerItemBinding(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ItemBinding<String>> create(VideoTrimmerViewModule module) {
        return new VideoTrimmerViewModule_ProvideVideoTrimmerItemBindingFactory(module);
    }
}
