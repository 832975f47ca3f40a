/*
 * Dagger factory that yields a GifEditorAdapter by handing the provided ActivityGifEditorBinding
 * to GifEditorActivityBindingModule.createAdapter, which builds the adapter around
 * frameRecyclerView. get() rejects a null result, and create() only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.gifeditor.GifEditorAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideAdapterFactory
    implements Factory<GifEditorAdapter> {
  private final GifEditorActivityBindingModule module;

  private final Provider<ActivityGifEditorBinding> bindingProvider;

  public GifEditorActivityBindingModule_ProvideAdapterFactory(
      GifEditorActivityBindingModule module,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    assert module != null;
    this.module = module;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public GifEditorAdapter get() {
    // checkNotNull throws NullPointerException with this message if the module returns null; each
    // call builds a new adapter from the binding the provider yields.
    return Preconditions.checkNotNull(
        module.createAdapter(bindingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GifEditorAdapter> create(
      GifEditorActivityBindingModule module,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    return new GifEditorActivityBindingModule_ProvideAdapterFactory(module, bindingProvider);
  }
}
