/*
 * Binds the video trimmer layout: a horizontal RecyclerView whose item binding and adapter come
 * from the view model, next to a range seek bar reached through the public rangeSeekBar field.
 * Setting the view model marks bit 1 and requests a rebind. executeBindings sets the layout
 * manager once, on the full rebind, and reattaches the adapter whenever bit 1 or bit 2 is set. The
 * view model is not observed, so the list only picks up its item binding and adapter again through
 * a new call to setViewModel.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.videotrim.widget.RangeSeekBar;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerAdapter;
import com.elberio.gifcreator.videotrim.widget.VideoTrimmerViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class VideoTrimmerViewBinding extends ViewDataBinding {
    
    //region init
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the range seek bar's id to slot 2; the root and the RecyclerView take slots 0 and 1
     * from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    private long mDirtyFlags = -1L;
    private VideoTrimmerViewModel viewModel;
    private final ConstraintLayout rootLayout;
    public final RangeSeekBar rangeSeekBar;
    public final RecyclerView recyclerView;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.range_seek_bar, 2);
    }
    
    public VideoTrimmerViewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields: setViewModel stores the view model without registering for
        // its changes.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Found by id rather than by binding tag, so there is no tag to clear on it.
        this.rangeSeekBar = (RangeSeekBar) bindings[2];
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full rebind and bit 1 is the view model, so mask 3 covers either.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    // variable ids are the generated binding ids of this layout
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((VideoTrimmerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        final VideoTrimmerViewModel viewModel = this.viewModel;
        // variable declarations
        final ItemBinding viewModelItemBinding;
        final VideoTrimmerAdapter viewModelAdapter;
        // computed values
        if ((dirtyFlags & 3) != 0) {
            // With no view model, both the item binding and the adapter are passed on as null.
            viewModelItemBinding = viewModel != null ? viewModel.getItemBinding() : null;
            viewModelAdapter = viewModel != null ? viewModel.getAdapter() : null;
        } else {
            viewModelItemBinding = null;
            viewModelAdapter = null;
        }
        // dispatch bindings
        if ((dirtyFlags & 2) != 0) {
            // Orientation 0 is horizontal, and false means items are not laid out in reverse. The
            // layout manager never changes, so it is set only on a full rebind.
            BindingRecyclerViewAdapters.setLayoutManager(recyclerView, LayoutManagers.linear(0, false));
        }
        if ((dirtyFlags & 3) != 0) {
            // No item list is passed here, and the item ids and view holder factory slots are null
            // as well.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinding, (List)null, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds)null, (BindingRecyclerViewAdapter.ViewHolderFactory)null);
        }
    }
    //endregion
    
    //region setters
    public void setViewModel(VideoTrimmerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    //endregion
    
    //region binding etc util
    public static VideoTrimmerViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static VideoTrimmerViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates video_trimmer_view through DataBindingUtil, which creates the binding for it;
        // the cast relies on that layout mapping to this class.
        return (VideoTrimmerViewBinding)DataBindingUtil.inflate(inflater, R.layout.video_trimmer_view, root, attachToRoot, bindingComponent);
    }
    public static VideoTrimmerViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names this layout.
        if (!"layout/video_trimmer_view_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new VideoTrimmerViewBinding(bindingComponent, view);
    }
    //endregion
    
    //region on change
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, since no local field is registered.
        return false;
    }
    //endregion
}
