/*
 * Binds the GIF editor screen to a GifEditorViewModel and GifEditorPresenter, and passes both down
 * to three included settings rows for width, height and delay. Construction maps the views,
 * creates two click callbacks and calls invalidateAll. That sets the full-refresh bit, so the
 * first executeBindings pass configures each row's title, hint, default, maximum, input length and
 * tag value from resources. Later, the setters and observed view-model changes OR bits into
 * mDirtyFlags. executeBindings clears those bits under the lock, updates only the dependent views,
 * then runs the toolbar and the three row bindings in turn.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.gifeditor.GifEditorAdapter;
import com.elberio.gifcreator.gifeditor.GifEditorPresenter;
import com.elberio.gifcreator.gifeditor.GifEditorViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityGifEditorBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Index 1, the app bar, hosts the toolbar at slot 6. Index 5, the button bar, hosts three
        // settings_row layouts at slots 7, 8 and 9, which the constructor assigns to width, height
        // and delay.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
                new String[] {"toolbar_generic"}, 
                new int[] {6}, 
                new int[] {R.layout.toolbar_generic});
        sIncludes.setIncludes(5, 
                new String[] {"settings_row", "settings_row", "settings_row"}, 
                new int[] {7, 8, 9}, 
                new int[] {R.layout.settings_row, R.layout.settings_row, R.layout.settings_row});
        // Views kept only by id, at slots 10 to 13, with no expressions of their own.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ads_banner, 10);
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.bottom_toolbar, 12);
        sViewsWithIds.put(R.id.toolbar_title, 13);
    }

    /**
     * Registered in observable slot 4, so its property changes reach onChangeViewModel.
     */
    private GifEditorViewModel viewModel;

    /**
     * Source id 2 routes to onUpdateClicked and source id 1 routes to onBottomSheetToggleClicked.
     */
    private final View.OnClickListener previewClickCallback;
    private final View.OnClickListener menuClickCallback;

    private GifEditorPresenter presenter;
    public final android.widget.FrameLayout adsBanner;
    public final android.widget.FrameLayout bottomSheet;
    public final android.support.v7.widget.Toolbar bottomToolbar;

    // one bit per binding expression that has to be evaluated again
    private long mDirtyFlags = -1L;
    public final com.elberio.gifcreator.databinding.SettingsRowBinding delaySettings;
    public final com.elberio.gifcreator.databinding.SettingsRowBinding heightSettings;
    private final android.support.design.widget.AppBarLayout appBarLayout;
    public final android.widget.Button previewButton;
    public final com.elberio.gifcreator.views.DrawingOrderRecyclerView frameRecyclerView;
    public final android.widget.ImageButton menuButton;
    public final android.widget.LinearLayout buttonBar;
    public final com.elberio.gifcreator.databinding.SettingsRowBinding widthSettings;
    public final com.elberio.gifcreator.databinding.ToolbarGenericBinding toolbar;
    private final android.support.constraint.ConstraintLayout constraintLayout;
    public final android.widget.TextView toolbarTitle;

    public ActivityGifEditorBinding(DataBindingComponent bindingComponent, View root) {
        // Five observable slots: 0 to 2 for settings rows, 3 for the toolbar and 4 for the view
        // model, in the order onFieldChange dispatches them.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.adsBanner = (android.widget.FrameLayout) bindings[10];
        this.bottomSheet = (android.widget.FrameLayout) bindings[11];
        this.bottomToolbar = (android.support.v7.widget.Toolbar) bindings[12];
        this.delaySettings = (com.elberio.gifcreator.databinding.SettingsRowBinding) bindings[9];
        // Each included row is attached like the toolbar, so that hasPendingBindings,
        // invalidateAll and executeBindings reach it from here.
        setContainedBinding(this.delaySettings);
        this.heightSettings = (com.elberio.gifcreator.databinding.SettingsRowBinding) bindings[8];
        setContainedBinding(this.heightSettings);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.previewButton = (android.widget.Button) bindings[4];
        this.previewButton.setTag(null);
        this.frameRecyclerView = (com.elberio.gifcreator.views.DrawingOrderRecyclerView) bindings[2];
        this.frameRecyclerView.setTag(null);
        this.menuButton = (android.widget.ImageButton) bindings[3];
        this.menuButton.setTag(null);
        this.buttonBar = (android.widget.LinearLayout) bindings[5];
        this.buttonBar.setTag(null);
        this.widthSettings = (com.elberio.gifcreator.databinding.SettingsRowBinding) bindings[7];
        setContainedBinding(this.widthSettings);
        this.toolbar = (com.elberio.gifcreator.databinding.ToolbarGenericBinding) bindings[6];
        setContainedBinding(this.toolbar);
        this.constraintLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.toolbarTitle = (android.widget.TextView) bindings[13];
        setRootTag(root);
        this.previewClickCallback = new OnClickListener(this, 2);
        this.menuClickCallback = new OnClickListener(this, 1);
        // Must follow the callback setup, because the first pass hands those callbacks to the
        // preview and menu buttons.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so bits set during this pass start a new pass
        // rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elberio.gifcreator.gifeditor.GifEditorPresenter presenter = this.presenter;
        ItemBinding viewModelItemBinding = null;
        GifEditorAdapter viewModelAdapter = null;
        com.elberio.gifcreator.gifeditor.GifEditorViewModel viewModel = this.viewModel;
        java.lang.String previewButtonText;
        boolean viewModelNotInProgress;

        // 0x1d0 covers the full refresh 0x100, the view-model reference 0x10, in-progress 0x40 and
        // edit mode 0x80; the presenter bit 0x20 is handled separately below. Example: property 8
        // sets 0x40, which matches only 0x150, so just the two buttons' enabled state is updated.
        if ((dirtyFlags & 0x1d0L) != 0) {
            // The item binding and adapter stay null when there is no view model, and setAdapter
            // receives those nulls.
            if ((dirtyFlags & 0x110L) != 0 && viewModel != null) {
                viewModelItemBinding = viewModel.getItemBinding();
                viewModelAdapter = viewModel.getAdapter();
            }
            if ((dirtyFlags & 0x190L) != 0) {
                // In edit mode the preview button shows the delete title; otherwise, or with a
                // null view model, it shows the preview title.
                boolean viewModelEditModeEnabled;
                if (viewModel != null) {
                    viewModelEditModeEnabled = viewModel.getEditModeEnabled();
                } else {
                    viewModelEditModeEnabled = false;
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    if (viewModelEditModeEnabled) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                previewButtonText = ((viewModelEditModeEnabled) ? (previewButton.getResources().getString(R.string.delete_button_title)) : (previewButton.getResources().getString(R.string.preview_button_title)));
            } else {
                previewButtonText = null;
            }
            if ((dirtyFlags & 0x150L) != 0) {
                // The buttons are enabled unless work is in progress, and a null view model counts
                // as not in progress. The false in the else branches is never applied, because the
                // enabling block tests the same 0x150 mask.
                viewModelNotInProgress = viewModel != null ? !viewModel.getInProgress() : true;
            } else {
                viewModelNotInProgress = false;
            }
        } else {
            viewModelNotInProgress = false;
            previewButtonText = null;
        }
        // One-time setup on a full refresh. Each row gets a default and a maximum from integer
        // resources, an input length of 5 digits for delay or 4 for width and height, and a
        // distinct tag value: width 1, height 2, delay 3.
        if ((dirtyFlags & 0x100L) != 0) {
            this.delaySettings.setProgressValue(getRoot().getResources().getInteger(R.integer.default_gif_delay));
            this.delaySettings.setSubtitle(getRoot().getResources().getString(R.string.delay_label_hint));
            this.delaySettings.setMaxLength(5);
            this.delaySettings.setMaxValue(getRoot().getResources().getInteger(R.integer.output_gif_max_delay));
            this.delaySettings.setTitle(getRoot().getResources().getString(R.string.delay_label));
            this.delaySettings.setTagValue(3);
            this.heightSettings.setProgressValue(getRoot().getResources().getInteger(R.integer.default_gif_height));
            this.heightSettings.setSubtitle(getRoot().getResources().getString(R.string.height_label_hint));
            this.heightSettings.setMaxLength(4);
            this.heightSettings.setMaxValue(getRoot().getResources().getInteger(R.integer.output_gif_max_height));
            this.heightSettings.setTitle(getRoot().getResources().getString(R.string.height_label));
            this.heightSettings.setTagValue(2);
            // The frame grid's span count is read from the gif_editor_grid_span_count integer
            // resource.
            BindingRecyclerViewAdapters.setLayoutManager(this.frameRecyclerView, LayoutManagers.grid(frameRecyclerView.getResources().getInteger(R.integer.gif_editor_grid_span_count)));
            this.widthSettings.setProgressValue(getRoot().getResources().getInteger(R.integer.default_gif_width));
            this.widthSettings.setSubtitle(getRoot().getResources().getString(R.string.width_label_hint));
            this.widthSettings.setMaxLength(4);
            this.widthSettings.setMaxValue(getRoot().getResources().getInteger(R.integer.output_gif_max_width));
            this.widthSettings.setTitle(getRoot().getResources().getString(R.string.width_label));
            this.widthSettings.setTagValue(1);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.gifeditor_title));
            this.previewButton.setOnClickListener(previewClickCallback);
            this.menuButton.setOnClickListener(menuClickCallback);
            ImageViewBindingAdapter.setImageDrawable(this.menuButton, getDrawableFromResource(this.menuButton, R.drawable.ic_menu_black_24dp));
        }
        // The presenter is pushed to every settings row when it changes or on a full refresh; the
        // editor's own buttons read it only at click time.
        if ((dirtyFlags & 0x120L) != 0) {
            this.delaySettings.setPresenter(presenter);
            this.heightSettings.setPresenter(presenter);
            this.widthSettings.setPresenter(presenter);
        }
        // The rows receive the view model under the same condition as the adapter: a new
        // view-model reference or a full refresh.
        if ((dirtyFlags & 0x110L) != 0) {
            this.delaySettings.setViewModel(viewModel);
            this.heightSettings.setViewModel(viewModel);
            BindingRecyclerViewAdapters.setAdapter(this.frameRecyclerView, viewModelItemBinding, (List) null, viewModelAdapter, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
            this.widthSettings.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x150L) != 0) {
            // Both buttons are enabled and disabled together.
            this.previewButton.setEnabled(viewModelNotInProgress);
            this.menuButton.setEnabled(viewModelNotInProgress);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.previewButton, previewButtonText);
        }
        // The children run after this layout has pushed their variables, so they see the values
        // set in this pass.
        executeBindingsOn(toolbar);
        executeBindingsOn(widthSettings);
        executeBindingsOn(heightSettings);
        executeBindingsOn(delaySettings);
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
        if (widthSettings.hasPendingBindings()) {
            return true;
        }
        if (heightSettings.hasPendingBindings()) {
            return true;
        }
        if (delaySettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 is the full-refresh bit and is part of every mask in executeBindings. Each
                // child is invalidated as well, because each keeps its own flags.
                mDirtyFlags = 0x100L;
        }
        toolbar.invalidateAll();
        widthSettings.invalidateAll();
        heightSettings.invalidateAll();
        delaySettings.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 0 is a settings row; only its field id 0 counts and sets 0x1, while the row's own views
     * are refreshed through executeBindingsOn. The three handlers below follow the same pattern
     * for their slots.
     */
    private boolean onChangeSettings(SettingsRowBinding Settings, int fieldId) {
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
    private boolean onChangeDelaySettings(SettingsRowBinding DelaySettings, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarGenericBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHeightSettings(SettingsRowBinding HeightSettings, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field id 0 sets 0x10 like setViewModel, which refreshes every view-model expression; 5 sets
     * the edit-mode bit 0x80 and 8 sets the in-progress bit 0x40. Other ids return false and cause
     * no rebind.
     */
    private boolean onChangeViewModel(GifEditorViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 5: {
                synchronized (this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                        mDirtyFlags |= 0x40L;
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
                return onChangeSettings((SettingsRowBinding) object, fieldId);
            case 1 :
                return onChangeDelaySettings((SettingsRowBinding) object, fieldId);
            case 2 :
                return onChangeHeightSettings((SettingsRowBinding) object, fieldId);
            case 3 :
                return onChangeToolbar((ToolbarGenericBinding) object, fieldId);
            case 4 :
                return onChangeViewModel((GifEditorViewModel) object, fieldId);
        }
        return false;
    }

    public void setViewModel(GifEditorViewModel ViewModel) {
        // Moves observation in slot 4 to the new view model before storing it, then announces the
        // change with id 22, the same id setVariable accepts.
        updateRegistration(4, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setPresenter(GifEditorPresenter Presenter) {
        // The presenter is not observed; its bit 0x20 only re-pushes it to the settings rows.
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 15 :
                setPresenter((GifEditorPresenter) variable);
                break;
            case 22 :
                setViewModel((GifEditorViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }


    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Id 1 comes from the menu button and id 2 from the preview button, as set up in the
        // constructor. Either click is dropped while no presenter is set.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.elberio.gifcreator.gifeditor.GifEditorPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onBottomSheetToggleClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.elberio.gifcreator.gifeditor.GifEditorPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onUpdateClicked(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Accepts only a root whose tag names the activity_gif_editor layout. Any other tag, including
     * null, throws before any view is cast into the fields.
     */
    public static ActivityGifEditorBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_gif_editor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGifEditorBinding(bindingComponent, view);
    }
}
