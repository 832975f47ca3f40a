/*
 * Dagger factory that returns module.createItemBinding(), the ItemBinding<String> that lays out
 * each frame with item_gif_frame. It throws NullPointerException if that is null, and create()
 * only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public final class GifEditorActivityBindingModule_ProvideGifEditorItemBindingFactory
    implements Factory<ItemBinding<String>> {
  private final GifEditorActivityBindingModule module;

  public GifEditorActivityBindingModule_ProvideGifEditorItemBindingFactory(
      GifEditorActivityBindingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ItemBinding<String> get() {
    // No provider is needed because the item binding depends on no other object.
    return Preconditions.checkNotNull(
        module.createItemBinding(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ItemBinding<String>> create(GifEditorActivityBindingModule module) {
    return new GifEditorActivityBindingModule_ProvideGifEditorItemBindingFactory(module);
  }
}
