/*
 * Drives VideoTrimmerActivity under Robolectric with native graphics, launched with the intent
 * ContextUtils.openVideoTrimmer builds for one 3 s clip. start() registers the clip with
 * ShadowMediaPlayer as either a 3000 ms video or one that throws, then launches and idles. Thumb
 * drags are built as raw MotionEvents at x positions computed from times by x(). Results are read
 * from the range bar, the time labels, the player, toasts and started intents. Because recreation
 * replaces the activity, idle() re-reads the binding after every wait.
 */
package com.elberio.gifcreator.videotrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.databinding.ActivityVideoTrimmerBinding;
import com.elberio.gifcreator.gifcreator.MainActivity;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;
import com.elberio.gifcreator.media.VideoPlayer;
import com.elberio.gifcreator.model.VideoSelectionInfo;
import com.elberio.gifcreator.util.ContextUtils;
import com.elberio.gifcreator.videotrim.widget.RangeSeekBar;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The video trimmer on a 3 s video (a red, a green and a blue second) as MainActivity opens it.
 * The platform's media player is the host's: the tests tell it the video's duration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTrimmerActivityTest {

    /**
     * Canonical path, so it matches the path the activity passes on in its intents.
     */
    private String path;
    private ActivityController<VideoTrimmerActivity> controller;
    /**
     * Refreshed by idle(), since recreation swaps in a new activity with new views.
     */
    private ActivityVideoTrimmerBinding binding;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUpDevice();
        // Five frames per second and one second per colour, stored under Movies.
        path = TestMedia.mp4(TestMedia.storageFile("Movies/clip.mp4"), 64, 48, 5,
                Color.RED, Color.GREEN, Color.BLUE).getCanonicalPath();
    }

    private void start(boolean playable) throws IOException {
        if (playable) {
            // Registered under the same data source the activity will open, so its player reports
            // a 3000 ms duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        } else {
            // Here preparing the player fails with this exception instead.
            ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("Not a video"));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.openVideoTrimmer(caller, new VideoMedia("1", path));
        controller = Robolectric.buildActivity(VideoTrimmerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // A full second lets preparation and the posted thumbnail and layout work run.
        idle(1000);
    }

    private void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        binding = controller.get().binding;
    }

    private RangeSeekBar bar() {
        return (RangeSeekBar) controller.get().findViewById(R.id.range_seek_bar);
    }

    /** The x of the time on the bar's timeline, which runs between the thumbs' inner edges. */
    static float x(RangeSeekBar bar, long time) {
        float start = bar.getLeftThumbWidth();
        // The 3000 is this clip's length in ms. With 296 px between the thumbs, 1500 ms lands 148
        // px past the left thumb's inner edge.
        return start + time * (bar.getWidth() - start - bar.getRightThumbWidth()) / 3000f;
    }

    /** Drags with one pointer per thumb grabbed: the left thumb just left of its time, the right just right. */
    static void drag(RangeSeekBar bar, float[] from, float[] to) {
        touch(bar, MotionEvent.ACTION_DOWN, from[0]);
        if (from.length > 1) {
            // The second pointer's index (1) is packed into the action, as a real second finger
            // would report it.
            touch(bar, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from);
        }
        // One move carries every pointer to its target, so two thumbs move in the same event.
        touch(bar, MotionEvent.ACTION_MOVE, to);
        touch(bar, MotionEvent.ACTION_UP, to);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array order, matching the index packed into the pointer-down
            // action.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // Vertically centred so every touch lands inside the bar.
            coords[i].y = view.getHeight() / 2f;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private String texts() {
        // Start, total and end labels in that order, joined by spaces.
        return text(binding.startTimeTextView) + " " + text(binding.totalTimeTextView) + " " + text(binding.endTimeTextView);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void loadsTheVideoWithItsThumbnailsAndRange() throws Exception {
        start(true);

        assertEquals(3000, binding.videoPlayer.getDuration());
        assertEquals(View.INVISIBLE, binding.progressBar.getVisibility());
        for (View view : new View[]{binding.videoPlayer, binding.playButton}) {
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(1f, view.getAlpha(), 0f);
        }
        assertTrue(binding.doneButton.isEnabled());
        RangeSeekBar bar = bar();
        assertEquals(0, bar.getLeftThumbTime());
        assertEquals(3000, bar.getRightThumbTime());
        // Start 0, total 3 s, end 3 s, each as hh:mm:ss.
        assertEquals("00:00:00 00:00:03 00:00:03", texts());

        // The strip (296 px between the thumbs, 56 px high): square thumbnails, the last one
        // narrower, each the video's frame at its start time.
        RecyclerView strip = (RecyclerView) ((ViewGroup) bar.getParent()).getChildAt(0);
        // The 296 px timeline holds five 56 px squares (280 px) plus a 16 px remainder: six items.
        assertEquals(6, strip.getAdapter().getItemCount());
        StringBuilder widths = new StringBuilder();
        StringBuilder colors = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
            // Loaded once it leaves the placeholder's FIT_CENTER, itself a BitmapDrawable here
            for (int wait = 0; wait < 200 && thumbnail.getScaleType() != ImageView.ScaleType.CENTER_CROP; wait++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Bitmap frame = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            widths.append(thumbnail.getLayoutParams().width).append(' ');
            // One letter per thumbnail from its centre pixel.
            colors.append(android.graphics.Color.red(pixel) > 128 ? 'R' : android.graphics.Color.green(pixel) > 128 ? 'G' : 'B');
        }
        assertEquals("56 56 56 56 56 16 ", widths.toString());
        // Two thumbnails per coloured second across the six.
        assertEquals("RRGGBB", colors.toString());
    }

    @Test
    public void draggingAThumbUpdatesTheTimesAndSeeks() throws Exception {
        start(true);
        RangeSeekBar bar = bar();
        VideoPlayer player = binding.videoPlayer;

        // Grabbed 1 px left of the left thumb's time, so the touch hits that thumb and not the
        // right one.
        drag(bar, new float[]{x(bar, 0) - 1}, new float[]{x(bar, 1500) - 1});
        assertEquals(1500, bar.getLeftThumbTime());
        assertEquals("00:00:01 00:00:02 00:00:03", texts());
        // Moving the left thumb seeks the player to its new time.
        assertEquals(1500, player.getCurrentPosition());

        // Both thumbs at once: the player shows the left thumb's time, not the right one's.
        drag(bar, new float[]{x(bar, 1500) - 1, x(bar, 3000) + 1}, new float[]{x(bar, 750) - 1, x(bar, 2250) + 1});
        assertEquals(2250, bar.getRightThumbTime());
        assertEquals("00:00:00 00:00:02 00:00:02", texts());
        assertEquals(750, player.getCurrentPosition());

        // The right thumb dragged onto the left one stops short of it: done opens the editor on a
        // selection that is not empty, and the editor extracts a frame of it and shows it.
        drag(bar, new float[]{x(bar, 2250) + 1}, new float[]{x(bar, 0) + 1});
        assertTrue(bar.getRightThumbTime() > bar.getLeftThumbTime());
        binding.doneButton.performClick();
        GifEditorActivity editor = Robolectric.buildActivity(GifEditorActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The editor extracts asynchronously, so this waits for its list to show a frame.
        TestMedia.await(() -> editor.getBinding().frameRecyclerView.getChildCount() > 0);
        // A single input was processed, since a video selection counts as one job.
        assertEquals(1, editor.getProgressDialog().getCurrentProgress());
    }

    @Test
    public void playsInsideTheSelectionAndResumesAfterPause() throws Exception {
        start(true);
        RangeSeekBar bar = bar();
        VideoPlayer player = binding.videoPlayer;
        // First the right thumb is pulled to 1500 ms, then the left to 750 ms.
        drag(bar, new float[]{x(bar, 3000) + 1}, new float[]{x(bar, 1500) + 1});
        drag(bar, new float[]{x(bar, 0) - 1}, new float[]{x(bar, 750) - 1});

        binding.playButton.performClick();
        // A second of play time lets playback start and the button's fade settle.
        idle(1000);
        assertTrue(player.isPlaying());
        assertTrue(controller.get().viewModel.getVideoPlaying());
        assertEquals(1f, binding.playButton.getAlpha(), 0f);
        // Past the right thumb (1500 ms, checked every 100 ms) playback goes back to the left
        // thumb (750 ms), so it never reaches the end.
        idle(2500);
        assertTrue(player.isPlaying());
        long position = player.getCurrentPosition();
        // The bound of 1600 leaves room for the 100 ms check overshooting 1500 before the jump
        // back.
        assertTrue("position " + position, position >= 750 && position < 1600);
        // Hidden while playing, shown again on pause.
        assertEquals(View.INVISIBLE, binding.playButton.getVisibility());

        binding.playButton.performClick();
        idle(0);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, binding.playButton.getVisibility());
        assertEquals(1f, binding.playButton.getAlpha(), 0f);

        // The activity's pause keeps the position, and playback if it was playing; each resume
        // loads the video again.
        position = player.getCurrentPosition();
        // Paused before the lifecycle pause: the resume must not start playback, and the position
        // is kept.
        controller.pause().resume();
        idle(0);
        assertFalse(player.isPlaying());
        assertEquals(position, player.getCurrentPosition());
        binding.playButton.performClick();
        // Playing before the lifecycle pause: the resume starts playback again.
        controller.pause().resume();
        idle(0);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aVideoThatCannotBePreparedShowsTheErrorOnce() throws Exception {
        start(false);

        for (View view : new View[]{binding.videoPlayer, binding.progressBar, binding.playButton}) {
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
        // One toast for the failed load.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(controller.get().getString(R.string.error_failed_load_video), ShadowToast.getTextOfLatestToast());

        controller.recreate();
        idle(1000);
        assertEquals(View.INVISIBLE, binding.progressBar.getVisibility());
        // Still one after recreation: the new instance shows no second error.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void doneOpensTheEditorWithTheSelectionAndCloseNavigatesUp() throws Exception {
        start(true);
        VideoTrimmerActivity activity = controller.get();

        binding.doneButton.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The selection is Parceler-wrapped and carries the clip path and both thumb times.
        VideoSelectionInfo selection = Parcels.unwrap(editor.getParcelableExtra("EXTRA_VIDEO_SELECTION_INFO"));
        assertEquals(path, selection.getVideoPath());
        assertEquals(0, selection.getLeftThumbTime());
        assertEquals(3000, selection.getRightThumbTime());

        // The platform's activity manager (the host's) is told where the close button goes up to.
        List<Intent> upIntents = new ArrayList<>();
        // A proxy stands in for the process-wide activity client controller. It records the up
        // intent passed to navigateUpTo and returns true for that call.
        IActivityClientController platform = ActivityClient.setActivityClientController((IActivityClientController)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IActivityClientController.class},
                        (proxy, method, args) -> method.getName().equals("navigateUpTo") && upIntents.add((Intent) args[1])));
        try {
            Toolbar toolbar = binding.toolbar;
            // The navigation button has no id, so it is found as the toolbar child whose drawable
            // is the navigation icon.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                    child.performClick();
                }
            }
        } finally {
            // Restored in finally so later tests see the platform controller even if the click
            // throws.
            ActivityClient.setActivityClientController(platform);
        }
        assertEquals(1, upIntents.size());
        // Up goes to MainActivity, and exactly once.
        assertEquals(MainActivity.class.getName(), upIntents.get(0).getComponent().getClassName());
    }
}
