/*
 * Exercises GifDetailActivity in its two modes. In view mode it is opened from MainActivity over
 * GIFs written to storage; in create mode it is opened from frame files through ContextUtils.
 * Static helpers build these screens, find the current page and its RxGifDrawable, send touches,
 * and read MediaStore and the temp and gallery folders. To catch states that would otherwise pass
 * too quickly, a shared latch can block the single-thread scheduler put in place of RxJava's
 * computation scheduler, or the platform background thread; tests release it with
 * gate.countDown(). tearDown opens the latest gate and resets RxJava hooks so neither leaks into
 * the next test.
 */
package com.elberio.gifcreator.gifdetail;

import static com.elberio.gifcreator.TestMedia.await;
import static com.elberio.gifcreator.TestMedia.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PagerSnapHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.os.BackgroundThread;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.databinding.ItemGifBinding;
import com.elberio.gifcreator.gifcreator.MainActivity;
import com.elberio.gifcreator.gifdrawable.RxGifDrawable;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.model.GifSettings;
import com.elberio.gifcreator.util.ContextUtils;
import com.elberio.gifcreator.util.PrefHelper;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The GIF detail screen's jobs, each started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class GifDetailJobsTest {

    /**
     * Starts with a count of zero, so tearDown's countDown does nothing in tests that never close
     * a gate; closedGate replaces it with a count-one latch.
     */
    private CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() {
        TestMedia.setUpDevice();
        // No rate dialog on Main
        PrefHelper.getInstance(RuntimeEnvironment.getApplication()).setRated(true);
    }

    @After
    public void tearDown() {
        // Only the most recent latch is opened here. A test that closes two gates must open the
        // first itself, as savesToTheGalleryAndOpensMainAcrossRecreation does before calling
        // holdScans.
        gate.countDown();
        // Removes the computation scheduler handler that holdWork installs; otherwise later tests
        // would run on the gated executor.
        RxJavaPlugins.reset();
    }

    private Runnable closedGate() {
        // The lambda captures this local latch, not the field, so it keeps waiting on this gate
        // even after a later call replaces the field.
        CountDownLatch latch = gate = new CountDownLatch(1);
        return () -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread's owner still sees the interruption
                // after the wait ends early.
                Thread.currentThread().interrupt();
            }
        };
    }

    /** Holds back the work the presenter starts on the computation scheduler until the gate opens. */
    private void holdWork() {
        // The executor has one thread and the blocking runnable is queued on it first, so every
        // task the presenter schedules later waits behind it until the gate opens.
        Scheduler gated = Schedulers.from(Executors.newSingleThreadExecutor());
        gated.scheduleDirect(closedGate());
        // Every request for the computation scheduler now gets the gated one. This must be
        // installed before the activity starts its work, which is why each test calls holdWork
        // before create.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> gated);
    }

    /** Holds back the media scans (MediaScannerConnection scans on the background thread) until the gate opens. */
    private void holdScans() {
        // The handler runs posts in order on one looper, so a blocking runnable posted now delays
        // every scan queued after it.
        BackgroundThread.getHandler().post(closedGate());
    }

    /** Opens the detail screen from Main on the GIF at position, of count three-frame GIFs. */
    static ActivityController<GifDetailActivity> view(int count, int position) throws Exception {
        // Colours rotate by index mod 4, so neighbouring GIFs differ: g0 uses COLORS 0, 1, 2 and
        // g2 uses COLORS 2, 3, 0.
        for (int i = 0; i < count; i++) {
            TestMedia.gif(TestMedia.storageFile("DCIM/g" + i + ".gif"), 40, 30, 100,
                    TestMedia.COLORS[i % 4], TestMedia.COLORS[(i + 1) % 4], TestMedia.COLORS[(i + 2) % 4]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list shows all count GIFs, so position indexes a fully loaded adapter.
        await(() -> main.getGifRecyclerView().getChildCount() == count);
        main.openGif(main.getGifRecyclerViewAdapter().getItems().get(position), position);
        // openGif only records the launch; the detail activity is built from that recorded intent.
        ActivityController<GifDetailActivity> controller =
                Robolectric.buildActivity(GifDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Returns only once the start page's drawable has loaded, so callers can use shown and
        // page right away.
        await(() -> shown(controller.get()) != null);
        return controller;
    }

    /** 40x30 frame files of the given colours. */
    static List<String> frames(Color... colors) throws Exception {
        List<String> frames = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // Files are named by index, so a later call overwrites earlier frames with the same
            // index: frames(RED, GREEN) after frames(RED, GREEN, BLUE) rewrites frame0 and frame1
            // and leaves frame2 in place.
            File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame" + i + ".png");
            frames.add(TestMedia.png(frame, 40, 30, colors[i]).getPath());
        }
        return frames;
    }

    /** Opens the detail screen as the editor does, with the frames at 40x30 and delay 100. */
    static ActivityController<GifDetailActivity> create(List<String> frames) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.openGifDetailWithFrames(editor, new GifSettings(40, 30, 100), frames);
        // The intent ContextUtils records on the plain editor activity is what the detail activity
        // is built from.
        return Robolectric.buildActivity(GifDetailActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
    }

    static ItemGifBinding page(GifDetailActivity activity) {
        int position = activity.getCurrentPosition();
        // A negative current position means no page is selected yet, and the helper gives null.
        return position < 0 ? null
                : DataBindingUtil.getBinding(activity.getGifRecyclerView().getLayoutManager().findViewByPosition(position));
    }

    /** The drawable of the page shown, null while it loads. */
    static RxGifDrawable shown(GifDetailActivity activity) {
        ItemGifBinding page = page(activity);
        // The instanceof check also covers an empty image view, since it is false for null.
        return page != null && page.gifImageView.getDrawable() instanceof RxGifDrawable
                ? (RxGifDrawable) page.gifImageView.getDrawable() : null;
    }

    static CharSequence menuTitle(GifDetailActivity activity) {
        return activity.binding.toolbar.toolbar.getMenu().findItem(R.id.item_save).getTitle();
    }

    static void touch(View view, int action, float x) {
        // The event has zero down and event times and no meta state, at the given x and half the
        // view's height.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
    }

    static int rows(Gif gif) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{gif.getId()}, null)) {
            return cursor.getCount();
        }
    }

    static File tempGifs(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "TempGifs");
    }

    static File gallery() {
        // The public Pictures folder plus this subfolder is where a save puts the GIF; the tests
        // list it or block it with a plain file.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VidPhoto GIF");
    }

    @Test
    public void pagesOneGifPerPageFromTheGivenPosition() throws Exception {
        GifDetailActivity activity = view(3, 1).get();

        assertEquals(1, activity.getCurrentPosition());
        assertSame(activity.getGifRecyclerViewAdapter().getItems().get(1), page(activity).getGif());
        // A page is as wide as the list, and the PagerSnapHelper fling listener snaps to one page
        // at a time.
        assertEquals(activity.getGifRecyclerView().getWidth(), page(activity).getRoot().getWidth());
        assertTrue(activity.getGifRecyclerView().getOnFlingListener() instanceof PagerSnapHelper);
        // In view mode the save menu item is titled as an edit action; in create mode the same
        // item reads save.
        assertEquals(activity.getString(R.string.action_editgif), menuTitle(activity));
    }

    @Test
    public void playsFollowsTheFrameAndSeeks() throws Exception {
        GifDetailActivity activity = view(2, 0).get();
        RxGifDrawable drawable = shown(activity);
        SeekBar seekBar = activity.binding.seekBar;
        assertTrue(drawable.isPlaying());
        // Three frames give a seek bar maximum of 2, one step per frame index from 0 to 2.
        assertEquals(2, seekBar.getMax());
        // the seek bar and the 1-based frame number follow the playing frame
        for (int frame : new int[]{2, 0}) {
            await(() -> drawable.getCurrentFrameIndex() == frame);
            assertEquals(frame, seekBar.getProgress());
            assertEquals(String.valueOf(frame + 1), activity.binding.frameNumberText.getText().toString());
        }

        // dragging to the middle pauses and shows frame 1, which the seek bar keeps
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f - 30);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f);
        await(() -> drawable.getCurrentFrameIndex() == 1);
        assertFalse(drawable.isPlaying());
        assertEquals("2", activity.binding.frameNumberText.getText().toString());
        // Real time passes and the looper runs, giving a running animation the chance to move on;
        // frame and progress must still be 1.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, drawable.getCurrentFrameIndex());
        assertEquals(1, seekBar.getProgress());
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);

        // Play resumes from the paused frame, so the next frame reached is 2.
        activity.binding.playPauseButton.performClick();
        assertTrue(drawable.isPlaying());
        await(() -> drawable.getCurrentFrameIndex() == 2 && seekBar.getProgress() == 2);
        activity.binding.playPauseButton.performClick();
        assertFalse(drawable.isPlaying());
        ShadowLooper.idleMainLooper();
        // The looper is idled before the view model's playing flag is read.
        assertFalse(activity.getGifViewModel().getPlaying());
    }

    @Test
    public void tapTogglesFullScreenWhichSurvivesRecreation() throws Exception {
        ActivityController<GifDetailActivity> controller = view(2, 0);
        GifDetailActivity activity = controller.get();
        // The full-screen toggle is not applied at once, so the test waits for the view model's
        // flag.
        tap(page(activity).gifImageView);
        await(() -> activity.getGifViewModel().getFullScreenEnabled());
        assertEquals(View.GONE, activity.binding.toolbar.toolbar.getVisibility());
        assertEquals(View.GONE, activity.binding.gifControlsToolbar.getVisibility());

        // The recreated instance starts hidden straight away, before its page loads, so the
        // full-screen state was carried over rather than toggled again.
        GifDetailActivity recreated = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(recreated.getGifViewModel().getFullScreenEnabled());
        assertEquals(View.GONE, recreated.binding.toolbar.toolbar.getVisibility());
        assertEquals(View.GONE, recreated.binding.gifControlsToolbar.getVisibility());

        // The new instance binds its page again, so the tap waits for the page's drawable.
        await(() -> shown(recreated) != null);
        tap(page(recreated).gifImageView);
        await(() -> !recreated.getGifViewModel().getFullScreenEnabled());
        assertEquals(View.VISIBLE, recreated.binding.toolbar.toolbar.getVisibility());
        assertEquals(View.VISIBLE, recreated.binding.gifControlsToolbar.getVisibility());
    }

    @Test
    public void deletesTheGifAfterConfirmationOrShowsTheDeleteError() throws Exception {
        GifDetailActivity activity = view(2, 1).get();
        Gif gif = activity.getGifRecyclerViewAdapter().getItems().get(1);
        activity.binding.deleteButton.performClick();
        MaterialDialog confirm = dialog(activity, "CONFIRM_DELETE_FRAGMENT_TAG");
        assertEquals(activity.getString(R.string.confirm_delete), confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The flag is still false right after the click, so the delete and its scan finish later,
        // off this call.
        assertFalse(activity.presenter.getDeletedUriScanned());
        await(() -> activity.presenter.getDeletedUriScanned());
        // Both the MediaStore row and the file are gone.
        assertEquals(0, rows(gif));
        assertFalse(new File(gif.getUri()).exists());

        // the row is gone now: deleting it again fails
        activity.binding.deleteButton.performClick();
        dialog(activity, "CONFIRM_DELETE_FRAGMENT_TAG").getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> dialog(activity, "DELETE_GIF_ERROR_FRAGMENT_TAG") != null);
        assertEquals(activity.getString(R.string.confirm_deletegiferror_title),
                dialog(activity, "DELETE_GIF_ERROR_FRAGMENT_TAG").getTitleView().getText().toString());
    }

    @Test
    public void sharesTheScannedGifOrShowsTheScanError() throws Exception {
        // In touch mode, as on a device, no page takes focus and scrolls itself back into view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        GifDetailActivity activity = view(2, 0).get();
        Gif gif = activity.getGifRecyclerViewAdapter().getItems().get(0);
        activity.binding.shareButton.performClick();
        // The chooser opens only after the GIF is scanned. peek leaves the started intent in place
        // for the get on the next line.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The shared stream is the content Uri built from the GIF's MediaStore id, not the file
        // path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(gif.getId())),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // back from the chooser, a GIF whose file is gone fails its scan
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(new File(gif.getUri()).delete());
        activity.binding.shareButton.performClick();
        await(() -> dialog(activity, "SCAN_ERROR_FRAGMENT_TAG") != null);
        assertEquals(activity.getString(R.string.confirm_scanerror_title),
                dialog(activity, "SCAN_ERROR_FRAGMENT_TAG").getTitleView().getText().toString());
        // A failed scan starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // after the error, share on the next, valid GIF opens the chooser with that GIF
        Gif next = activity.getGifRecyclerViewAdapter().getItems().get(1);
        // scrollToPosition moves the list, but the current position updates later, hence the wait.
        activity.getGifRecyclerView().scrollToPosition(1);
        await(() -> activity.getCurrentPosition() == 1);
        activity.binding.shareButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(next.getId())),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editOpensTheEditorAndUpReturnsThePosition() throws Exception {
        GifDetailActivity activity = view(2, 1).get();
        Gif gif = activity.getGifRecyclerViewAdapter().getItems().get(1);
        shadowOf(activity).clickMenuItem(R.id.item_save);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifEditorActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the shown GIF as a single ImageMedia whose path is the GIF's file
        // and which is marked as a GIF.
        ArrayList<ImageMedia> images = edit.getParcelableArrayListExtra("EXTRA_IMAGE_MEDIAS");
        assertEquals(1, images.size());
        assertEquals(gif.getUri(), images.get(0).getPath());
        assertTrue(images.get(0).isGif());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The -1 default would show up if the position extra were missing.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("EXTRA_GIF_POSITION", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsTheGifFromTheFramesOrShowsTheFailure() throws Exception {
        // The gate is closed before create, so the creation task waits and the progress dialog can
        // be checked.
        holdWork();
        GifDetailActivity activity = create(frames(Color.RED, Color.GREEN, Color.BLUE)).get();
        assertEquals(activity.getString(R.string.progress_creating_title),
                dialog(activity, "PROGRESS_DIALOG_FRAGMENT_TAG").getTitleView().getText().toString());
        // Opening the gate lets the creation finish and the GIF load and play.
        gate.countDown();
        await(() -> shown(activity) != null && shown(activity).isPlaying());
        assertEquals(activity.getString(R.string.action_savegif), menuTitle(activity));
        // No delete button in create mode, and the temp folder holds exactly the new GIF.
        assertEquals(View.GONE, activity.binding.deleteButton.getVisibility());
        File gif = new File(page(activity).getGif().getUri());
        assertArrayEquals(new File[]{gif}, tempGifs(activity).listFiles());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            // Passing true makes the reader scan the whole stream to count frames.
            assertEquals(3, reader.getNumImages(true));
            // Opaque red, green and blue, sampled at the centre pixel (20, 15) of each 40x30
            // frame.
            int[] colors = {0xffff0000, 0xff00ff00, 0xff0000ff};
            for (int i = 0; i < 3; i++) {
                assertEquals(40, reader.getWidth(i));
                assertEquals(30, reader.getHeight(i));
                assertEquals(colors[i], reader.read(i).getRGB(20, 15));
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                // GIF frame delays are stored in hundredths of a second, so the 100 ms delay given
                // to GifSettings reads as "10".
                assertEquals("10", control.getAttribute("delayTime"));
            }
        } finally {
            reader.dispose();
        }

        // a frame that can't be read fails the creation
        List<String> frames = frames(Color.RED, Color.GREEN);
        assertTrue(new File(frames.get(1)).delete());
        GifDetailActivity failed = create(frames).get();
        // The test waits on the retained fragment's finished flag, because the dialog exists
        // before it shows the error.
        await(() -> failed.getRetainedFragment().isCreatingGifTaskFinished());
        assertEquals(activity.getString(R.string.error_failed_create_gif),
                dialog(failed, "PROGRESS_DIALOG_FRAGMENT_TAG").getContentView().getText().toString());
        assertFalse(failed.getGifViewModel().getControlsEnabled());
        // On failure no GIF reaches the adapter and the controls stay off.
        assertTrue(failed.getGifRecyclerViewAdapter().getItems().isEmpty());
    }

    @Test
    public void savesToTheGalleryAndOpensMainAcrossRecreation() throws Exception {
        holdWork();
        ActivityController<GifDetailActivity> controller = create(frames(Color.RED, Color.GREEN, Color.BLUE));
        GifDetailRetainedFragment retained = controller.get().getRetainedFragment();
        // recreated before the GIF is created: the same work goes on and its GIF is shown
        GifDetailActivity activity = controller.recreate().get();
        // The retained fragment is the same object across recreation, which keeps the pending
        // creation alive.
        assertSame(retained, activity.getRetainedFragment());
        gate.countDown();
        await(() -> shown(activity) != null);
        File temp = new File(page(activity).getGif().getUri());
        assertArrayEquals(new File[]{temp}, tempGifs(activity).listFiles());

        // recreated once the GIF is copied, while the copy is scanned: the save goes on and opens Main
        holdScans();
        shadowOf(activity).clickMenuItem(R.id.item_save);
        // The save reuses the progress dialog tag with a saving title.
        assertEquals(activity.getString(R.string.progress_saving_title),
                dialog(activity, "PROGRESS_DIALOG_FRAGMENT_TAG").getTitleView().getText().toString());
        await(() -> !temp.exists());
        GifDetailActivity saving = controller.recreate().get();
        // This opens the scan gate; the work gate was already opened above, so tearDown has
        // nothing left blocked.
        gate.countDown();
        await(() -> saving.isFinishing());
        Intent main = shadowOf(saving).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main is started with the saved GIF's id and gallery path.
        assertNotNull(main.getStringExtra("EXTRA_SAVED_GIF_ID"));
        File saved = new File(main.getStringExtra("EXTRA_SAVED_GIF_PATH"));
        // The gallery folder holds only the saved file, and it has exactly one MediaStore row.
        assertArrayEquals(new File[]{saved}, gallery().listFiles());
        assertFalse(temp.exists());
        try (Cursor cursor = saving.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{saved.getCanonicalPath()}, null)) {
            assertEquals(1, cursor.getCount());
        }
        // Main was the only activity started.
        assertNull(shadowOf(saving).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndKeepsTheCreatedGif() throws Exception {
        // a file stands where the gallery folder would be made
        gallery().getParentFile().mkdirs();
        // createNewFile is false if the path already exists, so the assertion makes sure a plain
        // file now blocks making the folder.
        assertTrue(gallery().createNewFile());
        GifDetailActivity activity = create(frames(Color.RED, Color.GREEN)).get();
        await(() -> shown(activity) != null);
        File temp = new File(page(activity).getGif().getUri());
        shadowOf(activity).clickMenuItem(R.id.item_save);
        await(() -> activity.getRetainedFragment().isSavingGifTaskFinished());
        assertEquals(activity.getString(R.string.error_failed_save_gif),
                dialog(activity, "PROGRESS_DIALOG_FRAGMENT_TAG").getContentView().getText().toString());
        assertFalse(activity.getGifViewModel().getControlsEnabled());
        // After the failed save the temp GIF is still there and Main is not opened.
        assertTrue(temp.isFile());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // up in create mode leaves without a result
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Up in create mode gives RESULT_CANCELED, unlike view mode, which returns RESULT_OK with
        // the position.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelKeepsTheGifAndAGifWhoseFileIsGoneLosesItsRowWithoutError() throws Exception {
        GifDetailActivity activity = view(2, 0).get();
        Gif gif = activity.getGifRecyclerViewAdapter().getItems().get(0);
        activity.binding.deleteButton.performClick();
        dialog(activity, "CONFIRM_DELETE_FRAGMENT_TAG").getActionButton(DialogAction.NEGATIVE).performClick();
        // Time passes and the looper runs so any delete wrongly started by the cancel would have
        // finished; the row count stays 1.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(gif));
        // Removing the file behind an existing row sets up a delete whose row is still present.
        assertTrue(new File(gif.getUri()).delete());

        activity.binding.deleteButton.performClick();
        dialog(activity, "CONFIRM_DELETE_FRAGMENT_TAG").getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> activity.presenter.getDeletedUriScanned());
        assertEquals(0, rows(gif));
        // The row is dropped without the delete error dialog, unlike deleting a GIF whose row is
        // already gone.
        assertNull(dialog(activity, "DELETE_GIF_ERROR_FRAGMENT_TAG"));
    }
}
