/*
 * Dagger factory that builds the Gif row binding by calling provideItemBinding with a touch
 * listener and a page-snap flag, each taken from its own provider.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.view.View;

import com.elberio.gifcreator.model.Gif;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class GifDetailActivityBindingModule_ProvideItemBindingFactory
    implements Factory<ItemBinding<Gif>> {
  private final GifDetailActivityBindingModule module;

  private final Provider<View.OnTouchListener> touchListenerProvider;

  private final Provider<Boolean> pageSnapEnabledProvider;

  public GifDetailActivityBindingModule_ProvideItemBindingFactory(
      GifDetailActivityBindingModule module,
      Provider<View.OnTouchListener> touchListenerProvider,
      Provider<Boolean> pageSnapEnabledProvider) {
    // The three asserts guard against null only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert touchListenerProvider != null;
    this.touchListenerProvider = touchListenerProvider;
    assert pageSnapEnabledProvider != null;
    this.pageSnapEnabledProvider = pageSnapEnabledProvider;
  }

  public static Factory<ItemBinding<Gif>> create(
      GifDetailActivityBindingModule module,
      Provider<View.OnTouchListener> touchListenerProvider,
      Provider<Boolean> pageSnapEnabledProvider) {
    return new GifDetailActivityBindingModule_ProvideItemBindingFactory(
        module, touchListenerProvider, pageSnapEnabledProvider);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public ItemBinding<Gif> get() {
    // The listener provider is read before the flag provider, in the module method's parameter
    // order, and every get builds a new ItemBinding; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideItemBinding(
            touchListenerProvider.get(), pageSnapEnabledProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
