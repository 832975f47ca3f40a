/*
 * Binds one GIF grid item: a frame holding a square-capable image view and a progress bar. The
 * view model's fullScreenEnabled value makes both backgrounds black or white, and the scaleToFit
 * value sets the scale type, the layout size and the square constraint. Clicks forward the bound
 * gif and position to an OnGifClickListener, and touches go to a View.OnTouchListener. Both
 * callbacks read their fields when the event happens, so a change to gif, position or either
 * listener needs no view update. As with the other bindings, setters set bits in mDirtyFlags and
 * executeBindings updates only the views whose masks match.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.gifcreator.OnGifClickListener;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.BindingUtils;

/**
 * Implements both click and touch callback listeners, so mCallback17 and mCallback18 report back
 * to this object.
 */
public class ItemGifBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener, android.databinding.generated.callback.OnTouchListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the progress bar is found by id, in slot 2; slots 0 and 1 are the container and
        // image view, which carry expressions.
        sViewsWithIds.put(R.id.progress_bar, 2);
    }
    // views
    @NonNull
    public final com.elberio.gifcreator.views.SquareGifImageView gifImageView;
    @NonNull
    private final android.widget.FrameLayout gifContainer;
    @NonNull
    public final ProgressBar progressBar;
    // variables
    @Nullable
    private Gif mGif;
    /**
     * Primitive fields start as false and 0 until set through setVariable or their setters.
     */
    private boolean mScaleToFit;
    @Nullable
    private OnGifClickListener mClickListener;
    private int mPosition;
    @Nullable
    private View.OnTouchListener mTouchListener;
    @Nullable
    private GifViewModel mViewModel;
    // listeners
    @Nullable
    private final android.databinding.generated.callback.OnClickListener mCallback17;
    @Nullable
    private final android.databinding.generated.callback.OnTouchListener mCallback18;

    public ItemGifBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three slots: container, image view and progress bar, read by position below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gifContainer = (android.widget.FrameLayout) bindings[0];
        this.gifContainer.setTag(null);
        this.gifImageView = (com.elberio.gifcreator.views.SquareGifImageView) bindings[1];
        this.gifImageView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        setRootTag(root);
        // listeners
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback18 = new android.databinding.generated.callback.OnTouchListener(this, 2);
        // Bit 0x80 is included in every mask tested in executeBindings, so the first pass sets
        // backgrounds, sizing and both listeners.
        invalidateAll();
    }

    public static ItemGifBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag marker is rejected with a RuntimeException that shows
        // the tag it found.
        if (!"layout/item_gif_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGifBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Six ids are accepted; others return false. The boolean and int casts unbox the value, so
        // a null for scaleToFit or position throws NullPointerException, and a wrong type throws
        // ClassCastException.
        if (10 == variableId) {
            // gif
            setGif((Gif) variable);
        }
        else if (12 == variableId) {
            // scaleToFit
            setScaleToFit((boolean) variable);
        }
        else if (2 == variableId) {
            // clickListener
            setClickListener((OnGifClickListener) variable);
        }
        else if (20 == variableId) {
            // touchListener
            setTouchListener((View.OnTouchListener) variable);
        }
        else if (14 == variableId) {
            // position
            setPosition((int) variable);
        }
        else if (22 == variableId) {
            // viewModel
            setViewModel((GifViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 forces a rebind pass, but no view reads gif; the click callback reads mGif when the
     * click happens.
     */
    public void setGif(@Nullable Gif Gif) {
        this.mGif = Gif;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Bit 0x4 feeds mask 0x84, which recomputes the scale type, layout size and square constraint.
     */
    public void setScaleToFit(boolean ScaleToFit) {
        this.mScaleToFit = ScaleToFit;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * No view is updated for this bit; the click handler reads mClickListener at click time.
     */
    public void setClickListener(@Nullable OnGifClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Like the click listener, this one is read only when a touch event arrives.
     */
    public void setTouchListener(@Nullable View.OnTouchListener TouchListener) {
        this.mTouchListener = TouchListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    /**
     * The position is passed to onGifClick together with the gif; it is not shown in any view.
     */
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Re-registers observable slot 0 on the new view model so fullScreenEnabled changes reach
     * onChangeViewModel.
     */
    public void setViewModel(@Nullable GifViewModel ViewModel) {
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
                return onChangeViewModel((GifViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 6 sets 0x40 (fullScreenEnabled) and field 0 (the whole object) sets 0x1; both fall in
     * mask 0xc1. Other fields return false.
     */
    private boolean onChangeViewModel(GifViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                // whole view model changed
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                // viewModel.fullScreenEnabled
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits under the lock, so changes that arrive during this
        // pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int scaleToFitViewLayoutMatchParentViewLayoutWrapContent = 0;
        com.elberio.gifcreator.model.Gif gif = mGif;
        boolean viewModelFullScreenEnabled = false;
        com.elberio.gifcreator.gifcreator.OnGifClickListener clickListener = mClickListener;
        boolean scaleToFitBoolFalse = false;
        int viewModelFullScreenEnabledGifContainerJavaLangObjectAndroidRAndroidColorBlackGifContainerJavaLangObjectAndroidRAndroidColorWhiteValueColorBlackValueColorWhite = 0;
        android.view.View.OnTouchListener touchListener = mTouchListener;
        com.elberio.gifcreator.base.GifViewModel viewModel = mViewModel;
        android.widget.ImageView.ScaleType scaleToFitViewScaleTypeFITCENTERViewScaleTypeCENTERCROP = null;
        boolean scaleToFit = mScaleToFit;
        int viewModelFullScreenEnabledGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhiteGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhite = 0;

        // Mask 0xc1 is viewModel, fullScreenEnabled or invalidate-all. A null view model counts as
        // not full screen, which gives white backgrounds.
        if ((dirtyFlags & 0xc1L) != 0) {


                if (viewModel != null) {
                    // read viewModel.fullScreenEnabled
                    viewModelFullScreenEnabled = viewModel.getFullScreenEnabled();
                }
            // Branch bits 0x1000 to 0x8000 are set only on the local copy and record which color
            // was chosen.
            if((dirtyFlags & 0xc1L) != 0) {
                if(viewModelFullScreenEnabled) {
                        dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                }
            }


                // read viewModel.fullScreenEnabled ? @android:color/black : @android:color/white
                viewModelFullScreenEnabledGifContainerJavaLangObjectAndroidRAndroidColorBlackGifContainerJavaLangObjectAndroidRAndroidColorWhiteValueColorBlackValueColorWhite = ((viewModelFullScreenEnabled) ? (getColorFromResource(gifContainer, android.R.color.black)) : (getColorFromResource(gifContainer, android.R.color.white)));
                // Container and image view get the same color, each resolved from its own view's
                // resources.
                viewModelFullScreenEnabledGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhiteGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhite = ((viewModelFullScreenEnabled) ? (getColorFromResource(gifImageView, android.R.color.black)) : (getColorFromResource(gifImageView, android.R.color.white)));
        }
        // Mask 0x84 is scaleToFit or invalidate-all. Example: with scaleToFit true the result is
        // FIT_CENTER, MATCH_PARENT and no square constraint; with false it is CENTER_CROP,
        // WRAP_CONTENT and a square image.
        if ((dirtyFlags & 0x84L) != 0) {



                // read scaleToFit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP
                scaleToFitViewScaleTypeFITCENTERViewScaleTypeCENTERCROP = ((scaleToFit) ? (android.widget.ImageView.ScaleType.FIT_CENTER) : (android.widget.ImageView.ScaleType.CENTER_CROP));
            // Records the scaleToFit branch on the local bit copy only.
            if((dirtyFlags & 0x84L) != 0) {
                if(scaleToFit) {
                        dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }


                // read scaleToFit ? MATCH_PARENT : WRAP_CONTENT
                scaleToFitViewLayoutMatchParentViewLayoutWrapContent = ((scaleToFit) ? (ViewGroup.LayoutParams.MATCH_PARENT) : (ViewGroup.LayoutParams.WRAP_CONTENT));

                // read scaleToFit == false
                scaleToFitBoolFalse = (scaleToFit) == (false);
        }
        // batch finished
        if ((dirtyFlags & 0xc1L) != 0) {

            ViewBindingAdapter.setBackground(this.gifContainer, Converters.convertColorToDrawable(viewModelFullScreenEnabledGifContainerJavaLangObjectAndroidRAndroidColorBlackGifContainerJavaLangObjectAndroidRAndroidColorWhiteValueColorBlackValueColorWhite));
            ViewBindingAdapter.setBackground(this.gifImageView, Converters.convertColorToDrawable(viewModelFullScreenEnabledGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhiteGifImageViewJavaLangObjectAndroidRAndroidColorBlackGifImageViewJavaLangObjectAndroidRAndroidColorWhite));
        }
        // Only invalidate-all attaches the listeners; the callbacks stay in place and look up the
        // current listener fields on each event.
        if ((dirtyFlags & 0x80L) != 0) {

            this.gifImageView.setOnClickListener(mCallback17);
            this.gifImageView.setOnTouchListener(mCallback18);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // The same size constant goes to both the container and the image view through
            // BindingUtils.setLayoutSize.
            BindingUtils.setLayoutSize(this.gifContainer, scaleToFitViewLayoutMatchParentViewLayoutWrapContent);
            this.gifImageView.setScaleType(scaleToFitViewScaleTypeFITCENTERViewScaleTypeCENTERCROP);
            // The square constraint is on only when scaleToFit is false, which pairs it with
            // CENTER_CROP.
            this.gifImageView.setWidthEqualsHeight(scaleToFitBoolFalse);
            BindingUtils.setLayoutSize(this.gifImageView, scaleToFitViewLayoutMatchParentViewLayoutWrapContent);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.elberio.gifcreator.gifcreator.OnGifClickListener clickListener = mClickListener;
        // gif
        com.elberio.gifcreator.model.Gif gif = mGif;



        // With no click listener set, the click is dropped; the gif passed on may be null if none
        // was bound.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {



            // Uses the position stored at the last setPosition, read when the click happens.
            clickListener.onGifClick(gif, mPosition);
        }
    }
    /**
     * Forwards the view and MotionEvent to the current touch listener and returns its result.
     */
    @Override
    public final boolean _internalCallbackOnTouch(int sourceId, android.view.View callbackArg_0, android.view.MotionEvent callbackArg_1) {
        // localize variables for thread safety
        // touchListener
        android.view.View.OnTouchListener touchListener = mTouchListener;
        // touchListener != null
        boolean touchListenerJavaLangObjectNull = false;
        // touchListener::onTouch(callbackArg_0, callbackArg_1)
        boolean touchListenerOnTouchCallbackArg_0CallbackArg_1 = false;



        touchListenerJavaLangObjectNull = (touchListener) != (null);
        if (touchListenerJavaLangObjectNull) {




            touchListenerOnTouchCallbackArg_0CallbackArg_1 = touchListener.onTouch(callbackArg_0, callbackArg_1);
        }
        // Returns false when no touch listener is set, so the event is not consumed and the click
        // handler can still run.
        return touchListenerOnTouchCallbackArg_0CallbackArg_1;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): gif
        flag 2 (0x4L): scaleToFit
        flag 3 (0x8L): clickListener
        flag 4 (0x10L): position
        flag 5 (0x20L): touchListener
        flag 6 (0x40L): viewModel.fullScreenEnabled
        flag 7 (0x80L): invalidate all
        flags 8-11 (0x100L-0x800L): scaleToFit false / true branches
        flags 12-15 (0x1000L-0x8000L): viewModel.fullScreenEnabled false / true branches
    flag mapping end*/
    /**
     * Returns the bound Gif.
     */
    public Gif getGif() {
        // Returns the gif last set, which may be null.
        return this.mGif;
    }
}
