/*
 * Binds a toolbar whose title text view shows the title string set on the binding. Setting the
 * title marks bit 1 and requests a rebind, and executeBindings writes the title when bit 1 or the
 * full-rebind bit 2 is set.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ToolbarGenericBinding extends ViewDataBinding {
    
    //region init
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because both views, the toolbar root in slot 0 and the title view in slot 1, are found
     * by binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    private long mDirtyFlags = -1L;
    private String title;
    public final Toolbar toolbar;
    public final TextView titleView;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    public ToolbarGenericBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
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
            // 2 is the full-rebind bit; together with the title bit 1 it forms mask 3 in
            // executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
    
    // variable ids are the generated binding ids of this layout
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 19 is this layout's title id; any other id returns false.
        if (19 == variableId) {
            setTitle((String) variable);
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
            // Cleared inside the lock, so a title set during the update marks bit 1 again for the
            // next pass.
            mDirtyFlags = 0;
        }
        // field declarations
        final String title = this.title;
        // dispatch bindings
        if ((dirtyFlags & 3) != 0) {
            // This block also runs on a full rebind, so a title that was never set is written as
            // null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setText(title);
        }
    }
    //endregion
    
    //region setters
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    //endregion
    
    //region binding etc util
    public static ToolbarGenericBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names this layout.
        if (!"layout/toolbar_generic_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new ToolbarGenericBinding(bindingComponent, view);
    }
    //endregion
    
    //region on change
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    //endregion
}
