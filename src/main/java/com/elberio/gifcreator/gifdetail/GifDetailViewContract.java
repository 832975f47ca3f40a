/*
 * Declares what the GIF detail screen's view offers: playback and immersive-mode toggles,
 * edit-mode dialogs and position, save-button and progress-dialog state, sharing, seeking and
 * finishing with a saved path, and access to the retained fragment that holds the GIF streams.
 * Lifecycle and permission callbacks come from the two inherited notifier interfaces.
 */
package com.elberio.gifcreator.gifdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elberio.gifcreator.base.LifecycleNotifier;
import com.elberio.gifcreator.base.PermissionsNotifier;

import java.io.File;

public interface GifDetailViewContract extends LifecycleNotifier, PermissionsNotifier {

  //region General Views

  GifDetailRetainedFragment getRetainedFragment();

  void togglePlayback();

  void toggleImmersiveMode();

  void onSystemUiShown();

  void onSystemUiHidden();

  GestureDetector getGestureDetector();

  MaterialDialog getProgressDialog();

  //endregion General Views

  //region Edit Mode

  void stopPlayback();

  void enableEditing();

  void showConfirmDeleteDialog();

  void showScanError();

  void showDeleteErrorDialog();

  int getCurrentPosition();

  //endregion Edit Mode

  //region GIF Settings

  boolean isEditMode();

  void setSaveEnabled(boolean saveEnabled);

  void showProgressDialog(int titleResId);

  void dismissProgressDialogDelayed(int milliseconds);

  //endregion GIF Settings

  void shareGif(Uri gifUri);

  void seekToFrame(int frameIndex);

  /**
   * Must return an existing directory, since createGif rejects anything else.
   */
  File getOutputDirectory();

  Intent getIntent();

  void finishWithSavedGif(String savedGifPath);
}
