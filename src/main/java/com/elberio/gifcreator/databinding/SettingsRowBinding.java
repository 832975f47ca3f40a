/*
 * Binds one settings row in which a text field and a seek bar show the same integer, with a title,
 * a subtitle, a maximum text length and a seek bar range taken from setters. Each setter stores a
 * value, sets its dirty bit and requests a rebind. executeBindings takes and clears the bits and
 * updates only the views whose masks are hit; each mask is combined with the full-rebind bit 512.
 * The view model is observed as local field 0 and only decides whether the field and the bar are
 * enabled. Five listener objects forward text, focus, editor-action, back-press and progress
 * events to the presenter, and each does nothing while no presenter is set.
 */
package com.elberio.gifcreator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elberio.equalizer.R;
import com.elberio.gifcreator.gifeditor.GifEditorPresenter;
import com.elberio.gifcreator.gifeditor.GifEditorViewModel;
import com.elberio.gifcreator.views.BackPressInterceptorEditText;
import com.elberio.gifcreator.views.MaxWidthSeekBar;

/**
 * One settings row, in which a text field and a seek bar edit one value. Dirty bits: 1 view model,
 * 2 presenter, 4 max value, 8 title, 16 subtitle, 32 max length, 64 tag value, 128 progress value,
 * 256 view model field 8, 512 full rebind.
 */
public class SettingsRowBinding extends ViewDataBinding implements android.databinding.generated.callback.AfterTextChanged.Listener, android.databinding.generated.callback.OnBackPressListener.Listener, android.databinding.generated.callback.OnEditorActionListener.Listener, android.databinding.generated.callback.OnFocusChangeListener.Listener, android.databinding.generated.callback.OnProgressChanged.Listener {
    
    //region init
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id rather than by binding tag: the error label in slot 5 and the seek bar's
     * parent in slot 6.
     */
    private static final SparseIntArray sViewsWithIds;
    
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 512.
     */
    private long mDirtyFlags = -1L;
    private GifEditorPresenter presenter;
    private int maxValue;
    private String title;
    private String subtitle;
    private int maxLength;
    private int tagValue;
    private int progressValue;
    private GifEditorViewModel viewModel;
    public final TextView errorLabel;
    public final TextView subtitleLabel;
    public final BackPressInterceptorEditText inputField;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final MaxWidthSeekBar seekBar;
    public final FrameLayout seekBarParent;
    public final TextView titleLabel;
    private final android.view.View.OnFocusChangeListener focusChangeListener;
    private final android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged afterTextChangedListener;
    private final android.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged progressChangedListener;
    private final com.elberio.gifcreator.views.BackPressInterceptorEditText.OnBackPressListener backPressListener;
    private final android.widget.TextView.OnEditorActionListener editorActionListener;
    
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.error_label, 5);
        sViewsWithIds.put(R.id.seek_bar_parent, 6);
    }
    
    public SettingsRowBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; slot 0 is the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1);
        // Seven views: slots 0 to 4 come from binding tags, and slots 5 and 6 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.errorLabel = (TextView) bindings[5];
        this.subtitleLabel = (TextView) bindings[2];
        this.subtitleLabel.setTag(null);
        this.inputField = (BackPressInterceptorEditText) bindings[3];
        // Clearing the binding tags here frees the tag on the input field and the seek bar, which
        // executeBindings later fills with tagValue.
        this.inputField.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekBar = (MaxWidthSeekBar) bindings[4];
        this.seekBar.setTag(null);
        this.seekBarParent = (FrameLayout) bindings[6];
        this.titleLabel = (TextView) bindings[1];
        this.titleLabel.setTag(null);
        setRootTag(root);
        // The numbers are source ids for the callback wrappers. Each callback method below serves
        // a single listener kind, so none of them branches on the id.
        this.focusChangeListener = new android.databinding.generated.callback.OnFocusChangeListener(this, 2);
        this.afterTextChangedListener = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        this.progressChangedListener = new android.databinding.generated.callback.OnProgressChanged(this, 5);
        this.backPressListener = new android.databinding.generated.callback.OnBackPressListener(this, 4);
        this.editorActionListener = new android.databinding.generated.callback.OnEditorActionListener(this, 3);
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
            mDirtyFlags = 512;
        }
        requestRebind();
    }
    
    // variable ids are the generated binding ids of this layout
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 16, 11, 18 and 4 unbox an Integer, so passing null for any of them throws a
        // NullPointerException.
        if (15 == variableId) {
            setPresenter((GifEditorPresenter) variable);
        } else if (16 == variableId) {
            setMaxValue((Integer) variable);
        } else if (17 == variableId) {
            setTitle((String) variable);
        } else if (9 == variableId) {
            setSubtitle((String) variable);
        } else if (11 == variableId) {
            setMaxLength((Integer) variable);
        } else if (18 == variableId) {
            setTagValue((Integer) variable);
        } else if (22 == variableId) {
            setViewModel((GifEditorViewModel) variable);
        } else if (4 == variableId) {
            setProgressValue((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Read and cleared under one lock, so a setter called while the views are being
            // updated sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // field declarations
        final GifEditorPresenter presenter = this.presenter;
        final int maxValue = this.maxValue;
        final String title = this.title;
        final String subtitle = this.subtitle;
        final int maxLength = this.maxLength;
        final int tagValue = this.tagValue;
        final int progressValue = this.progressValue;
        final GifEditorViewModel viewModel = this.viewModel;
        // variable declarations
        final String progressValueToString;
        final boolean viewModelNotInProgress;
        // computed values
        final int seekBarMax = ((dirtyFlags & 516) != 0) ? (maxValue  - this.seekBar.getResources().getInteger(R.integer.settings_seek_bar_min_value)) : 0;

        // 640 is 512 | 128, so the text is built only when the progress value changed or on a full
        // rebind.
        if ((dirtyFlags & 640) != 0) {
            progressValueToString = String.valueOf(progressValue);
        } else {
            progressValueToString = null;
        }
        if ((dirtyFlags & 769) != 0) {
            // 769 is 512 | 256 | 1. With no view model the row counts as not in progress, so its
            // controls stay enabled.
            viewModelNotInProgress = viewModel != null ? !viewModel.getInProgress() : true;
        } else {
            viewModelNotInProgress = false;
        }
        if ((dirtyFlags & 528) != 0) {
            // 528 is 512 | 16, the subtitle bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleLabel, subtitle);
        }
        if ((dirtyFlags & 576) != 0) {
            // 576 is 512 | 64. Both views get the same tag, so a presenter callback handed either
            // view reads the same value from it.
            this.inputField.setTag(tagValue);
            this.seekBar.setTag(tagValue);
        }
        if ((dirtyFlags & 512) != 0) {
            // These listeners and the white thumb and progress colours never change, so they are
            // set only on a full rebind.
            this.inputField.setOnFocusChangeListener(this.focusChangeListener);
            this.inputField.setOnEditorActionListener(this.editorActionListener);
            this.inputField.setBackPressListener(this.backPressListener);
            // Only the after-text callback is installed; the before-change and on-change slots and
            // the inverse listener are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, this.afterTextChangedListener, (android.databinding.InverseBindingListener)null);
            com.elberio.gifcreator.adapters.SeekBarBindingAdapters.setThumbColor(this.seekBar, getColorFromResource(this.seekBar, android.R.color.white));
            com.elberio.gifcreator.adapters.SeekBarBindingAdapters.setProgressColor(this.seekBar, getColorFromResource(this.seekBar, android.R.color.white));
            android.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (android.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, this.progressChangedListener, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 769) != 0) {
            // The field and the bar are toggled together, so neither can be edited while the view
            // model reports work in progress.
            this.inputField.setEnabled(viewModelNotInProgress);
            this.seekBar.setEnabled(viewModelNotInProgress);
        }
        if ((dirtyFlags & 640) != 0) {
            // The same progress value goes to both views in one pass; for example, 25 becomes the
            // text "25" and the bar position 25.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, progressValueToString);
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progressValue);
        }
        if ((dirtyFlags & 544) != 0) {
            // 544 is 512 | 32, the max length bit.
            android.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.inputField, maxLength);
        }
        // The bar's range starts at zero, so its max is maxValue minus the
        // settings_seek_bar_min_value resource. For example, maxValue 60 with a minimum of 10
        // gives a max of 50. A maxValue below the minimum gives a negative result.
        if ((dirtyFlags & 516) != 0) {
            this.seekBar.setMax(seekBarMax);
        }
        if ((dirtyFlags & 520) != 0) {
            // 520 is 512 | 8, the title bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, title);
        }
    }
    //endregion
    
    //region setters
    public void setPresenter(GifEditorPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No block in executeBindings tests bit 2; the callbacks read the presenter field
            // directly when they fire.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setTagValue(int tagValue) {
        this.tagValue = tagValue;
        synchronized (this) {
            mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        synchronized (this) {
            mDirtyFlags |= 128L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setViewModel(GifEditorViewModel viewModel) {
        // Moves the observer from the previous view model to this one, so its changes arrive at
        // onFieldChange under local field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    //endregion
    
    //region binding ui events
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId, Editable callbackArg_0) {
        final GifEditorPresenter presenter = this.presenter;
        final boolean presenterNull = presenter == null;

        // presenter != null

        if (!presenterNull) {
            // The presenter always receives inputField itself together with the edited text,
            // rather than a view passed in by the event.
            presenter.onAfterTextChanged(inputField, callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId, View callbackArg_0, boolean callbackArg_1) {
        final GifEditorPresenter presenter = this.presenter;
        final boolean presenterNull = presenter == null;

        // presenter != null

        if (!presenterNull) {
            // The view and its new focus state are passed through unchanged.
            presenter.onFocusChanged(callbackArg_0, callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnProgressChanged(int sourceId, SeekBar callbackArg_0, int callbackArg_1, boolean callbackArg_2) {
        final GifEditorPresenter presenter = this.presenter;
        final boolean presenterNull = presenter == null;

        // presenter != null

        if (!presenterNull) {
            // Passes on the bar, the new progress and whether the user moved it, exactly as the
            // SeekBar listener supplied them.
            presenter.onSeekBarProgressChanged(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId, TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // Read when the event fires, so a presenter set after binding still receives events.
        final GifEditorPresenter presenter = this.presenter;
        final boolean presenterNull = presenter == null;

        // presenter != null
        boolean handled = false;

        if (!presenterNull) {
            handled = presenter.onEditorAction(callbackArg_0, callbackArg_1, callbackArg_2);
        }
        // Returns false when no presenter is set, which reports the editor action as not handled.
        return handled;
    }
    @Override
    public final void _internalCallbackOnBackPressed(int sourceId, TextView callbackArg_0) {
        final GifEditorPresenter presenter = this.presenter;
        final boolean presenterNull = presenter == null;

        // presenter != null

        if (!presenterNull) {
            presenter.onBackPressed(callbackArg_0);
        }
    }
    //endregion
    
    //region binding etc util
    public static SettingsRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag names this layout and throws for any other.
        if (!"layout/settings_row_0".equals(view.getTag())) {
            throw new RuntimeException( "view tag isn't correct on view:" + view.getTag() );
        }
        return new SettingsRowBinding(bindingComponent, view);
    }
    //endregion
    
    //region on change
    private boolean onChangeViewModel(GifEditorViewModel ViewModel, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            // Field id 0 marks the whole view model as changed (bit 1), and field 8 marks bit 256;
            // both fall in mask 769, so either one re-evaluates the enabled state.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                break;
            }
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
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
        // Only local field 0, the view model, is observed; any other id is ignored.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((GifEditorViewModel) object, fieldId);
            }
        }
        return false;
    }
    //endregion
}
