/*
 * Dagger factory for the editor screen's data binding. get() fetches the activity and calls
 * module.createBinding, which sets activity_gif_editor as the activity's content view and returns
 * its binding. The adapter, bottom sheet and touch helper factories all take this binding as
 * input.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifEditorActivityBindingModule_ProvideGifEditorActivityBindingFactory
    implements Factory<ActivityGifEditorBinding> {
  private final GifEditorActivityBindingModule module;

  private final Provider<GifEditorActivity> activityProvider;

  public GifEditorActivityBindingModule_ProvideGifEditorActivityBindingFactory(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ActivityGifEditorBinding get() {
    // Each call runs setContentView again, replacing the activity's content with a fresh inflation
    // of the layout.
    return Preconditions.checkNotNull(
        module.createBinding(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityGifEditorBinding> create(
      GifEditorActivityBindingModule module,
      Provider<GifEditorActivity> activityProvider) {
    return new GifEditorActivityBindingModule_ProvideGifEditorActivityBindingFactory(
        module, activityProvider);
  }
}
