/*
 * Binds one frame row of a GIF editor list. It shows or hides a second frame layout from the view
 * model's edit-mode flag, and it sends row and checkbox clicks to the presenter along with the
 * row's position. Each setter stores a value, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose masks match. The view model is observed as local field 0, so its property changes come
 * back through onFieldChange and onChangeViewModel as new dirty bits, and bit 32 marks a full
 * rebind that also attaches the two click listeners.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.gifeditor.GifEditorPresenter;
import com.elberio.gifcreator.gifeditor.GifEditorViewModel;
import com.elberio.gifcreator.views.SquareImageView;

public class ItemGifFrameBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    //region init
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag, keyed to their slot in the bindings
     * array: the frame image at 3, the number label at 4 and the progress bar at 5.
     */
    private static final SparseIntArray sViewsWithIds;
    
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 32, the
     * full-rebind bit. Bit 1 is the view model, 4 the presenter, 8 the position and 16 the view
     * model's field 5.
     */
    private long mDirtyFlags = -1L;
    private GifEditorPresenter presenter;
    private String label;
    private int position;
    private GifEditorViewModel viewModel;
    public final CheckBox checkBox;
    public final SquareImageView frameImage;
    public final TextView numberLabel;
    private final android.widget.FrameLayout firstFrameLayout;
    private final android.widget.FrameLayout secondFrameLayout;
    private final android.view.View.OnClickListener primaryClickListener;
    public final ProgressBar progressBar;
    private final android.view.View.OnClickListener secondaryClickListener;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gif_frame_image_view, 3);
        sViewsWithIds.put(R.id.gif_frame_number_label, 4);
        sViewsWithIds.put(R.id.progress_indicator, 5);
    }
    
    public ItemGifFrameBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; slot 0 holds the view model registered
        // in setViewModel.
        super(bindingComponent, root, 1);
        // Six views in all: slots 0 to 2 come from binding tags in the layout, and slots 3 to 5
        // come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        // The binding tag is no longer needed once mapBindings has run, so it is cleared from each
        // tagged view.
        this.checkBox.setTag(null);
        this.frameImage = (SquareImageView) bindings[3];
        this.numberLabel = (TextView) bindings[4];
        this.firstFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.firstFrameLayout.setTag(null);
        this.secondFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.secondFrameLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        setRootTag(root);
        // The number given to each listener comes back as sourceId in _internalCallbackOnClick: 1
        // for the row layout and 2 for the checkbox.
        this.primaryClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.secondaryClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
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
            // Assigning rather than OR-ing drops any pending bits, since bit 32 alone makes
            // executeBindings run every block that would use them.
            mDirtyFlags = 32;
        }
        requestRebind();
    }
    
    // variable ids are the generated binding ids of this layout
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setPresenter((GifEditorPresenter) variable);
        } else if (14 == variableId) {
            // A null Integer here fails with a NullPointerException on unboxing.
            setPosition((Integer) variable);
        } else if (22 == variableId) {
            setViewModel((GifEditorViewModel) variable);
        } else if (10 == variableId) {
            setLabel((String) variable);
        } else {
            // Unknown ids leave the binding unchanged and return false, so the caller can tell the
            // variable does not belong to this layout.
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Bits are read and cleared in one locked step, so a setter that runs during the rest
            // of this method sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // field declarations
        final GifEditorPresenter presenter = this.presenter;
        final int position = this.position;
        final GifEditorViewModel viewModel = this.viewModel;
        // computed values
        int secondFrameLayoutVisibility = View.VISIBLE;

        // 49 is 32 | 16 | 1, so a full rebind, a change of the view model's field 5 or a new view
        // model each recompute the visibility.
        if ((dirtyFlags & 49) != 0) {
            // With no view model the flag reads as false.
            final boolean viewModelEditModeEnabled = viewModel != null ? viewModel.getEditModeEnabled() : false;
            if ((dirtyFlags & 49) != 0) {
                dirtyFlags |= viewModelEditModeEnabled ? 0x80L : 0x40L;
            }
            // The visibility starts at View.VISIBLE, so the second frame layout shows only
            // in selection mode.
            if (!viewModelEditModeEnabled) {
                secondFrameLayoutVisibility = View.GONE;
            }
        }
        // dispatch bindings
        if ((dirtyFlags & 32) != 0) {
            // Listeners are attached only on a full rebind because they never change; they read
            // the presenter and position at the moment of the click.
            this.checkBox.setOnClickListener(this.secondaryClickListener);
            this.secondFrameLayout.setOnClickListener(this.primaryClickListener);
        }
        if ((dirtyFlags & 49) != 0) {
            this.secondFrameLayout.setVisibility(secondFrameLayoutVisibility);
        }
    }
    //endregion
    
    //region setters
    public void setPresenter(GifEditorPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No block in executeBindings tests bit 4; the click handler reads the current
            // presenter directly.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setPosition(int position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public int getPosition() {
        return position;
    }
    public void setViewModel(GifEditorViewModel viewModel) {
        // Registers the new view model as local field 0 and drops the observer on the previous
        // one, so its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setLabel(String label) {
        this.label = label;
    }
    //endregion
    
    //region binding ui events
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both values are read at click time, so a row rebound to a new position reports the
        // latest one; with no presenter the click does nothing.
        final GifEditorPresenter presenter = this.presenter;
        final int position = this.position;
        final boolean presenterNull = presenter == null;

        switch(sourceId) {
            case 1: {
                // presenter != null

                if (!presenterNull) {
                    presenter.onFrameRowClicked(callbackArg_0, position);
                }
                break;
            }
            case 2: {
                // presenter != null

                if (!presenterNull) {
                    presenter.onCheckboxClicked(callbackArg_0, position);
                }
                break;
            }
        }
    }
    //endregion
    
    //region binding etc util
    public static ItemGifFrameBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose root tag names this layout is accepted; any other tag, or no tag,
        // throws.
        if (!"layout/item_gif_frame_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new ItemGifFrameBinding(bindingComponent, view);
    }
    //endregion
    
    //region on change
    private boolean onChangeViewModel(GifEditorViewModel ViewModel, int fieldId) {
        // Returning true tells the base class that the change affects this binding and that a
        // rebind is due.
        boolean result = true;
        switch (fieldId) {
            // Field id 0 stands for a change of the whole object and marks the view model bit, and
            // field 5 marks bit 16; both fall inside mask 49.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                break;
            }
            case 5: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                break;
            }
            default: {
                result = false;
                break;
            }
        }
        return result;
    }
    //endregion
    
    //region change listeners
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((GifEditorViewModel) object, fieldId);
            }
        }
        return false;
    }
    //endregion
}
