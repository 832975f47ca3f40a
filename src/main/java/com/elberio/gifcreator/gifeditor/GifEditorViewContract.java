package com.elberio.gifcreator.gifeditor;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.base.PermissionsNotifier;
import com.elberio.gifcreator.databinding.ActivityGifEditorBinding;
import com.elberio.gifcreator.model.GifSettings;

import java.io.File;
import java.util.List;

/**
 * UI contract for the GIF editor screen
 */
public interface GifEditorViewContract extends LifecycleNotifier, PermissionsNotifier {

    /**
     * The video range and the images to extract frames from
     */
    ExtractionInfo getExtractionInfo();

    ActivityGifEditorBinding getBinding();

    /**
     * The fragment that keeps the extraction running across recreation
     */
    GifEditorRetainedFragment getRetainedFragment();

    /**
     * Null while no progress dialog is shown
     */
    MaterialDialog getProgressDialog();

    /**
     * The directory to store the extracted frames in, or null when no storage is available
     */
    File getOutputDirectory();

    void showStorageUnavailableError();

    void setLoading(boolean isLoading);

    void showProgressDialog(int titleResId, int maxProgress);

    void dismissProgressDialogDelayed(int milliseconds);

    boolean isEditingFrames();

    void setEditingFrames(boolean isEditing);

    void showDeletedFramesToast(int count);

    /**
     * Opens the preview of the GIF made of the given frames
     */
    void createGif(GifSettings settings, List<String> frames);

    void showInvalidSettingsError();

    void hideKeyboard(TextView textView);

    void scrollToFrame(int position);
}
