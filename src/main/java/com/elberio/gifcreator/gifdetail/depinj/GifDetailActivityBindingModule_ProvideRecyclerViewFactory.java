/*
 * Dagger factory that supplies the screen's RecyclerView by reading it from the activity binding
 * its provider returns.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.support.v7.widget.RecyclerView;

import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifDetailActivityBindingModule_ProvideRecyclerViewFactory
    implements Factory<RecyclerView> {
  private final GifDetailActivityBindingModule module;

  private final Provider<ActivityGifDetailBinding> binding;

  public GifDetailActivityBindingModule_ProvideRecyclerViewFactory(
      GifDetailActivityBindingModule module, Provider<ActivityGifDetailBinding> binding) {
    // These null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert binding != null;
    this.binding = binding;
  }

  public static Factory<RecyclerView> create(
      GifDetailActivityBindingModule module, Provider<ActivityGifDetailBinding> binding) {
    return new GifDetailActivityBindingModule_ProvideRecyclerViewFactory(module, binding);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public RecyclerView get() {
    // Each get fetches a binding from the provider first, so the view returned belongs to whatever
    // binding that provider hands out; a null view throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRecyclerView(binding.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
