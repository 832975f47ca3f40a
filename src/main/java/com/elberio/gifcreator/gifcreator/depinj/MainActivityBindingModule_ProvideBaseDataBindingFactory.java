/*
 * Exposes the MainActivity binding under the ViewDataBinding type, pulling the concrete binding
 * from its provider on every get.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import android.databinding.ViewDataBinding;

import com.elberio.gifcreator.databinding.ActivityMainBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityBindingModule_ProvideBaseDataBindingFactory implements Factory {
    private final MainActivityBindingModule module;

    /**
     * Queried on every get, so each call sees whatever this provider returns at that moment.
     */
    private final Provider<ActivityMainBinding> bindingProvider;

    public MainActivityBindingModule_ProvideBaseDataBindingFactory(MainActivityBindingModule module, Provider<ActivityMainBinding> bindingProvider) {
        // These asserts check only when Java assertions are enabled; otherwise null values are
        // stored unchecked.
        assert module != null;
        this.module = module;
        assert bindingProvider != null;
        this.bindingProvider = bindingProvider;
    }

    @Override
    public ViewDataBinding get() {
        // The module returns its argument unchanged, so null here means the binding itself was
        // null, and the check then throws NullPointerException.
        return Preconditions.checkNotNull(module.provideBaseDataBinding(bindingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ViewDataBinding> create(MainActivityBindingModule module, Provider<ActivityMainBinding> bindingProvider) {
        return new MainActivityBindingModule_ProvideBaseDataBindingFactory(module, bindingProvider);
    }
}
