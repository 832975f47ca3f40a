/*
 * Builds a GifEditorViewModel for dependency injection. get() pulls a LifecycleNotifier, an
 * ItemBinding<String> and a GifEditorAdapter from their providers and passes them to the
 * constructor. It then runs the members injector on the new object, so field and method injection
 * happen after construction. create() is the static entry point and only forwards to the
 * constructor.
 */
package com.elberio.gifcreator.gifeditor;

import com.elberio.gifcreator.base.LifecycleNotifier;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class GifEditorViewModel_Factory implements Factory<GifEditorViewModel> {
  /**
   * Applied after the constructor returns; injectMembers hands back the same instance it was
   * given.
   */
  private final MembersInjector<GifEditorViewModel> membersInjector;

  private final Provider<LifecycleNotifier> lifecycleNotifierProvider;

  private final Provider<ItemBinding<String>> itemBindingProvider;

  private final Provider<GifEditorAdapter> adapterProvider;

  public GifEditorViewModel_Factory(
      MembersInjector<GifEditorViewModel> membersInjector,
      Provider<LifecycleNotifier> lifecycleNotifierProvider,
      Provider<ItemBinding<String>> itemBindingProvider,
      Provider<GifEditorAdapter> adapterProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider is stored
    // and fails at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert lifecycleNotifierProvider != null;
    this.lifecycleNotifierProvider = lifecycleNotifierProvider;
    assert itemBindingProvider != null;
    this.itemBindingProvider = itemBindingProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public GifEditorViewModel get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new GifEditorViewModel(
            lifecycleNotifierProvider.get(),
            itemBindingProvider.get(),
            adapterProvider.get()));
  }

  public static Factory<GifEditorViewModel> create(
      MembersInjector<GifEditorViewModel> membersInjector,
      Provider<LifecycleNotifier> lifecycleNotifierProvider,
      Provider<ItemBinding<String>> itemBindingProvider,
      Provider<GifEditorAdapter> adapterProvider) {
    return new GifEditorViewModel_Factory(
        membersInjector, lifecycleNotifierProvider, itemBindingProvider, adapterProvider);
  }
}
