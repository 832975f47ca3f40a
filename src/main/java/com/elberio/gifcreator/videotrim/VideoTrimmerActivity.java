/*
 * Activity that plays a selected video under a play button overlay, using an injected presenter,
 * view model and data binding. When the permissions observable emits, the binding gets the
 * presenter and view model and the presenter loads the video. onResume loads it again, and onPause
 * saves resume state and then stops playback. Through setPlaying, the play button fades out two
 * seconds after playback starts and fades back in when it stops. A banner ad is loaded at
 * creation.
 */
package com.elberio.gifcreator.videotrim;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.base.BasePermissionsActivity;
import com.elberio.gifcreator.base.Preconditions;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;
import com.elberio.gifcreator.model.GifMetadataSource;
import com.elberio.gifcreator.util.DrawableUtils;
import com.elberio.gifcreator.util.ViewUtils;
import com.elberio.gifcreator.utils.AdsUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;

/**
 * The Video Trimmer Activity. It shows the selected video with its playback controls.
 */
public class VideoTrimmerActivity extends BasePermissionsActivity implements VideoTrimmerViewContract {

    /**
     * Created along with the activity, so its tasks run on the thread that built the activity,
     * normally the main thread.
     */
    private final Handler handler = new Handler();
    private Drawable closeIcon;
    ActivityVideoTrimmerBinding binding;
    VideoTrimmerPresenter presenter;
    VideoTrimmerActivityViewModel viewModel;
    GifMetadataSource gifMetadataSource;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Fades the play button out over one second; posted only by updateControlsVisibility.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.fadeOut(binding.playButton, 1000L);
        }
    };

    /**
     * @param fadeOutControls True to fade the controls out after a delay.
     *                       False to show them right away
     */
    private void updateControlsVisibility(boolean fadeOutControls) {
        // Cancelling first keeps at most one hide pending. A quick play-stop-play restarts the
        // two-second delay instead of hiding early or hiding while stopped.
        handler.removeCallbacks(hideControlsTask);
        if (fadeOutControls) {
            handler.postDelayed(hideControlsTask, 2000L);
        } else {
            ViewUtils.fadeIn(binding.playButton, 0L);
        }
    }

    private void stopPlayback() {
        binding.videoPlayer.stop();
        // Routes through setPlaying so the view model and the button fade both update.
        setPlaying(false);
    }

    @Override
    public void setVideoLoaded(boolean isLoaded) {
        viewModel.setControlsEnabled(isLoaded);
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        viewModel.setVideoPlaying(isPlaying);
        updateControlsVisibility(isPlaying);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is subscribed before super.onCreate. The callback uses binding, presenter and
        // viewModel, so those fields must be set by the time the observable first emits.
        disposables.add(permissionsObservable()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) {
                        binding.setPresenter(presenter);
                        binding.setViewModel(viewModel);

                        presenter.loadVideo();
                    }
                }));

        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        configureActionBar(requireActionBar());

        // Adds close button to toolbar
        requireActionBar().setDisplayHomeAsUpEnabled(true);
        requireActionBar().setHomeAsUpIndicator(getCloseIcon());

        // Both literals are equal, so ads are always initialized and loaded here.
        if (StringsKt.equals("free", "free", true)) {
            // Initialize and Load Ads
            AdsUtils.initializeAds(this);
            AdsUtils.loadBannerAd(this, binding.adsBannerLayout);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the permissions subscription so its callback cannot reach the binding after
        // destruction.
        disposables.clear();

        // Cancel any hide controls task
        handler.removeCallbacks(hideControlsTask);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is called when the close button in the toolbar is clicked (back button)
            case android.R.id.home: {
                // Returns to the parent activity declared for this one; returning true marks the
                // event as handled.
                NavUtils.navigateUpFromSameTask(this);

                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with loadVideo in onResume, which runs after every pause.
        presenter.saveResumeState();
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadVideo();
    }

    Drawable getCloseIcon() {
        // Loaded and tinted once, then cached. The tint goes on a mutated wrapper, so other users
        // of the same drawable resource keep their color.
        if (closeIcon == null) {
            closeIcon = DrawableUtils.loadTintedDrawable(this, R.drawable.ic_close_black_24dp, R.color.widgetTintColor);
        }

        return closeIcon;
    }

    @Override
    public VideoMedia getVideoMedia() {
        Intent intent = getIntent();
        Preconditions.checkNotNull(intent, "The intent passed to the video trimmer activity is invalid");

        // The launching intent must carry a VideoMedia parcelable under this key.
        VideoMedia videoMedia = intent.getParcelableExtra("EXTRA_VIDEO_ASSET");
        Preconditions.checkNotNull(videoMedia, "The video asset passed to the video trimmer activity must not be null");

        return videoMedia;
    }

    @Override
    public void showLoadError() {
        Toast.makeText(this, R.string.error_failed_load_video, Toast.LENGTH_LONG).show();
    }

    @Override
    public ActivityVideoTrimmerBinding getBinding() {
        return binding;
    }
}
