/*
 * Gives the RecyclerView held by the MainActivity binding, taking the binding from its provider
 * and reading its gifRecyclerView field through the module.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import android.support.v7.widget.RecyclerView;

import com.elberio.gifcreator.databinding.ActivityMainBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityBindingModule_ProvideRecyclerViewFactory implements Factory {
    private final MainActivityBindingModule module;

    private final Provider<ActivityMainBinding> bindingProvider;

    public MainActivityBindingModule_ProvideRecyclerViewFactory(MainActivityBindingModule module, Provider<ActivityMainBinding> bindingProvider) {
        assert module != null;
        this.module = module;
        // Skipped when assertions are off, leaving a null provider to throw on the first get.
        assert bindingProvider != null;
        this.bindingProvider = bindingProvider;
    }

    @Override
    public RecyclerView get() {
        // Null here means the binding's gifRecyclerView field was null, which the check turns into
        // a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRecyclerView(bindingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RecyclerView> create(MainActivityBindingModule module, Provider<ActivityMainBinding> bindingProvider) {
        return new MainActivityBindingModule_ProvideRecyclerViewFactory(module, bindingProvider);
    }
}
