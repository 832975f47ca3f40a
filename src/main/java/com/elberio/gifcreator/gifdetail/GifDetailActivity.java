/*
 * Shows a paged list of GIFs with play and pause, a frame seek bar, full-screen mode, delete,
 * share and an edit or save action. onCreate hands the presenter state kept in a retained
 * fragment. It loads the list and start position from the intent behind a postponed shared-element
 * transition, then subscribes to the adapter's stream of drawables. Each drawable that arrives
 * replaces the previous one's frame and play-state subscriptions and drives the seek bar, frame
 * number and control state. The presenter calls back through the view contract methods, and
 * isSharedElementTransitionFinished is saved so that recreation skips reloading from the intent.
 */
package com.elberio.gifcreator.gifdetail;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.base.BaseGifCollectionActivity;
import com.elberio.gifcreator.base.Preconditions;
import com.elberio.gifcreator.databinding.ActivityGifDetailBinding;
import com.elberio.gifcreator.dialogs.ConfirmDialogFragment;
import com.elberio.gifcreator.dialogs.ProgressDialogFragment;
import com.elberio.gifcreator.gifdrawable.GifDrawableTransition;
import com.elberio.gifcreator.gifdrawable.RxGifDrawable;
import com.elberio.gifcreator.gifdrawable.RxGifDrawableWrapper;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.ContextUtils;
import com.elberio.gifcreator.util.DialogUtils;
import com.elberio.gifcreator.util.FragmentUtils;
import com.elberio.gifcreator.util.ViewUtils;
import com.elberio.gifcreator.utils.AdsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.text.StringsKt;

import org.parceler.Parcels;

public class GifDetailActivity extends BaseGifCollectionActivity implements GifDetailViewContract {
    private static final Logger logger = XLog.tag(GifDetailActivity.class.getSimpleName()).build();
    @Inject
    ActivityGifDetailBinding binding;
    @Inject
    GifDetailPresenter presenter;
    @Inject
    Drawable saveIcon;
    @Inject
    Drawable editIcon;
    @State
    boolean isSharedElementTransitionFinished;
    /**
     * Cached by getOrCreateRetainedFragment and null until its first call.
     */
    private GifDetailRetainedFragment retainedFragment;
    /**
     * Built lazily in getGestureDetector, with the presenter as its listener.
     */
    private GestureDetector gestureDetector;
    /**
     * Attached in onCreate so that scrolling settles on one page at a time.
     */
    private SnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Drawable of the page the adapter last reported, or null when that page has none. Toggle,
     * stop and seek do nothing while it is null.
     */
    private RxGifDrawable gifDrawable;
    /**
     * Created while the activity is constructed, so the posted dismiss runs on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Posted by dismissProgressDialogDelayed and removed in onDestroy, so it cannot run after the
     * activity is gone.
     */
    private final Runnable dismissProgressRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgressDialog();
        }
    };

    /**
     * Subscription to the adapter's drawable stream, kept for the activity's lifetime.
     */
    private CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * Play-state and frame subscriptions for the current gifDrawable only. They are cleared
     * whenever another drawable arrives.
     */
    private CompositeDisposable frameDisposables = new CompositeDisposable();
    /**
     * Subscriptions to the confirm-delete dialog's buttons.
     */
    private CompositeDisposable deleteDisposables = new CompositeDisposable();

    private void observeConfirmDialog(ConfirmDialogFragment fragment) {
        Preconditions.checkNotNull(fragment, "confirm delete dialog must not be null");
        // Clearing first keeps a single pair of button subscriptions, however often this is
        // called.
        deleteDisposables.clear();

        deleteDisposables.addAll(
                fragment.getCancelCompletable().subscribe(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }),

                fragment.getOkCompletable().subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Only the OK button starts the delete in the presenter.
                        presenter.startDelete();
                    }
                }));
    }

    private void editCurrentGif() {
        int position = getCurrentPosition();
        // The range check skips the -1 that getCurrentPosition returns for an empty list or when
        // no page is fully visible. With three items, only positions 0, 1 and 2 open the editor.
        if (position >= 0 && position < getGifRecyclerViewAdapter().getItems().size()) {
            Gif gif = getGifRecyclerViewAdapter().getItems().get(position);
            // The editor takes a list of Parcelable media. Here the list holds only the current
            // GIF, built from its id and uri and marked as GIF type.
            ArrayList<Parcelable> imageMedia = new ArrayList<>();
            ImageMedia media = new ImageMedia(gif.getId(), gif.getUri());
            media.setImageType(ImageMedia.IMAGE_TYPE.GIF);
            imageMedia.add(media);
            ContextUtils.openGifEditor(this, null,  imageMedia);
        }
    }

    @Override
    public GifDetailRetainedFragment getRetainedFragment() {
        return getOrCreateRetainedFragment();
    }

    /**
     * Returns the cached fragment, or else the one already registered under the tag, or else a new
     * one added under that tag. The add is committed asynchronously, so storing it in the field is
     * what stops a later call in the same instance from adding a second one.
     */
    private GifDetailRetainedFragment getOrCreateRetainedFragment() {
        if (retainedFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            retainedFragment = (GifDetailRetainedFragment) fragmentManager.findFragmentByTag("GIF_DETAIL_RETAINED_FRAGMENT_TAG");

            if (retainedFragment == null) {
                retainedFragment = new GifDetailRetainedFragment();
                fragmentManager.beginTransaction().add(retainedFragment, "GIF_DETAIL_RETAINED_FRAGMENT_TAG").commit();
            }
        }

        return retainedFragment;
    }

    private void setUpPresenter() {
        GifDetailRetainedFragment retainedFragment = getOrCreateRetainedFragment();
        // The presenter receives the delete Single held by the retained fragment, and onDestroy
        // stores it back there, so the next instance picks up the same Single.
        presenter.setDeleteSingle(retainedFragment.getUriSingle());
        presenter.setMediaScanner(retainedFragment.getMediaScanner(this));
        binding.setPresenter(presenter);
    }

    private void subscribeGifChanges() {
        // Drawables are handled on the main thread because the handler updates views.
        loadDisposables.add(getGifRecyclerViewAdapter().gifDrawables()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxGifDrawableWrapper>() {
                    @Override
                    public void accept(RxGifDrawableWrapper wrapper) throws Exception {
                        // Dropping the previous drawable's subscriptions first means only the
                        // newest drawable moves the seek bar and frame number.
                        frameDisposables.clear();
                        GifDetailActivity.this.gifDrawable = wrapper.getDrawable();
                wrapper.getImageView().invalidate();
                wrapper.getImageView().requestLayout();
                        // A null drawable means the page has nothing to play, so the controls
                        // return to the reset state.
                        if (gifDrawable == null) {
                            resetPlaybackUi();
                        } else {
                            setSaveEnabled(true);
                            // A negative current frame is shown as frame 0. For a 10-frame GIF
                            // whose index reads -1, the bar gets max 9 and progress 0, and the
                            // text shows 1, because the text is one-based while the bar is
                            // zero-based.
                            int frameIndex = gifDrawable.getCurrentFrameIndex() < 0 ? 0 : gifDrawable.getCurrentFrameIndex();
                            int frameNumber = frameIndex + 1;

                            getGifViewModel().setPlaying(gifDrawable.isPlaying());
                            binding.seekBar.setMax(gifDrawable.getFrameCount() - 1);
                            binding.seekBar.setProgress(frameIndex);
                            binding.frameNumberText.setText(String.valueOf(frameNumber));
                            // Frame and play-state updates start only after the initial values
                            // above are set.
                            subscribeFrameChanges();
                        }
                    }
                })
        );
    }

    private void subscribeFrameChanges() {
        if (gifDrawable != null) {
            frameDisposables.addAll(

                    gifDrawable.observePlaying()
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean isPlaying) throws Exception {
                                    getGifViewModel().setPlaying(isPlaying);
                                }
                            }),

                    gifDrawable.observeFrame()
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer frame) throws Exception {
                                    // A frame of -1 counts as a failure and resets the playback UI
                                    // instead of moving the bar.
                                    if (frame == -1) {
                                        logger.d("Failed to determine the new GIF frame");
                                        resetPlaybackUi();
                                    } else {
                                        // While the presenter reports a seek in progress, the bar
                                        // stays where the user's drag put it. The frame text still
                                        // follows the drawable.
                                        if (!presenter.getSeeking()) {
                                            binding.seekBar.setProgress(frame);
                                        }

                                        binding.frameNumberText.setText(String.valueOf(frame + 1));
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Resting state used at start, on a null drawable and on a frame failure: paused, bar at 0,
     * text "0", and controls disabled. setSaveEnabled(false) always passes its check because it is
     * disabling.
     */
    private void resetPlaybackUi() {
        getGifViewModel().setPlaying(false);
        binding.seekBar.setProgress(0);
        binding.frameNumberText.setText(String.valueOf(0));
        setSaveEnabled(false);
    }

    /**
     * The layout manager and the adapter come from the binding. The enter transition waits until
     * the first page is laid out; the runOnLayout callback in setupSharedElementTransition starts
     * it.
     */
    private void postponeSharedElementTransition() {
        supportPostponeEnterTransition();
    }


    void setupSharedElementTransition() {
        // In edit mode there is no shared-element transition and nothing is loaded from the
        // intent.
        if (!getGifViewModel().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Enter animates from CENTER_CROP into FIT_CENTER, and return runs the reverse.
                getWindow().setSharedElementEnterTransition(GifDrawableTransition.createTransitionSet(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER));
                getWindow().setSharedElementReturnTransition(GifDrawableTransition.createTransitionSet(ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.CENTER_CROP));

                setEnterSharedElementCallback(new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        super.onMapSharedElements(names, sharedElements);
                        // Mapping uses the position given to setSharedElementPosition, which the
                        // home action updates before finishing, together with the toolbar.
                        collectSharedElements(getSharedElementPosition(), names, sharedElements, binding.toolbar.toolbar);
                    }
                });
            }

            // After a restore the flag is already true, so the list is not loaded again and the
            // transition is not postponed again.
            if (!isSharedElementTransitionFinished) {
                Parcelable parcelable = getIntent().getParcelableExtra("EXTRA_GIF_LIST");
                int initialPosition = getIntent().getIntExtra("EXTRA_GIF_POSITION", -1);

                // Throws when the list extra is missing. A missing position defaults to -1, which
                // fails checkElementIndex.
                Preconditions.checkNotNull(parcelable,  "The gif list parcelable must not be null!");

                List<Gif> gifs = Parcels.unwrap(parcelable);

                // With 5 GIFs, positions 0 to 4 pass, while the default -1 and 5 both fail.
                Preconditions.checkElementIndex(initialPosition, gifs.size(), "The given GIF position is out of bounds");

                // Postponed before the list is set, so the transition waits for the first page to
                // be laid out.
                postponeSharedElementTransition();
                // Pending binding updates are applied before the adapter receives its items.
                binding.executePendingBindings();

                getGifRecyclerViewAdapter().updateItems(gifs);
                getGifRecyclerViewAdapter().notifyDataSetChanged();

                // Jumps straight to the chosen GIF without a scroll animation.
                getGifRecyclerView().getLayoutManager().scrollToPosition(initialPosition);
                getGifRecyclerView().requestLayout(); // calling scrollToPosition may not trigger a layout call, make sure at least one gets called

                ViewUtils.runOnLayout(getGifRecyclerView(), new Runnable() {
                    @Override
                    public void run() {
                        // Set just before the transition starts, from the first layout after the
                        // scroll.
                        isSharedElementTransitionFinished = true;
                        startPostponedEnterTransition();
                    }
                });
            }
        }
    }

    @Override
    public void togglePlayback() {
        if (gifDrawable != null) {
            if (gifDrawable.isPlaying()) {
                gifDrawable.stop();
            } else {
                gifDrawable.start();
            }
        }
    }

    @Override
    public void toggleImmersiveMode() {
        // The view model's flag decides which way to switch.
        if (getGifViewModel().getFullScreenEnabled()) {
            exitImmersiveMode();
        } else {
            enterImmersiveMode();
        }
    }

    @Override
    public void onSystemUiShown() {
        // If the system bars return while full screen is wanted, they are hidden again.
        if (getGifViewModel().getFullScreenEnabled()) {
            enterImmersiveMode();
        }
    }

    @Override
    public void onSystemUiHidden() {
        // If they disappear while full screen is off, the chrome and flag are restored.
        if (!getGifViewModel().getFullScreenEnabled()) {
            exitImmersiveMode();
        }
    }

    @Override
    public GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            // The presenter must already be injected, since it becomes the gesture listener.
            gestureDetector = new GestureDetector(this, presenter);
        }

        return gestureDetector;
    }

    @Override
    public void stopPlayback() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    public void showConfirmDeleteDialog() {
        // The tag check stops a second confirm dialog from stacking on an existing one.
        if (!FragmentUtils.hasFragment(getSupportFragmentManager(), "CONFIRM_DELETE_FRAGMENT_TAG")) {
            ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                    getString(R.string.confirm_delete),
                    "",
                    true);
            DialogUtils.showDialog(fragment, getSupportFragmentManager(), "CONFIRM_DELETE_FRAGMENT_TAG", true);
            // Subscribing right after showing lets OK reach the presenter. onCreate does the same
            // for a dialog that outlived recreation.
            observeConfirmDialog(fragment);
        }
    }

    @Override
    public void enableEditing() {

    }

    @Override
    public void showScanError() {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                getString(R.string.confirm_scanerror_title),
                getString(R.string.confirm_error_content), false);
        DialogUtils.showDialog(fragment, getSupportFragmentManager(), "SCAN_ERROR_FRAGMENT_TAG", true);

    }

    @Override
    public void showDeleteErrorDialog() {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(
                getString(R.string.confirm_deletegiferror_title),
                getString(R.string.confirm_error_content), false);
        DialogUtils.showDialog(fragment, getSupportFragmentManager(), "DELETE_GIF_ERROR_FRAGMENT_TAG", true);
    }

    @Override
    public int getCurrentPosition() {
        // Returns NO_POSITION (-1) for an empty list. Otherwise it returns the first fully visible
        // item, which can also be NO_POSITION when no page is fully shown.
        return getGifRecyclerViewAdapter().getItems().isEmpty() ?
                RecyclerView.NO_POSITION : ((LinearLayoutManager) getGifRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public boolean isEditMode() {
        // The same value picks the save or edit icon in the menu.
        return getGifViewModel().getInEditMode();
    }

    @Override
    public File getOutputDirectory() {
        // App-specific external files directory. Android returns null when external storage is
        // unavailable.
        return getExternalFilesDir(null);
    }

    @Override
    public MaterialDialog getProgressDialog() {
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_FRAGMENT_TAG");

        // Null when no progress fragment is registered, or when its dialog is absent or not a
        // MaterialDialog. instanceof is false for a null dialog.
        return progressDialog == null  || !(progressDialog.getDialog() instanceof MaterialDialog) ?
                null : (MaterialDialog) progressDialog.getDialog();
    }

    public void dismissProgressDialog() {
        // Any exception during lookup or dismissal is caught and ignored, so the delayed runnable
        // never throws.
        try {
            ProgressDialogFragment dialogFragment = (ProgressDialogFragment)
                    getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_FRAGMENT_TAG");
            // A finishing activity or a missing fragment is skipped. dismissAllowingStateLoss lets
            // the dismiss run even after state is saved.
            if (!isFinishing() && dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }

    void enterImmersiveMode() {
        // The flag is set first so that onSystemUiShown, onSystemUiHidden and reapplyImmersiveMode
        // read the new mode.
        getGifViewModel().setFullScreenEnabled(true);
        ContextUtils.enterFullscreen(this);
        hideChrome();
    }

    void exitImmersiveMode() {
        getGifViewModel().setFullScreenEnabled(false);
        ContextUtils.exitFullscreen(this);
        showChrome();
    }

    @Override
    public void shareGif(Uri uri) {
        ContextUtils.shareGif(GifDetailActivity.this, uri);
    }

    @Override
    public void finishWithSavedGif(String savedGifPath) {
        // Opens the main screen with the saved path, and also returns a result flagged as saved to
        // the caller before finishing.
        ContextUtils.openMainWithSavedGif(this, savedGifPath);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SAVED_GIF_FLAG", true);
        setResult(RESULT_OK, intent);

        finish();
    }

    void hideChrome() {
        binding.toolbar.toolbar.setVisibility(View.GONE);
        binding.gifControlsToolbar.setVisibility(View.GONE);
    }

    void showChrome() {
        binding.toolbar.toolbar.setVisibility(View.VISIBLE);
        binding.gifControlsToolbar.setVisibility(View.VISIBLE);
    }

    void reapplyImmersiveMode() {
        // Reapplies whichever mode the view model holds. onWindowFocusChanged calls it on
        // regaining focus.
        if (getGifViewModel().getFullScreenEnabled()) {
            enterImmersiveMode();
        } else {
            exitImmersiveMode();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // binding is null until injection fills it, and a call made before that is ignored.
        if (binding == null) {
            return;
        }

        // Passes in edit mode, when a drawable is present, or when disabling.
        // invalidateOptionsMenu makes onPrepareOptionsMenu apply the new state.
        if (getGifViewModel().getInEditMode() || gifDrawable != null || !enabled) {
            // Outside edit mode, do not enable the controls without a GIF drawable
            getGifViewModel().setControlsEnabled(enabled);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void seekToFrame(int frameIndex) {
        if (gifDrawable != null) {
            // The seek bar progress is used directly as the frame index.
            gifDrawable.setFrame(frameIndex);
        }
    }

    @Override
    public void showProgressDialog(int resourceId) {
        // Only one progress dialog is shown at a time, and a second call while one is up is
        // ignored.
        if (!FragmentUtils.hasFragment(getSupportFragmentManager(), "PROGRESS_DIALOG_FRAGMENT_TAG")) {
            ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(
                    getString(resourceId),
                    "",
                    true,
                    0);
            DialogUtils.showDialog(progressDialogFragment, getSupportFragmentManager(), "PROGRESS_DIALOG_FRAGMENT_TAG", true);
            // Running the add now registers the fragment at once, so getProgressDialog can find it
            // as soon as this call returns.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void dismissProgressDialogDelayed(int milliseconds) {
        // Removing any pending dismiss first means only the latest delay counts. Calling with 500
        // and then 1000 dismisses once, 1000 ms after the second call.
        handler.removeCallbacks(dismissProgressRunnable);
        handler.postDelayed(dismissProgressRunnable, milliseconds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 turns scanning back on in the presenter. Any other code goes only to the
        // base class.
        if (requestCode == 2) {
            presenter.setCanScan(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore runs before setupSharedElementTransition, which reads the restored flag.
        if (savedInstanceState != null) {
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }

        if (StringsKt.equals("free", "free", true)) {
            // Initializes ads and loads the banner into binding.adsBanner.
            AdsUtils.initializeAds(this);
            AdsUtils.loadBannerAd(this, binding.adsBanner);
        }

        // The presenter is wired to the retained fragment before the list is loaded from the
        // intent.
        setUpPresenter();
        setupSharedElementTransition();

        setSupportActionBar(binding.toolbar.toolbar);

        configureActionBar(requireActionBar());

        requireActionBar().setDisplayHomeAsUpEnabled(true);
        // Snapping lets one page settle fully, which getCurrentPosition and the home action read
        // through findFirstCompletelyVisibleItemPosition.
        snapHelper.attachToRecyclerView(getGifRecyclerView());
        // The presenter receives every system UI visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(presenter);
        // A restored full-screen state hides the toolbars again straight away.
        if (getGifViewModel().getFullScreenEnabled()) {
            hideChrome();
        }

        ConfirmDialogFragment fragment = (ConfirmDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("CONFIRM_DELETE_FRAGMENT_TAG");

        // A confirm dialog left over from before recreation is subscribed again, because onDestroy
        // cleared the old subscriptions.
        if (fragment != null) {
            observeConfirmDialog(fragment);
        }

        // Controls start disabled until the adapter reports a drawable.
        resetPlaybackUi();
        subscribeGifChanges();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        MenuItem saveItem = menu.findItem(R.id.item_save);
        // Edit mode shows the save action. Otherwise the item opens the editor through editCurrentGif.
        if (isEditMode()) {
            saveItem.setIcon(saveIcon);
            saveItem.setTitle(R.string.action_savegif);
        } else {
            saveItem.setIcon(editIcon);
            saveItem.setTitle(R.string.action_editgif);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The pending dismiss is removed so it cannot run after destruction. clear disposes every
        // subscription but leaves the composites usable.
        handler.removeCallbacks(dismissProgressRunnable);
        loadDisposables.clear();
        frameDisposables.clear();
        deleteDisposables.clear();

        // The presenter's delete Single goes back to the retained fragment, where the next
        // instance's setUpPresenter reads it.
        getOrCreateRetainedFragment().setUriSingle(presenter.getDeleteSingle());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // In edit mode, up simply finishes, with no result and no return transition.
                if (getGifViewModel().getInEditMode()) {
                    finish();
                    return true;
                }

                // Hand the current position back as the result and navigate up
                Intent intent = new Intent();
                // This can be -1 when no page is fully visible, and that value is passed on
                // unchanged as both the result and the shared element position.
                int position = ((LinearLayoutManager) getGifRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_GIF_POSITION", position);
                setResult(RESULT_OK, intent);

                // Stored so that onMapSharedElements maps the GIF now on screen, not the one first
                // opened, during the return transition.
                setSharedElementPosition(position);
                supportFinishAfterTransition();
                return true;
            }

            default: {
                // R.id values are not constants here, so item_save is told apart in the default
                // branch.
                if (menuItem.getItemId() != R.id.item_save) {
                    return super.onOptionsItemSelected(menuItem);
                }

                if (isEditMode()) {
                    // In edit mode the item saves through the presenter.
                    presenter.onSaveMenuClick(menuItem);
                } else {
                    editCurrentGif();
                }

                return true;
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The controls flag decides whether menu items are enabled. setSaveEnabled invalidates the
        // menu to rerun this.
        setMenuEnabled(menu, getGifViewModel().getControlsEnabled());
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes isSharedElementTransitionFinished through the StateSaver class above.
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Full-screen state is reapplied each time the window regains focus.
            reapplyImmersiveMode();
        }
    }
}
