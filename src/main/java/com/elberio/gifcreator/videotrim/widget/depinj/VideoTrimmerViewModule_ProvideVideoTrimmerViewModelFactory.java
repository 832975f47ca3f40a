/*
 * Produces the trimmer view model through the module, taking its item binding and adapter from
 * injected providers at the moment get() runs. The class stores no instances, so whether the
 * binding or adapter is shared across view models depends on the providers it is given.
 */
package com.elberio.gifcreator.videotrim.widget.depinj;

import com.elberio.gifcreator.videotrim.widget.VideoTrimmerAdapter;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class VideoTrimmerViewModule_ProvideVideoTrimmerViewModelFactory implements Factory<VideoTrimmerViewModel> {
    private final VideoTrimmerViewModule module;
    private final Provider<ItemBinding<String>> itemBindingProvider;
    private final Provider<VideoTrimmerAdapter> adapterProvider;

    /**
     * All three arguments are kept as given; the assertions reject nulls only when assertions are
     * enabled.
     */
    public VideoTrimmerViewModule_ProvideVideoTrimmerViewModelFactory(VideoTrimmerViewModule module, Provider<ItemBinding<String>> itemBindingProvider, Provider<VideoTrimmerAdapter> adapterProvider) {
        assert module != null;
        this.module = module;
        assert itemBindingProvider != null;
        this.itemBindingProvider = itemBindingProvider;
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public VideoTrimmerViewModel get() {
        // Java evaluates the arguments left to right, so the binding provider is queried before
        // the adapter provider; a null view model throws NullPointerException instead of reaching
        // the injection site.
        return Preconditions.checkNotNull(this.module.provideVideoTrimmerViewModel(this.itemBindingProvider.get(), this.adapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor but typed as the Factory interface.
     */
    public static Factory<VideoTrimmerViewModel> create(VideoTrimmerViewModule module, Provider<ItemBinding<String>> itemBindingProvider, Provider<VideoTrimmerAdapter> adapterProvider) {
        return new VideoTrimmerViewModule_ProvideVideoTrimmerViewModelFactory(module, itemBindingProvider, adapterProvider);
    }
}
