/*
 * Dagger module that builds the GIF detail screen's view objects. It inflates the activity layout
 * as the activity's content through data binding and exposes that binding under its base type and
 * through its recycler view. It also sets how each Gif row is bound and loads two tinted icon
 * drawables.
 */
package com.elberio.gifcreator.gifdetail.depinj;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;
import com.elberio.gifcreator.gifdetail.GifDetailActivity;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.DrawableUtils;

import dagger.Module;
import dagger.Provides;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

@Module
public class GifDetailActivityBindingModule {

  @Provides
  public ViewDataBinding provideBaseDataBinding(ActivityGifDetailBinding binding) {
    return binding;
  }

  /**
   * Page snapping is always on; this Boolean feeds the snap extra in the item binding below.
   */
  @Provides
  Boolean providePageSnapMode() {
    return true;
  }

  @Provides
  public ActivityGifDetailBinding provideGifDetailActivityBinding(GifDetailActivity activity) {
    return DataBindingUtil.setContentView(activity, R.layout.activity_gif_detail);
  }

  @Provides
  public ItemBinding<Gif> provideItemBinding(View.OnTouchListener listener,
                                             Boolean pageSnapEnabled) {
    // The item goes to variable id 10 of item_gif, the snap flag to 12 and the touch listener to
    // 20; these ids must match the variables that layout declares.
    return ItemBinding.<Gif>of(10, R.layout.item_gif)
        .bindExtra(12, pageSnapEnabled)
        .bindExtra(20, listener);
  }

  @Provides
  public Drawable provideSaveDrawable(GifDetailActivity activity) {
    return DrawableUtils.loadTintedDrawable(activity, R.drawable.ic_save_black_24dp,
        R.color.widgetTintColor);
  }

  @Provides
  public RecyclerView provideRecyclerView(ActivityGifDetailBinding binding) {
    return binding.gifRecyclerView;
  }

  @Provides
  public Drawable provideEditGifDrawable(GifDetailActivity activity) {
    return DrawableUtils.loadTintedDrawable(activity, R.drawable.ic_mode_edit_black_24dp,
        R.color.widgetTintColor);
  }
}
