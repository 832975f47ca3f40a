/*
 * Binds the main screen's layout to a GifMasterPresenter and a GifViewModel: the add button's
 * clicks go to the presenter, the view model's item binding and adapter fill the GIF grid, and its
 * adsEnabled value shows or hides the overlay view. Each setter and each observed view-model
 * change sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits and updates only the views whose inputs changed. Click handling reads mPresenter when
 * the click happens, so the presenter can be set after the views are bound.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.base.GifViewModel;
import com.elberio.gifcreator.gifcreator.GifMasterPresenter;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Also acts as the click target for mCallback1, whose clicks arrive in _internalCallbackOnClick.
 */
public class ActivityMainBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings; slots 4 to 8 are filled by id
     * lookup, while slots 0 to 3 hold the root and the views driven by expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coordinator_layout, 4);
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.toolbar_title, 7);
        sViewsWithIds.put(R.id.ads_banner, 8);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBarLayout;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout adsBannerLayout;
    @NonNull
    public final ImageButton addButton;
    @NonNull
    public final View overlayView;
    @NonNull
    public final RecyclerView gifRecyclerView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    // variables
    @Nullable
    private GifMasterPresenter mPresenter;
    @Nullable
    private GifViewModel mViewModel;
    // listeners
    @Nullable
    private final android.databinding.generated.callback.OnClickListener mCallback1;

    public ActivityMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves one observable slot, which setViewModel fills through
        // updateRegistration(0, …).
        super(bindingComponent, root, 1);
        // Builds a 9-slot array, one slot for each view reached from the root; the casts below
        // depend on those slot positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addButton = (ImageButton) bindings[1];
        // The tag is cleared once the view is mapped; only the root keeps a tag, set by
        // setRootTag.
        this.addButton.setTag(null);
        this.adsBannerLayout = (FrameLayout) bindings[8];
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[5];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[4];
        this.gifRecyclerView = (RecyclerView) bindings[2];
        this.gifRecyclerView.setTag(null);
        this.overlayView = (View) bindings[3];
        this.overlayView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        this.toolbarTitle = (TextView) bindings[7];
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the invalidate-all bit so the first executeBindings pass also does the one-time
        // setup of the add button and grid.
        invalidateAll();
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not the expected layout marker, including a null tag, with
        // a RuntimeException that reports the tag it found.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: bit 0x8 alone already makes every block in
                // executeBindings run, because each block's mask includes 0x8.
                mDirtyFlags = 0x8L;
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
     * Returns false for any id other than 15 (presenter) or 22 (viewModel). A value of the wrong
     * type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            // presenter
            setPresenter((GifMasterPresenter) variable);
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

    public void setPresenter(@Nullable GifMasterPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 is not part of any mask in executeBindings; the presenter is read only when
            // a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setViewModel(@Nullable GifViewModel ViewModel) {
        // Moves the change listener from the old view model to the new one, so its later changes
        // arrive in onFieldChange with localFieldId 0.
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
     * Returning true asks the binding to rebind; changes to any field other than 0 (the whole
     * object) or 1 (adsEnabled) are ignored.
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
            case 1: {
                // viewModel.adsEnabled
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock, so a change made while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.elberio.gifcreator.gifcreator.GifMasterPresenter presenter = mPresenter;
        boolean viewModelAdsEnabled = false;
        ItemBinding gifRecyclerViewItemBinding = null;
        com.elberio.gifcreator.adapters.GifRecyclerViewAdapter gifRecyclerViewAdapter = null;
        com.elberio.gifcreator.base.GifViewModel viewModel = mViewModel;
        int viewModelAdsEnabledAndroidViewViewVISIBLEViewModelAdsEnabledAndroidViewViewGONE = 0;

        // Mask 0xd is viewModel, adsEnabled or invalidate-all. For example, an adsEnabled change
        // sets only 0x4: 0x4 & 0xd is nonzero, so the overlay is recomputed, but 0x4 & 0x9 is
        // zero, so the adapter is not reset.
        if ((dirtyFlags & 0xdL) != 0) {



                // With no view model, adsEnabled stays false and the overlay becomes GONE.
                if (viewModel != null) {
                    // read viewModel.adsEnabled
                    viewModelAdsEnabled = viewModel.getAdsEnabled();
                }
            // These bits record which branch of the VISIBLE/GONE choice was taken; they are set
            // only on the local copy.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelAdsEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.adsEnabled ? View.VISIBLE : View.GONE
                viewModelAdsEnabledAndroidViewViewVISIBLEViewModelAdsEnabledAndroidViewViewGONE = ((viewModelAdsEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x9 is viewModel or invalidate-all; adapter and item binding change only when the
        // view model object itself is replaced.
        if ((dirtyFlags & 0x9L) != 0) {



                if (viewModel != null) {
                    // read viewModel.itemBinding
                    gifRecyclerViewItemBinding = viewModel.getItemBinding();
                    // read viewModel.adapter
                    gifRecyclerViewAdapter = viewModel.getAdapter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on invalidate-all, which is set at construction: the icon, click listener
            // and grid layout manager are set once, with the span count read from an integer
            // resource.
            ImageViewBindingAdapter.setImageDrawable(this.addButton, getDrawableFromResource(addButton, R.drawable.ic_add_circle_black_24dp));
            this.addButton.setOnClickListener(mCallback1);
            BindingRecyclerViewAdapters.setLayoutManager(this.gifRecyclerView, LayoutManagers.grid(gifRecyclerView.getResources().getInteger(R.integer.gif_master_grid_span_count)));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.overlayView.setVisibility(viewModelAdsEnabledAndroidViewViewVISIBLEViewModelAdsEnabledAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // With a null view model, null item binding and adapter are passed on.
            BindingRecyclerViewAdapters.setAdapter(this.gifRecyclerView, gifRecyclerViewItemBinding, null, gifRecyclerViewAdapter, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter.onCreateButtonClick(callbackArg_0)
        com.elberio.gifcreator.gifcreator.GifMasterPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The source id is not checked because mCallback1 is the only callback; a click while no
        // presenter is set is ignored.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onCreateButtonClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): presenter
        flag 2 (0x4L): viewModel.adsEnabled
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): viewModel.adsEnabled ? View.VISIBLE : View.GONE, false branch
        flag 5 (0x20L): viewModel.adsEnabled ? View.VISIBLE : View.GONE, true branch
    flag mapping end*/
}
