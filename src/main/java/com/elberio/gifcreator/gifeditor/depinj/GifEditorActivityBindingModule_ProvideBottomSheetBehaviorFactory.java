/*
 * Dagger factory for the bottom sheet's BottomSheetBehavior. get() takes the activity binding from
 * its provider and asks the module to look up the behavior attached to binding.bottomSheet.
 * create() only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.support.design.widget.BottomSheetBehavior;
import android.widget.FrameLayout;

import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideBottomSheetBehaviorFactory
    implements Factory<BottomSheetBehavior<FrameLayout>> {
  private final GifEditorActivityBindingModule module;

  private final Provider<ActivityGifEditorBinding> bindingProvider;

  public GifEditorActivityBindingModule_ProvideBottomSheetBehaviorFactory(
      GifEditorActivityBindingModule module,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    assert module != null;
    this.module = module;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public BottomSheetBehavior<FrameLayout> get() {
    // The module call can throw IllegalArgumentException when bottomSheet is not set up as a
    // bottom sheet inside a CoordinatorLayout; a null return becomes a NullPointerException here.
    return Preconditions.checkNotNull(
        module.createBottomSheetBehavior(bindingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BottomSheetBehavior<FrameLayout>> create(
      GifEditorActivityBindingModule module,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    return new GifEditorActivityBindingModule_ProvideBottomSheetBehaviorFactory(module, bindingProvider);
  }
}
