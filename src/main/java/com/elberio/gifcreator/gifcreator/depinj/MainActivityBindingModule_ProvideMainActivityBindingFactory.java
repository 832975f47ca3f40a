/*
 * Yields the MainActivity layout binding by handing the provided activity to the module, which
 * inflates activity_main and sets it as the content view.
 */
package com.elberio.gifcreator.gifcreator.depinj;

import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.gifcreator.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityBindingModule_ProvideMainActivityBindingFactory implements Factory {
    private final MainActivityBindingModule module;

    private final Provider<MainActivity> activityProvider;

    public MainActivityBindingModule_ProvideMainActivityBindingFactory(MainActivityBindingModule module, Provider<MainActivity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        // Assertions run only when enabled, so a null provider otherwise surfaces on the first
        // get.
        this.activityProvider = activityProvider;
    }

    @Override
    public ActivityMainBinding get() {
        // Nothing here caches the result, so each get inflates the layout anew and resets the
        // activity's content view.
        return Preconditions.checkNotNull(module.provideMainActivityBinding(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityMainBinding> create(MainActivityBindingModule module, Provider<MainActivity> activityProvider) {
        return new MainActivityBindingModule_ProvideMainActivityBindingFactory(module, activityProvider);
    }
}
