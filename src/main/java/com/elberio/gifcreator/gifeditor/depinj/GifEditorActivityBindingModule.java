/*
 * Supplies the GIF editor screen's view objects. createBinding inflates the activity layout
 * through data binding, and the adapter, bottom sheet behavior and touch helper are built from
 * views on that binding. Four icons are loaded from the activity, all tinted with widgetTintColor.
 * For those views to be the ones on screen, the binding passed in must be the one createBinding
 * set as the activity's content.
 */
package com.elberio.gifcreator.gifeditor.depinj;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.FrameLayout;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;
import com.elberio.gifcreator.gifeditor.GifEditorAdapter;
import com.elberio.gifcreator.gifeditor.SimpleItemTouchHelperCallback;
import com.elberio.gifcreator.util.DrawableUtils;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class GifEditorActivityBindingModule {

  public ItemTouchHelper createTouchHelper(SimpleItemTouchHelperCallback touchHelperCallback,
                                           ActivityGifEditorBinding binding) {
    // Attaching here means a caller receives a helper that already handles drag and swipe on
    // frameRecyclerView through the callback.
    ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
    touchHelper.attachToRecyclerView(binding.frameRecyclerView);
    return touchHelper;
  }

  public ActivityGifEditorBinding createBinding(GifEditorActivity activity) {
    // setContentView replaces the activity's content with activity_gif_editor and returns the
    // binding for it.
    return DataBindingUtil.setContentView(activity, R.layout.activity_gif_editor);
  }

  public GifEditorAdapter createAdapter(ActivityGifEditorBinding binding) {
    return new GifEditorAdapter(binding.frameRecyclerView);
  }

  public ItemBinding<String> createItemBinding() {
    // 10 is the data binding variable id the frame layout binds each item to
    return ItemBinding.of(10, R.layout.item_gif_frame);
  }

  public Drawable createAddFramesDrawable(GifEditorActivity context) {
    return DrawableUtils.loadTintedDrawable(context, R.drawable.ic_add_black_24dp,
        R.color.widgetTintColor);
  }

  public BottomSheetBehavior<FrameLayout> createBottomSheetBehavior(ActivityGifEditorBinding binding) {
    // Throws IllegalArgumentException if bottomSheet is not a CoordinatorLayout child with a
    // BottomSheetBehavior set.
    return BottomSheetBehavior.from(binding.bottomSheet);
  }

  public Drawable createCloseDrawable(GifEditorActivity context) {
    return DrawableUtils.loadTintedDrawable(context, R.drawable.ic_close_black_24dp,
        R.color.widgetTintColor);
  }

  public Drawable createEditDrawable(GifEditorActivity context) {
    return DrawableUtils.loadTintedDrawable(context, R.drawable.ic_mode_edit_black_24dp,
        R.color.widgetTintColor);
  }

  public Drawable createDoneDrawable(GifEditorActivity context) {
    return DrawableUtils.loadTintedDrawable(context, R.drawable.ic_done_black_24dp,
        R.color.widgetTintColor);
  }
}
