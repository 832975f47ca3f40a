/*
 * Binds the video trimmer screen's layout to a VideoTrimmerPresenter and a
 * VideoTrimmerActivityViewModel. Clicks on the done button, the video player and the play button
 * are routed by callback id to the presenter, with both the player and the play button calling
 * onPlayPauseClicked. The view model's controlsEnabled value is passed to all three views, and its
 * videoPlaying value picks the play button's pause or play drawable. Setters and observed
 * view-model changes set bits in mDirtyFlags and request a rebind. executeBindings applies only
 * the blocks whose mask matches the pending bits.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.adapters.ViewBindingAdapters;
import com.elberio.gifcreator.media.VideoPlayer;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivityViewModel;
import com.elberio.gifcreator.videotrim.VideoTrimmerPresenter;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerView;

/**
 * Receives the clicks of all three callbacks, told apart by the source id given at construction.
 */
public class ActivityVideoTrimmerBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 4 to 13 are found by view id; slots 0 to 3 hold the root, done button, video
        // player and play button, which carry expressions.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.trimmer_view, 6);
        sViewsWithIds.put(R.id.ads_banner, 7);
        sViewsWithIds.put(R.id.base_bottom_view, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
        sViewsWithIds.put(R.id.trimmer_times_view, 10);
        sViewsWithIds.put(R.id.start_time_text_view, 11);
        sViewsWithIds.put(R.id.total_time_text_view, 12);
        sViewsWithIds.put(R.id.end_time_text_view, 13);
    }
    // views
    @NonNull
    public final FrameLayout adsBannerLayout;
    @NonNull
    public final View baseBottomView;
    @NonNull
    public final ImageButton doneButton;
    @NonNull
    public final TextView endTimeTextView;
    /**
     * Unlike the other views this field is private; it is used only to clear its tag.
     */
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView startTimeTextView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView totalTimeTextView;
    @NonNull
    public final View trimmerTimesView;
    @NonNull
    public final VideoTrimmerView trimmerView;
    @NonNull
    public final VideoPlayer videoPlayer;
    // variables
    @Nullable
    private VideoTrimmerPresenter mPresenter;
    @Nullable
    private VideoTrimmerActivityViewModel mViewModel;
    // listeners
    @Nullable
    private final android.databinding.generated.callback.OnClickListener mCallback2;
    @Nullable
    private final android.databinding.generated.callback.OnClickListener mCallback3;
    @Nullable
    private final android.databinding.generated.callback.OnClickListener mCallback1;

    public ActivityVideoTrimmerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Builds the 14-slot array that the casts below read by position.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.adsBannerLayout = (FrameLayout) bindings[7];
        this.baseBottomView = (View) bindings[8];
        this.doneButton = (ImageButton) bindings[1];
        this.doneButton.setTag(null);
        this.endTimeTextView = (TextView) bindings[13];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playButton = (ImageButton) bindings[3];
        this.playButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[9];
        this.startTimeTextView = (TextView) bindings[11];
        this.toolbar = (Toolbar) bindings[4];
        this.toolbarTitle = (TextView) bindings[5];
        this.totalTimeTextView = (TextView) bindings[12];
        this.trimmerTimesView = (View) bindings[10];
        this.trimmerView = (VideoTrimmerView) bindings[6];
        this.videoPlayer = (VideoPlayer) bindings[2];
        this.videoPlayer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x10 so the first pass also runs the one-time setup of listeners, alpha and the
        // done icon.
        invalidateAll();
    }

    public static ActivityVideoTrimmerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, or has no tag, is rejected with a
        // RuntimeException that shows the tag it found.
        if (!"layout/activity_video_trimmer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoTrimmerBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is included in every mask that executeBindings tests, so it alone
                // triggers a full pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 15 sets the presenter and id 22 the view model; any other id returns false. A value of
     * the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            // presenter
            setPresenter((VideoTrimmerPresenter) variable);
        }
        else if (22 == variableId) {
            // viewModel
            setViewModel((VideoTrimmerActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable VideoTrimmerPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // No mask in executeBindings includes 0x2, because the presenter is read only when a
            // click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setViewModel(@Nullable VideoTrimmerActivityViewModel ViewModel) {
        // Re-targets observable slot 0 to the new view model so its property changes come through
        // onFieldChange; passing null only clears that slot.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VideoTrimmerActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole object changed. Field 3 sets 0x4 (controlsEnabled) and field 21 sets
     * 0x8 (videoPlaying); any other field returns false, so it causes no rebind.
     */
    private boolean onChangeViewModel(VideoTrimmerActivityViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                // whole view model changed
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 3: {
                // viewModel.controlsEnabled
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 21: {
                // viewModel.videoPlaying
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are copied and cleared atomically; bits set by changes during this pass
        // wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.elberio.gifcreator.videotrim.VideoTrimmerPresenter presenter = mPresenter;
        com.elberio.gifcreator.videotrim.VideoTrimmerActivityViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelVideoPlayingPlayButtonAndroidDrawableIcVideoClickPauseSelectorPlayButtonAndroidDrawableIcVideoClickPlaySelector = null;
        boolean viewModelVideoPlaying = false;
        boolean viewModelControlsEnabled = false;

        // Mask 0x1d is viewModel, controlsEnabled, videoPlaying or invalidate-all. Only the inner
        // 0x19 test (controlsEnabled left out) reads videoPlaying, so a controlsEnabled change
        // alone leaves the drawable local null.
        if ((dirtyFlags & 0x1dL) != 0) {

            // Example: a videoPlaying change sets 0x8. 0x8 & 0x19 is nonzero, so the drawable is
            // picked here and applied at the end. 0x8 & 0x15 is zero, so the enabled state is not
            // touched.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.videoPlaying
                    viewModelVideoPlaying = viewModel.getVideoPlaying();
                }
            // Records the chosen branch of the pause/play selector on the local bit copy only.
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelVideoPlaying) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.videoPlaying ? @drawable/ic_video_click_pause_selector : @drawable/ic_video_click_play_selector
                viewModelVideoPlayingPlayButtonAndroidDrawableIcVideoClickPauseSelectorPlayButtonAndroidDrawableIcVideoClickPlaySelector = ((viewModelVideoPlaying) ? (getDrawableFromResource(playButton, R.drawable.ic_video_click_pause_selector)) : (getDrawableFromResource(playButton, R.drawable.ic_video_click_play_selector)));
            }
        }
        // Mask 0x15 is viewModel, controlsEnabled or invalidate-all; a null view model leaves
        // controlsEnabled false.
        if ((dirtyFlags & 0x15L) != 0) {



                if (viewModel != null) {
                    // read viewModel.controlsEnabled
                    viewModelControlsEnabled = viewModel.getControlsEnabled();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs once after invalidateAll: sets the done icon and attaches callbacks 1, 3 and 2
            // to the done button, play button and video player.
            ImageViewBindingAdapter.setImageDrawable(this.doneButton, getDrawableFromResource(doneButton, R.drawable.ic_done_black_24dp));
            this.doneButton.setOnClickListener(mCallback1);
            this.playButton.setOnClickListener(mCallback3);
            // The version check guards View.setAlpha, which exists from API 11; both the play
            // button and the player start fully transparent.
            if(getBuildSdkInt() >= 11) {
                this.playButton.setAlpha(0.0f);
            }
            if(getBuildSdkInt() >= 11) {
                this.videoPlayer.setAlpha(0.0f);
            }
            this.videoPlayer.setOnClickListener(mCallback2);
        }
        // The same controlsEnabled value is passed to the done button, play button and video
        // player through ViewBindingAdapters.setViewEnabled.
        if ((dirtyFlags & 0x15L) != 0) {

            ViewBindingAdapters.setViewEnabled(this.doneButton, viewModelControlsEnabled);
            ViewBindingAdapters.setViewEnabled(this.playButton, viewModelControlsEnabled);
            ViewBindingAdapters.setViewEnabled(this.videoPlayer, viewModelControlsEnabled);
        }
        // Applies the drawable under the same 0x19 mask that chose it, so the null left by a
        // controlsEnabled-only pass is never applied.
        if ((dirtyFlags & 0x19L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelVideoPlayingPlayButtonAndroidDrawableIcVideoClickPauseSelectorPlayButtonAndroidDrawableIcVideoClickPlaySelector);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads mPresenter at click time and does nothing if it is null; an unknown
        // source id is ignored.
        switch(sourceId) {
            // Id 2 belongs to the video player, so tapping the video also toggles play and pause.
            case 2: {
                // localize variables for thread safety
                // presenter.onPlayPauseClicked(callbackArg_0)
                com.elberio.gifcreator.videotrim.VideoTrimmerPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPlayPauseClicked(callbackArg_0);
                }
                break;
            }
            // Id 3 is the play button and makes the same presenter call as the video player.
            case 3: {
                // localize variables for thread safety
                // presenter.onPlayPauseClicked(callbackArg_0)
                com.elberio.gifcreator.videotrim.VideoTrimmerPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPlayPauseClicked(callbackArg_0);
                }
                break;
            }
            // Id 1 is the done button and confirms through onConfirmClicked.
            case 1: {
                // localize variables for thread safety
                // presenter.onConfirmClicked(callbackArg_0)
                com.elberio.gifcreator.videotrim.VideoTrimmerPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onConfirmClicked(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): presenter
        flag 2 (0x4L): viewModel.controlsEnabled
        flag 3 (0x8L): viewModel.videoPlaying
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): viewModel.videoPlaying ? @drawable/ic_video_click_pause_selector : @drawable/ic_video_click_play_selector, false branch
        flag 6 (0x40L): viewModel.videoPlaying ? @drawable/ic_video_click_pause_selector : @drawable/ic_video_click_play_selector, true branch
    flag mapping end*/
}
