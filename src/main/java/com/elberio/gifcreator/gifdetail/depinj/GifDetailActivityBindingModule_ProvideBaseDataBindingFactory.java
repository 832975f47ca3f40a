/*
 * Dagger factory that supplies a ViewDataBinding by passing the activity binding from its provider
 * to provideBaseDataBinding, which returns the same object under its base type.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.databinding.ViewDataBinding;

import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifDetailActivityBindingModule_ProvideBaseDataBindingFactory implements Factory<ViewDataBinding> {
  private final GifDetailActivityBindingModule module;

  private final Provider<ActivityGifDetailBinding> bindingProvider;

  public GifDetailActivityBindingModule_ProvideBaseDataBindingFactory(
      GifDetailActivityBindingModule module, Provider<ActivityGifDetailBinding> bindingProvider) {
    // These asserts check only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
  }

  public static Factory<ViewDataBinding> create(
      GifDetailActivityBindingModule module, Provider<ActivityGifDetailBinding> bindingProvider) {
    return new GifDetailActivityBindingModule_ProvideBaseDataBindingFactory(
        module, bindingProvider);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public ViewDataBinding get() {
    // Nothing is cached: each get asks the provider again, and a null result throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideBaseDataBinding(bindingProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
