/*
 * Hands out the module's page-snap flag, which providePageSnapMode fixes at false.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityBindingModule_ProvidePageSnapModeFactory implements Factory {
    private final MainActivityBindingModule module;

    public MainActivityBindingModule_ProvidePageSnapModeFactory(MainActivityBindingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Boolean get() {
        // The check cannot fail while the module returns the constant false, but it still guards
        // against a null Boolean.
        return Preconditions.checkNotNull(module.providePageSnapMode(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Boolean> create(MainActivityBindingModule module) {
        return new MainActivityBindingModule_ProvidePageSnapModeFactory(module);
    }
}
