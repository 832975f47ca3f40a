/*
 * Dagger factory that supplies the activity's data binding by handing the activity from its
 * provider to provideGifDetailActivityBinding.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;
import com.elberio.gifcreator.gifdetail.GifDetailActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GifDetailActivityBindingModule_ProvideGifDetailActivityBindingFactory
    implements Factory<ActivityGifDetailBinding> {
  private final GifDetailActivityBindingModule module;

  private final Provider<GifDetailActivity> activityProvider;

  public GifDetailActivityBindingModule_ProvideGifDetailActivityBindingFactory(
      GifDetailActivityBindingModule module, Provider<GifDetailActivity> activityProvider) {
    // These null checks depend on assertions being enabled.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<ActivityGifDetailBinding> create(
      GifDetailActivityBindingModule module, Provider<GifDetailActivity> activityProvider) {
    return new GifDetailActivityBindingModule_ProvideGifDetailActivityBindingFactory(
        module, activityProvider);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public ActivityGifDetailBinding get() {
    // Each get calls the module again, and so calls DataBindingUtil.setContentView on the activity
    // again; this factory keeps no result. A null binding throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideGifDetailActivityBinding(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
