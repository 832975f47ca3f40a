/*
 * Holds the views of one thumbnail item: a frame layout root and an image view found by id, which
 * callers reach through the public thumbnailImage field. The binding itself updates no view.
 * executeBindings only clears the dirty bits, and the label setter stores a value without marking
 * anything dirty.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.elberio.equalizer.R;

public class ItemThumbnailBinding extends ViewDataBinding {
    
    //region init
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the thumbnail image view's id to slot 1 of the bindings array; the root frame layout
     * takes slot 0 from its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    
    private long mDirtyFlags = -1L;
    private String label;
    private final android.widget.FrameLayout frameLayout;
    public final ImageView thumbnailImage;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.thumb_image_view, 1);
    }
    
    public ItemThumbnailBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so onFieldChange never receives a change.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.thumbnailImage = (ImageView) bindings[1];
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
            // Bit 2 is the only flag this binding ever sets, and it marks a full rebind.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    // variable ids are the generated binding ids of this layout
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setLabel((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are cleared so that hasPendingBindings returns false after a rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    //endregion
    
    //region setters
    public void setLabel(String label) {
        this.label = label;
    }
    //endregion
    
    //region binding etc util
    public static ItemThumbnailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names this layout.
        if (!"layout/item_thumbnail_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new ItemThumbnailBinding(bindingComponent, view);
    }
    //endregion
    
    //region on change
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    //endregion
}
