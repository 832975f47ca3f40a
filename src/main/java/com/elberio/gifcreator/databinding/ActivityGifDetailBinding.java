/*
 * Binds the GIF detail screen's views to a GifViewModel and sends their clicks and seek-bar events
 * to a GifDetailPresenter. The constructor resolves views from the inflated root and wraps each
 * listener in a callback that carries a source id. It then calls invalidateAll, so the first
 * executeBindings pass sets the fixed icons, colors, listeners and layout manager. After that,
 * setViewModel, setPresenter and observed view-model changes OR bits into mDirtyFlags and request
 * a rebind. executeBindings takes and clears those bits under the lock and updates only the views
 * whose expressions depend on them, while the callbacks read the presenter at event time and do
 * nothing while it is null.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnProgressChanged;
import android.databinding.generated.callback.OnStartTrackingTouch;
import android.databinding.generated.callback.OnStopTrackingTouch;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.adapters.GifRecyclerViewAdapter;
import com.elberio.gifcreator.adapters.SeekBarBindingAdapters;
import com.elberio.gifcreator.adapters.ViewBindingAdapters;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.gifdetail.GifDetailPresenter;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityGifDetailBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnProgressChanged.Listener, android.databinding.generated.callback.OnStartTrackingTouch.Listener, android.databinding.generated.callback.OnStopTrackingTouch.Listener {

    /**
     * Root index 0 hosts one included toolbar_generic layout, placed at binding slot 6; the size
     * of 10 matches the slots 0 to 9 that the constructor reads.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
                new String[] {"toolbar_generic"}, 
                new int[] {6}, 
                new int[] {R.layout.toolbar_generic});
        // Views referenced only by id and given no expressions, placed at slots 7 to 9 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gif_controls_toolbar, 7);
        sViewsWithIds.put(R.id.frame_number_text_view, 8);
        sViewsWithIds.put(R.id.ads_banner, 9);
    }

    /**
     * Observed source, registered in observable slot 1 so that its property changes arrive through
     * onFieldChange.
     */
    private GifViewModel viewModel;

    /**
     * Each callback field wraps this binding with a source id, and that id picks the branch in the
     * _internalCallback methods; for example, 3 leads to onDeleteClick.
     */
    private final View.OnClickListener deleteClickCallback;

    private final SeekBarBindingAdapter.OnProgressChanged progressChangedCallback;

    private final View.OnClickListener playPauseClickCallback;

    private final View.OnClickListener shareClickCallback;

    private final SeekBarBindingAdapter.OnStopTrackingTouch stopTrackingTouchCallback;
    private final SeekBarBindingAdapter.OnStartTrackingTouch startTrackingTouchCallback;

    /**
     * Not registered for observation; it is read only when a callback fires, so replacing it needs
     * no view update.
     */
    private GifDetailPresenter presenter;
    public final android.widget.FrameLayout adsBanner;

    // one bit per binding expression that has to be evaluated again
    private long mDirtyFlags = -1L;
    public final android.support.constraint.ConstraintLayout constraintLayout;
    public final android.widget.ImageButton deleteButton;
    public final android.widget.TextView frameNumberText;
    public final android.support.v7.widget.Toolbar gifControlsToolbar;
    public final android.support.v7.widget.RecyclerView gifRecyclerView;
    public final com.elberio.gifcreator.databinding.ToolbarGenericBinding toolbar;
    public final android.widget.ImageButton playPauseButton;
    public final android.widget.SeekBar seekBar;
    public final android.widget.ImageButton shareButton;

    /**
     * The 2 passed to super is the count of observable slots: 0 for the included toolbar and 1 for
     * the view model, matching onFieldChange. invalidateAll must come after the callbacks are
     * built, because the first pass hands them to the buttons and the seek bar.
     */
    public ActivityGifDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.constraintLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.adsBanner = (android.widget.FrameLayout) bindings[9];
        this.deleteButton = (android.widget.ImageButton) bindings[3];
        this.deleteButton.setTag(null);
        this.frameNumberText = (android.widget.TextView) bindings[8];
        this.gifControlsToolbar = (android.support.v7.widget.Toolbar) bindings[7];
        this.gifRecyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.gifRecyclerView.setTag(null);
        this.toolbar = (com.elberio.gifcreator.databinding.ToolbarGenericBinding) bindings[6];
        // Attaches the included toolbar binding to this one, so that hasPendingBindings and
        // executeBindings can reach it.
        setContainedBinding(this.toolbar);
        this.playPauseButton = (android.widget.ImageButton) bindings[2];
        this.playPauseButton.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[4];
        this.seekBar.setTag(null);
        this.shareButton = (android.widget.ImageButton) bindings[1];
        this.shareButton.setTag(null);
        setRootTag(root);
        this.deleteClickCallback = new OnClickListener(this, 3);
        this.progressChangedCallback = new OnProgressChanged(this, 6);
        this.playPauseClickCallback = new OnClickListener(this, 2);
        this.shareClickCallback = new OnClickListener(this, 1);
        this.stopTrackingTouchCallback = new OnStopTrackingTouch(this, 5);
        this.startTrackingTouchCallback = new OnStartTrackingTouch(this, 4);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 15 :
                setPresenter((com.elberio.gifcreator.gifdetail.GifDetailPresenter) variable);
                break;
            case 22 :
                setViewModel((com.elberio.gifcreator.base.GifViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x40 is the full-refresh bit. Every mask tested in executeBindings contains it,
                // so this one bit forces every expression plus the one-time setup guarded by 0x40
                // alone.
                mDirtyFlags = 0x40L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Maps a changed view-model property id to its dirty bit: 0 sets 0x2, the same bit
     * setViewModel uses, which refreshes every view-model expression; 3 sets 0x8 for the
     * controls-enabled state; 7 sets 0x20 for edit mode; 13 sets 0x10 for playing. Other ids
     * return false and trigger no rebind.
     */
    private boolean onChangeViewModel(GifViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 3: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 7: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only field id 0 on the included toolbar sets bit 0x1; the toolbar's own views are refreshed
     * by executeBindingsOn at the end of executeBindings.
     */
    private boolean onChangeToolbar(ToolbarGenericBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarGenericBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((GifViewModel) object, fieldId);
        }
        return false;
    }

    public void setViewModel(GifViewModel ViewModel) {
        // Moves observation in slot 1 from the previous view model to this one before storing it,
        // so changes on the old object no longer mark bits here.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 is in every view-model mask (0x7a, 0x62, 0x42, 0x52, 0x4a), so a new view
            // model refreshes all of its dependent views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setPresenter(GifDetailPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x4 is in none of the masks in executeBindings, because only the callbacks read
            // the presenter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits in one locked step, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
        ItemBinding viewModelItemBinding = null;
        GifRecyclerViewAdapter viewModelAdapter = null;
        Drawable playPauseDrawable = null;
        com.elberio.gifcreator.base.GifViewModel viewModel = this.viewModel;
        int deleteButtonVisibility;
        boolean viewModelProcessing;

        // 0x7a combines every bit a view-model expression depends on. Example: a change to
        // property 13 sets 0x10, which matches 0x52, so only the play/pause icon is recomputed;
        // 0x62, 0x42 and 0x4a do not match, so visibility, adapter and processing state stay as
        // they are.
        if ((dirtyFlags & 0x7aL) != 0) {
            if ((dirtyFlags & 0x62L) != 0) {
                // The delete button is hidden while getInEditMode is true, so true yields
                // View.GONE. A null view model counts as not in edit mode and leaves the button
                // visible.
                boolean viewModelDeleteHidden;
                if (viewModel != null) {
                    viewModelDeleteHidden = viewModel.getInEditMode();
                } else {
                    viewModelDeleteHidden = false;
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelDeleteHidden) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                deleteButtonVisibility = viewModelDeleteHidden ? View.GONE : View.VISIBLE;
            } else {
                deleteButtonVisibility = View.VISIBLE;
            }
            // The item binding and adapter depend only on the view-model reference (0x2) or a full
            // refresh. They stay null when there is no view model, and those nulls are what
            // setAdapter receives below.
            if ((dirtyFlags & 0x42L) != 0 && viewModel != null) {
                viewModelItemBinding = viewModel.getItemBinding();
                viewModelAdapter = viewModel.getAdapter();
            }
            if ((dirtyFlags & 0x52L) != 0) {
                boolean viewModelPlaying;
                if (viewModel != null) {
                    viewModelPlaying = viewModel.getPlaying();
                } else {
                    viewModelPlaying = false;
                }
                if ((dirtyFlags & 0x52L) != 0) {
                    if (viewModelPlaying) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Playing shows the pause icon and stopped shows the play icon, so the button
                // shows the action a tap would take; without a view model it shows play.
                playPauseDrawable = viewModelPlaying
                        ? getDrawableFromResource(playPauseButton, R.drawable.ic_pause_black_24dp)
                        : getDrawableFromResource(playPauseButton, R.drawable.ic_play_arrow_black_24dp);
            }
            if ((dirtyFlags & 0x4aL) != 0 && viewModel != null) {
                // Controls count as processing when the view model reports them disabled. With no
                // view model, or with no matching bit, they count as not processing.
                viewModelProcessing = !viewModel.getControlsEnabled();
            } else {
                viewModelProcessing = false;
            }
        } else {
            viewModelProcessing = false;
            playPauseDrawable = null;
            viewModelItemBinding = null;
            viewModelAdapter = null;
            deleteButtonVisibility = View.VISIBLE;
        }
        // One-time setup on a full refresh: the listeners, fixed delete and share icons, white
        // seek-bar thumb and progress, a horizontal, non-reversed linear layout manager and the
        // toolbar title. None of these depend on the view model.
        if ((dirtyFlags & 0x40L) != 0) {
            this.deleteButton.setOnClickListener(deleteClickCallback);
            ImageViewBindingAdapter.setImageDrawable(this.deleteButton, getDrawableFromResource(this.deleteButton, R.drawable.ic_delete_black_24dp));
            BindingRecyclerViewAdapters.setLayoutManager(this.gifRecyclerView, LayoutManagers.linear(0, false));
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.gifdetail_title));
            this.playPauseButton.setOnClickListener(playPauseClickCallback);
            SeekBarBindingAdapters.setThumbColor(this.seekBar, getColorFromResource(this.seekBar, android.R.color.white));
            SeekBarBindingAdapters.setProgressColor(this.seekBar, getColorFromResource(this.seekBar, android.R.color.white));
            // All three seek-bar callbacks are attached in one adapter call; the null inverse
            // listener means progress is not written back into any bound value.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar,
                    startTrackingTouchCallback,
                    stopTrackingTouchCallback,
                    progressChangedCallback,
                    (InverseBindingListener) null);
            this.shareButton.setOnClickListener(shareClickCallback);
            ImageViewBindingAdapter.setImageDrawable(this.shareButton, getDrawableFromResource(this.shareButton, R.drawable.ic_share_black_24dp));
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // The same processing flag goes to all four controls, so they always switch together.
            ViewBindingAdapters.setProcessing(this.deleteButton, viewModelProcessing);
            ViewBindingAdapters.setProcessing(this.playPauseButton, viewModelProcessing);
            ViewBindingAdapters.setProcessing(this.seekBar, viewModelProcessing);
            ViewBindingAdapters.setProcessing(this.shareButton, viewModelProcessing);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.deleteButton.setVisibility(deleteButtonVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // No item list is passed here; only the item binding and the adapter taken from the
            // view model are handed to the recycler view.
            BindingRecyclerViewAdapters.setAdapter(this.gifRecyclerView, viewModelItemBinding, (List) null, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playPauseDrawable);
        }
        // Runs the included toolbar's pending bindings after this layout's own, including the
        // title set in the full-refresh block.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match the constructor: 1 is the share button and calls scanGif, 2 is
        // play/pause, and 3 is delete. A click that comes while no presenter is set is dropped
        // without error.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.scanGif(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onPlayPauseClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onDeleteClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Each seek-bar event has only one source, so sourceId is not consulted here or in the two
     * handlers below; the event is forwarded only when a presenter is set.
     */
    @Override
    public final void _internalCallbackOnStartTrackingTouch(int sourceId, SeekBar arg1) {
        // localize variables for thread safety
        com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onSeekStart(arg1);
        }
    }
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId, SeekBar seekbar, int progress, boolean fromUser) {
        // localize variables for thread safety
        com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onProgressChanged(seekbar, progress, fromUser);
        }
    }
    @Override
    public final void _internalCallbackOnStopTrackingTouch(int sourceId, SeekBar arg1) {
        // localize variables for thread safety
        com.elberio.gifcreator.gifdetail.GifDetailPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onSeekStop(arg1);
        }
    }
    /**
     * Accepts only a root whose tag names the activity_gif_detail layout. Any other tag, including
     * null, throws before the constructor casts views into the fields.
     */
    public static ActivityGifDetailBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_gif_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGifDetailBinding(bindingComponent, view);
    }
}
