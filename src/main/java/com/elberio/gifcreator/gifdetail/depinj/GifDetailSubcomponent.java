/*
 * Dagger subcomponent that injects a GifDetailActivity using the binding, permission and presenter
 * modules; its builder, from AndroidInjector.Builder, takes the activity as the seed instance.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import com.elberio.gifcreator.gifdetail.GifDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = {
    GifDetailActivityBindingModule.class,
    GifDetailPermissionsModule.class,
    GifDetailPresenterModule.class
})
public interface GifDetailSubcomponent extends AndroidInjector<GifDetailActivity> {

  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<GifDetailActivity> {
  }
}
