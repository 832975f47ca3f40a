/*
 * Produces the item binding for the Gif list by fetching the click listener and page-snap flag
 * from their providers and passing both to the module's provideItemBinding.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import com.elberio.gifcreator.gifcreator.OnGifClickListener;
import com.elberio.gifcreator.model.Gif;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class MainActivityBindingModule_ProvideItemBindingFactory implements Factory {
    private final MainActivityBindingModule module;

    private final Provider<OnGifClickListener> listenerProvider;

    /**
     * Its value is handed to each Gif row as an extra binding variable.
     */
    private final Provider<Boolean> pageSnapModeProvider;

    public MainActivityBindingModule_ProvideItemBindingFactory(MainActivityBindingModule module, Provider<OnGifClickListener> listenerProvider, Provider<Boolean> pageSnapModeProvider) {
        assert module != null;
        this.module = module;
        assert listenerProvider != null;
        this.listenerProvider = listenerProvider;
        // With assertions disabled these checks are skipped, so a null provider fails later inside
        // get instead.
        assert pageSnapModeProvider != null;
        this.pageSnapModeProvider = pageSnapModeProvider;
    }

    @Override
    public ItemBinding<Gif> get() {
        // Both providers are queried on each get, and the module builds a new ItemBinding from
        // their current values every time.
        return Preconditions.checkNotNull(module.provideItemBinding(listenerProvider.get(), pageSnapModeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ItemBinding<Gif>> create(MainActivityBindingModule module, Provider<OnGifClickListener> listenerProvider, Provider<Boolean> pageSnapModeProvider) {
        return new MainActivityBindingModule_ProvideItemBindingFactory(module, listenerProvider, pageSnapModeProvider);
    }
}
