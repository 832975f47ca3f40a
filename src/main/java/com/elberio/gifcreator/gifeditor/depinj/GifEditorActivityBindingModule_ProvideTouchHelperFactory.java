/*
 * Dagger factory for the frame list's ItemTouchHelper. get() fetches the
 * SimpleItemTouchHelperCallback and the activity binding, then has the module build a helper from
 * the callback and attach it to frameRecyclerView. checkNotNull rejects a null result, and
 * create() only forwards to the constructor.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.support.v7.widget.helper.ItemTouchHelper;

import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.gifeditor.SimpleItemTouchHelperCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideTouchHelperFactory implements Factory<ItemTouchHelper> {
  private final GifEditorActivityBindingModule module;

  private final Provider<SimpleItemTouchHelperCallback> callbackProvider;

  private final Provider<ActivityGifEditorBinding> bindingProvider;

  public GifEditorActivityBindingModule_ProvideTouchHelperFactory(
      GifEditorActivityBindingModule module,
      Provider<SimpleItemTouchHelperCallback> callbackProvider,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    assert module != null;
    this.module = module;
    assert callbackProvider != null;
    this.callbackProvider = callbackProvider;
    assert bindingProvider != null;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public ItemTouchHelper get() {
    // Arguments are evaluated left to right, so the callback is obtained before the binding. If
    // the binding provider returns the same binding each time, every call attaches another helper
    // to the same list.
    return Preconditions.checkNotNull(
        module.createTouchHelper(callbackProvider.get(), bindingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ItemTouchHelper> create(
      GifEditorActivityBindingModule module,
      Provider<SimpleItemTouchHelperCallback> callbackProvider,
      Provider<ActivityGifEditorBinding> bindingProvider) {
    return new GifEditorActivityBindingModule_ProvideTouchHelperFactory(
        module, callbackProvider, bindingProvider);
  }
}
