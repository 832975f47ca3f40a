/*
 * Runs the main GIF list screen: it shows the create-GIF popup and launches the media picker for
 * images (request 4) or a video (request 3). It routes the picker's results to the GIF editor or
 * the video trimmer. It scrolls to a GIF when coming back from the detail screen or from a request
 * 1 result, with shared-element transitions tied to the list. On create and on each new intent it
 * deletes cached frame and temp-GIF files in the background. It also shows a toast once for each
 * newly saved GIF, and that GIF's id survives recreation through StateSaver.
 */
package com.elberio.gifcreator.gifcreator;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.base.BaseGifCollectionActivity;
import com.elberio.gifcreator.base.Preconditions;
import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.databinding.ItemGifBinding;
import com.elberio.gifcreator.dialogs.RateDialogFragment;
import com.elberio.gifcreator.gifdrawable.GifDrawableTransition;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.ContextUtils;
import com.elberio.gifcreator.util.DialogUtils;
import com.elberio.gifcreator.util.FileUtils;
import com.elberio.gifcreator.util.PrefHelper;
import com.elberio.gifcreator.util.ViewUtils;
import com.elberio.gifcreator.utils.AdsUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

public class MainActivity extends BaseGifCollectionActivity implements GifMasterViewContract {

    private static final Logger logger = XLog.tag("MainActivity").build();

    /**
     * Assigned only by MainActivity_MembersInjector, together with binding and both picker
     * configs; this class never sets them, so they stay null until that injection runs.
     */
    GifMasterPresenter presenter;
    ActivityMainBinding binding;
    BoxingConfig imageConfig;
    BoxingConfig videoConfig;

    /**
     * Id of the last GIF whose saved toast was shown, kept across recreation. It starts empty, so
     * the first non-null id from an intent always differs from it.
     */
    @State private String lastSavedGifId = "";

    /**
     * Holds the background deletions so they can be dropped when a new batch starts or the
     * activity is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // Deletes all the cached stuff that are no longer needed
    private void clearCachedFiles() {
        // Prepare the files
        final File publicDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
        // cleaned.
        if (publicDir == null) return;
        final File extractedFramesDir = new File(publicDir, "ExtractedGifFrames");
        final File tempGifsDir = new File(publicDir, "TempGifs");

        // Delete them asynchronously
        disposables.clear();
        // The clear above disposes deletions from an earlier call, such as a previous onNewIntent,
        // and leaves the composite reusable. Each directory is then emptied on its own new thread,
        // and success or failure is only logged.
        disposables.addAll(FileUtils.deleteFilesInDirectory(extractedFramesDir)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        logger.i("The directory with the extracted GIF frames has been cleaned");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logger.e("Failed to clear the directory with the extracted GIF frames");
                    }
                }),
                FileUtils.deleteFilesInDirectory(tempGifsDir)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        logger.i("The directory with the temporary GIF files has been cleaned");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logger.e("Failed to clear the directory with the temporary GIF files");
                    }
                }));
    }

    private void showSavedNotification(Intent intent) {
        final String savedGifId = intent.getStringExtra("EXTRA_SAVED_GIF_ID");
        // Just show the notification if it's a new one
        // so that we don't get the notification every time the activity is reconstructed
        // (e.g., screen rotation)
        if (savedGifId == null || lastSavedGifId.equals(savedGifId)) return;
        // Example: launched with id "g1" while lastSavedGifId is empty, the toast shows and "g1"
        // is stored; after a rotation the restored "g1" equals the same intent extra, so the
        // method returns early.
        lastSavedGifId = savedGifId;
        final String gifFolderPath = Environment.DIRECTORY_PICTURES + File.separator + "VidPhoto GIF";
        Toast.makeText(this, getResources().getString(R.string.saved_gif_notification, gifFolderPath),
                Toast.LENGTH_LONG).show();
        // Layout is requested first so the scroll to position 0 runs after the next layout pass
        // has finished.
        getGifRecyclerView().requestLayout();
        ViewUtils.runOnLayout(getGifRecyclerView(), new Runnable() {
            @Override
            public void run() {
                binding.gifRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    void setupSharedElementTransitions() {
        // Shared-element window transitions need API 21, so older devices skip all of this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On leaving, the GIF goes from the grid's center-crop to fit-center; on re-entering,
            // the reverse.
            getWindow().setSharedElementExitTransition(GifDrawableTransition.create(
                    ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReenterTransition(GifDrawableTransition.create(
                    ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.CENTER_CROP));
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    // Picks the views at the position set by setSharedElementPosition in
                    // onActivityReenter, plus the toolbar, so the return transition targets that
                    // item.
                    collectSharedElements(getSharedElementPosition(), names, sharedElements, binding.toolbar);
                }
            });
        }
    }

    public String getLastSavedGifId() {
        return lastSavedGifId;
    }

    public void setLastSavedGifId(String lastSavedGifId) {
        this.lastSavedGifId = lastSavedGifId;
    }

    /**
     * Request code 4 is what onActivityResult matches to send the images to the GIF editor.
     */
    @Override
    public void pickImages() {
        // Let the user pick some images from the gallery
        Boxing.of(imageConfig)
                .withIntent(this, MediaPickerActivity.class)
                .start(this, 4);
    }

    /**
     * Request code 3 is what onActivityResult matches to send the video to the trimmer.
     */
    @Override
    public void pickVideo() {
        // Let the user pick a video from the gallery
        Boxing.of(videoConfig)
                .withIntent(this, MediaPickerActivity.class)
                .start(this, 3);
    }

    @Override
    public void openGif(Gif gif, int position) {
        // The position must lie from 0 to item count minus one. findViewByPosition returns null
        // for an item that is not laid out, for instance scrolled off-screen, which the following
        // check guards.
        Preconditions.checkElementIndex(position, getGifRecyclerViewAdapter().getItems().size(),
                "The given GIF position is out of bounds");
        final View sharedElement = binding.gifRecyclerView.getLayoutManager().findViewByPosition(position);
        Preconditions.checkNotNull(sharedElement, "The shared element must not be null!");
        ContextUtils.openGifDetail(this, sharedElement, getGifRecyclerViewAdapter().getItems(), position,
                binding.toolbar);
    }

    @Override
    public void showCreateGifOptions(View anchor) {
        final PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.menu_create_gif);
        popupMenu.setOnMenuItemClickListener(presenter);
        popupMenu.show();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // A missing extra gives RecyclerView.NO_POSITION, so it skips the scroll.
        final int selectedPosition = data.getIntExtra("EXTRA_GIF_POSITION", RecyclerView.NO_POSITION);
        // Postponing the enter transition before the scroll holds it until scrollToGifPosition's
        // second layout callback starts it again, once the target item is in place.
        if (resultCode == RESULT_OK && selectedPosition != RecyclerView.NO_POSITION) {
            // Scroll to the selected position
            supportPostponeEnterTransition();
            setSharedElementPosition(selectedPosition);
            // Pending data-binding updates are flushed so the list is current before it is
            // scrolled.
            binding.executePendingBindings();
            scrollToGifPosition(selectedPosition);
        }
    }

    void scrollToGifPosition(final int position) {
        // Out-of-range positions are ignored, including RecyclerView.NO_POSITION (-1) from a
        // missing extra; with 10 items only 0 to 9 pass.
        if (position < 0 || position >= gifRecyclerViewAdapter.getItems().size()) return;
        binding.gifRecyclerView.requestLayout();
        // Three chained layout passes: the first scrolls, the second scrolls again after that
        // settles and starts the postponed transition, and the third inspects the item's view
        // holder.
        ViewUtils.runOnLayout(binding.gifRecyclerView, new Runnable() {
            @Override
            public void run() {
                binding.gifRecyclerView.getLayoutManager().scrollToPosition(position);
                binding.gifRecyclerView.requestLayout();
                ViewUtils.runOnLayout(binding.gifRecyclerView, new Runnable() {
                    @Override
                    public void run() {
                        binding.gifRecyclerView.getLayoutManager().scrollToPosition(position);
                        supportStartPostponedEnterTransition();
                        binding.gifRecyclerView.requestLayout();
                        ViewUtils.runOnLayout(binding.gifRecyclerView, new Runnable() {
                            @Override
                            public void run() {
                                binding.gifRecyclerView.requestLayout();
                                final RecyclerView.ViewHolder holder = binding.gifRecyclerView
                                        .findViewHolderForAdapterPosition(position);
                                // The holder is null while the item is still not laid out, and
                                // then nothing is rebound.
                                if (holder != null) {
                                    final ItemGifBinding itemBinding = DataBindingUtil.getBinding(holder.itemView);
                                    if (itemBinding != null && itemBinding.gifImageView != null
                                            && itemBinding.gifImageView.getDrawable() == null
                                            && binding.gifRecyclerView.getAdapter() != null) {
                                        // Rebind the item if its GIF view has nothing to show
                                        binding.gifRecyclerView.getAdapter().notifyItemChanged(position);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Force the GIF list to be redrawn
        getGifRecyclerView().invalidate();
        getGifRecyclerView().requestLayout();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy means callbacks of deletions still running are no
        // longer delivered.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, or with request code 0, is ignored.
        if (data == null || requestCode == 0) return;
        switch (requestCode) {
            case 4:
                // The user has selected some images
                final List<BaseMedia> mediaList = Boxing.getResult(data);
                if (mediaList == null || mediaList.isEmpty()) {
                    logger.e("The array with selected images must not be empty");
                    return;
                }
                // Only ImageMedia entries are kept: three picks of which one is a video give two
                // images for the editor, and zero images abort.
                final ArrayList<Parcelable> imageMedias = new ArrayList<Parcelable>();
                for (BaseMedia media : mediaList) {
                    if (media instanceof ImageMedia) imageMedias.add(media);
                    else logger.w("The image request supports only image medias");
                }
                if (imageMedias.isEmpty()) {
                    logger.e("Failed to obtain selected image paths");
                    return;
                }
                ContextUtils.openGifEditor(this, null, imageMedias);
                break;
            case 3:
                // The user has selected an video asset
                final List<BaseMedia> videoList = Boxing.getResult(data);
                // Only the first entry is used, and it must be a VideoMedia or the result is
                // dropped.
                if (videoList == null || videoList.isEmpty() ||
                        !(videoList.get(0) instanceof VideoMedia)) {
                    logger.e("The selected video asset is invalid");
                    return;
                }
                ContextUtils.openVideoTrimmer(this, (VideoMedia) videoList.get(0));
                break;
            // Request 1 carries a GIF position to scroll to; a missing extra gives NO_POSITION,
            // which scrollToGifPosition ignores.
            case 1:
                // Scroll to the saved GIF
                scrollToGifPosition(data.getIntExtra("EXTRA_GIF_POSITION", RecyclerView.NO_POSITION));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before showSavedNotification below, lets the restored id suppress a
        // repeated toast after recreation.
        if (savedInstanceState != null) StateSaver.restoreInstanceState(this, savedInstanceState);
        if (StringsKt.equals("free", "free", true)) {
            // In the free version of this app only (must enable the gif view ads)
            getGifViewModel().setAdsEnabled(true);
            // Initialize the ads
            AdsUtils.initializeAds(this);
            // binding is read right after super.onCreate, so it must already be injected by then.
            AdsUtils.loadBannerAd(this, binding.adsBannerLayout);
        }

        // Setup the shared element transitions
        setupSharedElementTransitions();

        // Setup the toolbar
        setSupportActionBar(binding.toolbar);
        configureActionBar(requireActionBar());
        binding.setPresenter(presenter);

        // Delete the unused files
        clearCachedFiles();

        // Show a notification after saving a GIF
        showSavedNotification(getIntent());
        // Offer to the user to rate this app
        if (savedInstanceState == null && !PrefHelper.getInstance(this).isRated()) {
            // Only fresh launches count, since a recreation with saved state skips this block.
            // Example: a count of 7 is raised to 8, and on the next fresh launch 8 > 7 shows the
            // rate dialog. From then on it shows on every fresh launch until isRated is true,
            // because the count no longer grows.
            final int openCount = PrefHelper.getInstance(this).getOpenCount();
            if (openCount > 7) {
                DialogUtils.showDialog(RateDialogFragment.newInstance(), getSupportFragmentManager(), "rate", true);
            } else {
                PrefHelper.getInstance(this).setOpenCount(openCount + 1);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity receives the new intent here, so cleanup and the toast run for it;
        // getIntent still returns the old one because setIntent is not called.
        super.onNewIntent(intent);
        // Delete the unused files
        clearCachedFiles();
        // Show a notification after saving a GIF
        showSavedNotification(intent);
    }

}
