/*
 * Runs GifEditorActivity's jobs end to end under Robolectric: frame extraction from a video range
 * or from images and GIFs, the size and delay settings, deleting, dragging and adding frames,
 * creating the GIF, and surviving recreation. Each test launches the editor with the exact intent
 * ContextUtils.openGifEditor builds from a plain caller activity. It then waits on the view
 * model's in-progress flag before working the views. Media comes from TestMedia as solid-colour
 * files, so colors() can name each extracted frame by one sampled pixel. The last test checks
 * GifFramesExtractor's frame-time arithmetic directly.
 */
package com.elberio.gifcreator.gifeditor;

import static com.elberio.gifcreator.TestMedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.databinding.ItemGifFrameBinding;
import com.elberio.gifcreator.databinding.SettingsRowBinding;
import com.elberio.gifcreator.gifcreator.MediaPickerActivity;
import com.elberio.gifcreator.gifdetail.GifDetailActivity;
import com.elberio.gifcreator.model.GifSettings;
import com.elberio.gifcreator.model.VideoSelectionInfo;
import com.elberio.gifcreator.util.ContextUtils;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's jobs, each driven through GifEditorActivity opened as ContextUtils.openGifEditor
 * opens it, on images, GIFs and an MP4 made by TestMedia.
 */
@RunWith(RobolectricTestRunner.class)
public class GifEditorJobsTest {

    @Before
    public void setUp() {
        TestMedia.setUpDevice();
    }

    @Test
    public void extractsTheVideoRangeAt10FpsAndKeepsItAcrossRecreation() throws Exception {
        // A 64×48 clip at 10 fps with one second per colour, so the colour of a frame tells its
        // time: red before 1 s, green before 2 s, blue after.
        File video = TestMedia.mp4(TestMedia.storageFile("v.mp4"), 64, 48, 10, Color.RED, Color.GREEN, Color.BLUE);
        // Only the 500 to 2500 ms part of the clip is selected, so the first half second and the
        // last half second must not be extracted.
        ActivityController<GifEditorActivity> controller = start(new VideoSelectionInfo(video.getPath(), 500, 2500));
        // Kept from before recreation so the identity check below proves the same fragment
        // instance outlives the activity.
        GifEditorRetainedFragment fragment = controller.get().getRetainedFragment();
        // Recreated while extracting: the retained fragment carries on
        controller.recreate();
        GifEditorActivity activity = controller.get();
        assertSame(fragment, activity.getRetainedFragment());
        // Polls the recreated activity, since the first instance is gone; the frames must still
        // arrive through the retained fragment.
        await(() -> !activity.viewModel.getInProgress());

        // 0.5 s to 2.5 s at 10 fps, in time order: red until 1 s, green until 2 s, then blue
        List<String> frames = activity.presenter.getFrames();
        List<Color> expected = new ArrayList<>();
        // From 500 to 2500 ms at 100 ms steps with both ends included gives 2000 / 100 + 1 = 21
        // frames. Frame i is at 500 + 100·i ms, so i = 5 lands exactly on 1000 ms and is already
        // green, and i = 15 at 2000 ms is the first blue one.
        for (int i = 0; i < 21; i++) expected.add(i < 5 ? Color.RED : i < 15 ? Color.GREEN : Color.BLUE);
        assertEquals(expected, colors(frames));
        File folder = new File(activity.getExternalFilesDir(null), "ExtractedGifFrames");
        // Frames are written under the app's external files directory, not next to the source
        // video.
        assertEquals(folder, new File(frames.get(0)).getParentFile());
        MaterialDialog dialog = activity.getProgressDialog();
        assertEquals(21, dialog.getMaxProgress());
        // Maximum and current progress both equal the frame count, so the dialog shows a finished
        // run.
        assertEquals(21, dialog.getCurrentProgress());

        // Finished: recreation neither restarts the extraction nor loses the frames
        controller.recreate();
        // Lets the new instance run its posted restore work before its frames are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frames, controller.get().presenter.getFrames());
        assertFalse(controller.get().viewModel.getInProgress());
        // Still 21 files: a second extraction after recreation would have written more.
        assertEquals(21, folder.list().length);
    }

    @Test
    public void extractsImagesOneFrameEachAndSplitsGifs() throws Exception {
        // Three inputs: a PNG, a three-frame GIF and another PNG.
        GifEditorActivity activity = start(null, png("a.png", Color.RED),
                gif("b.gif", Color.GREEN, Color.BLUE, Color.YELLOW), png("c.png", Color.MAGENTA)).get();
        await(() -> !activity.viewModel.getInProgress());

        // Input order is kept, and the GIF's frames are spliced in place between the two PNGs.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA),
                colors(activity.presenter.getFrames()));
        // Progress counts inputs (3), not the five frames they produce.
        assertEquals(3, activity.getProgressDialog().getCurrentProgress());
        assertEquals(5, activity.binding.frameRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void extractionErrorsCancelFailureAndNoStorage() throws Exception {
        File video = TestMedia.mp4(TestMedia.storageFile("v.mp4"), 64, 48, 10, Color.RED, Color.GREEN);
        GifEditorActivity cancelled = start(new VideoSelectionInfo(video.getPath(), 0, 2000)).get();
        // The dialog's negative button is the cancel path.
        cancelled.getProgressDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.viewModel.getInProgress());
        // Gives a worker that was mid-extraction time to post anything late; the idle after it
        // runs those posts, and the frame list must still be empty.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.presenter.getFrames().isEmpty());

        File broken = TestMedia.storageFile("broken.mp4");
        // Three bytes are no valid MP4, so extraction fails rather than yielding zero frames.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        GifEditorActivity failed = start(new VideoSelectionInfo(broken.getPath(), 0, 2000)).get();
        await(() -> !failed.viewModel.getInProgress());
        // On failure the dialog stays up and its content text becomes the error.
        assertEquals(failed.getString(R.string.error_failed_extract_frames),
                failed.getProgressDialog().getContentView().getText().toString());
        assertTrue(failed.presenter.getFrames().isEmpty());

        // Any state other than mounted counts as no storage: the editor shows a toast and never
        // opens a progress dialog.
        ShadowEnvironment.setExternalStorageState("unknown");
        GifEditorActivity noStorage = start(null, png("a.png", Color.RED)).get();
        assertEquals(noStorage.getString(R.string.error_storage_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(noStorage.getProgressDialog());
    }

    @Test
    public void settingsRowsFollowTheirSeekBarsAndValidate() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED));
        SettingsRowBinding width = activity.binding.widthSettings;
        // Defaults: 320 wide, 240 high, 100 delay.
        assertEquals("320", width.inputField.getText().toString());
        assertEquals("240", activity.binding.heightSettings.inputField.getText().toString());
        assertEquals("100", activity.binding.delaySettings.inputField.getText().toString());
        // The seek bar runs one below the value, so 320 sits at progress 319.
        assertEquals(319, width.seekBar.getProgress());

        // Progress 99 shows as 100, and typing 500 moves the bar to 499: the two stay linked both
        // ways.
        width.seekBar.setProgress(99);
        assertEquals("100", width.inputField.getText().toString());
        width.inputField.setText("500");
        assertEquals(499, width.seekBar.getProgress());

        // IME done: invalid input shows the row's error and keeps the keyboard, valid input hides it
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        width.inputField.requestFocus();
        keyboard.showSoftInput(width.inputField, 0);
        width.inputField.setText("0");
        // 0 is below the valid range, so the done action must show the error and keep the keyboard
        // up.
        width.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, width.errorLabel.getVisibility());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        width.inputField.setText("640");
        width.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, width.errorLabel.getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(width.inputField.hasFocus());
        // 640 at progress 639 confirms the off-by-one mapping holds for typed values too.
        assertEquals(639, width.seekBar.getProgress());

        BottomSheetBehavior<?> sheet = activity.presenter.getBottomSheetBehavior();
        activity.binding.menuButton.performClick();
        // The sheet animates between states; settle runs it to its end before the state is read.
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        activity.binding.menuButton.performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void settingsAreValidFrom1ToTheRowMaximum() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED));
        SettingsRowBinding[] rows = {activity.binding.widthSettings, activity.binding.heightSettings,
                activity.binding.delaySettings};
        // Per row maximum: width and height 1024, delay 2000.
        int[] maxima = {1024, 1024, 2000};
        for (int i = 0; i < rows.length; i++) {
            // Both bounds are valid; just outside them, empty, non-numeric and negative input are
            // all invalid.
            for (String value : new String[]{"1", String.valueOf(maxima[i]), "0", String.valueOf(maxima[i] + 1), "", "12a", "-5"}) {
                rows[i].inputField.setText(value);
                rows[i].inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
                boolean valid = value.equals("1") || value.equals(String.valueOf(maxima[i]));
                // The message carries the row index and value so a failure names the exact case.
                assertEquals(i + ": " + value, valid ? View.GONE : View.VISIBLE, rows[i].errorLabel.getVisibility());
            }
        }
    }

    @Test
    public void deletesMarkedFramesAndTheirFiles() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED), png("b.png", Color.GREEN), png("c.png", Color.BLUE));
        // Copied because the presenter's list shrinks as frames are deleted.
        List<String> frames = new ArrayList<>(activity.presenter.getFrames());
        // Edit mode shows a check box on each row; the idle lets the rows rebind before they are
        // read.
        shadowOf(activity).clickMenuItem(R.id.item_edit_frames);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(activity, 0).checkBox.getVisibility());
        // First and third frames marked for deletion.
        row(activity, 0).checkBox.performClick();
        row(activity, 2).checkBox.performClick();
        // Tapping a row toggles its mark: tapped twice, the second frame is kept
        View secondRow = (View) row(activity, 1).checkBox.getParent();
        secondRow.performClick();
        assertTrue(row(activity, 1).checkBox.isChecked());
        secondRow.performClick();
        assertFalse(row(activity, 1).checkBox.isChecked());
        // In edit mode the preview button deletes the marked frames instead of creating a GIF.
        activity.binding.previewButton.performClick();
        await(() -> activity.presenter.getFrames().size() == 1);

        // Only the unmarked middle frame is left.
        assertEquals(frames.subList(1, 2), activity.presenter.getFrames());
        assertEquals("2 frames deleted", ShadowToast.getTextOfLatestToast());
        // Files are removed after the list is updated, so their absence is polled for.
        await(() -> !new File(frames.get(0)).exists() && !new File(frames.get(2)).exists());
        assertTrue(new File(frames.get(1)).exists());
        // Edit mode stays on while frames remain and turns off once the last one is deleted below.
        assertTrue(activity.viewModel.getEditModeEnabled());

        row(activity, 0).checkBox.performClick();
        activity.binding.previewButton.performClick();
        await(() -> activity.presenter.getFrames().isEmpty());
        assertFalse(activity.viewModel.getEditModeEnabled());
    }

    @Test
    public void draggingMovesAFrame() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED), png("b.png", Color.GREEN), png("c.png", Color.BLUE));
        RecyclerView list = activity.binding.frameRecyclerView;
        // onMove is called directly, as ItemTouchHelper would call it, so the reorder logic is
        // tested without simulating a touch drag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(activity.viewModel.getAdapter());
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        // As ItemTouchHelper calls it while the first frame is dragged past the other two
        assertTrue(callback.onMove(list, dragged, second));
        // The dragged holder now sits at position 1, so moving it onto the third row carries red
        // from first to last.
        assertTrue(callback.onMove(list, dragged, third));
        assertEquals(Arrays.asList(Color.GREEN, Color.BLUE, Color.RED), colors(activity.presenter.getFrames()));
    }

    @Test
    public void addsPickedImagesAndScrollsToTheLastFrame() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED));
        shadowOf(activity).clickMenuItem(R.id.item_add_frames);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is configured through Boxing's config extra and must allow several images.
        BoxingConfig config = picker.getParcelableExtra("com.bilibili.boxing.Boxing.config");
        assertEquals(BoxingConfig.Mode.MULTI_IMG, config.getMode());

        Color[] gifColors = new Color[20];
        // Twenty frames alternating blue and yellow, so a dropped or reordered frame changes the
        // sequence.
        for (int i = 0; i < gifColors.length; i++) gifColors[i] = i % 2 == 0 ? Color.BLUE : Color.YELLOW;
        ArrayList<Parcelable> picked = new ArrayList<>(Arrays.asList(gif("b.gif", gifColors), png("c.png", Color.GREEN)));
        // The picked media come back under Boxing's result extra, as the picker returns them.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.bilibili.boxing.Boxing.result", picked));
        await(() -> !activity.viewModel.getInProgress());

        // Added frames are appended after the existing red one: 1 + 20 + 1 = 22 frames.
        List<Color> expected = new ArrayList<>();
        expected.add(Color.RED);
        expected.addAll(Arrays.asList(gifColors));
        expected.add(Color.GREEN);
        assertEquals(expected, colors(activity.presenter.getFrames()));
        settle();
        GridLayoutManager layout = (GridLayoutManager) activity.binding.frameRecyclerView.getLayoutManager();
        // The list scrolls to the newest frame: index 21 of 22 is the last one visible.
        assertEquals(21, layout.findLastVisibleItemPosition());
    }

    @Test
    public void createOpensTheDetailScreenOrShowsInvalidSettings() throws Exception {
        GifEditorActivity activity = extracted(png("a.png", Color.RED), png("b.png", Color.GREEN));
        // A height of 0 is invalid, so create must refuse.
        activity.binding.heightSettings.inputField.setText("0");
        activity.binding.previewButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_invalid_settings), ShadowToast.getTextOfLatestToast());
        // The sheet is expanded so the invalid setting is in view.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.presenter.getBottomSheetBehavior().getState());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A valid height now opens the detail screen.
        activity.binding.heightSettings.inputField.setText("200");
        activity.binding.previewButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Frames and settings travel as Parceler-wrapped extras.
        assertEquals(activity.presenter.getFrames(), Parcels.unwrap(detail.getParcelableExtra("EXTRA_GIF_FRAMES_LIST")));
        GifSettings settings = Parcels.unwrap(detail.getParcelableExtra("EXTRA_GIF_SETTINGS"));
        // Width and delay keep their defaults (320, 100); only the height was changed, to 200.
        assertEquals(Arrays.asList(320, 200, 100), Arrays.asList(settings.getWidth(), settings.getHeight(), settings.getDelay()));
    }

    @Test
    public void recreationKeepsFramesMarksSettingsFocusAndSheet() throws Exception {
        ActivityController<GifEditorActivity> controller = start(null, png("a.png", Color.RED), png("b.png", Color.GREEN));
        await(() -> !controller.get().viewModel.getInProgress());
        GifEditorActivity activity = controller.get();
        List<String> frames = new ArrayList<>(activity.presenter.getFrames());
        shadowOf(activity).clickMenuItem(R.id.item_edit_frames);
        settle();
        // One mark, a typed width and an expanded sheet: each must survive recreation.
        row(activity, 1).checkBox.performClick();
        activity.binding.widthSettings.inputField.setText("123");
        activity.binding.menuButton.performClick();
        settle();

        controller.recreate();
        settle();
        GifEditorActivity recreated = controller.get();
        assertEquals(frames, recreated.presenter.getFrames());
        // The mark list comes back as it was, and the row's check box is rebound from it.
        assertEquals(Arrays.asList(0, 1), recreated.presenter.getFramesForRemoving());
        assertTrue(row(recreated, 1).checkBox.isChecked());
        assertEquals("123", recreated.binding.widthSettings.inputField.getText().toString());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, recreated.presenter.getBottomSheetBehavior().getState());

        // Focus on the delay field must also carry over to the next instance.
        recreated.binding.delaySettings.inputField.requestFocus();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().binding.delaySettings.inputField.hasFocus());
    }

    // Rules the jobs rest on

    @Test
    public void frameTimesStepThroughTheRangeInMicroseconds() {
        GifFramesExtractor.Companion extractor = GifFramesExtractor.Companion;
        // 200 to 500 ms at 10 fps steps by 100 ms, both ends included, returned in microseconds:
        // 200000 to 500000, four values.
        assertEquals(Arrays.asList(200000L, 300000L, 400000L, 500000L), extractor.calculateFrameTimes(200, 500, 10));
        // At 3 fps the step is 1000000 / 3 truncated to 333333 µs, and times are multiples of it,
        // so the last is 999999 rather than 1000000.
        assertEquals(Arrays.asList(0L, 333333L, 666666L, 999999L), extractor.calculateFrameTimes(0, 1000, 3));
        // Rejected: negative start, zero end, zero fps, and a start equal to or after the end.
        long[][] invalid = {{-1, 500, 10}, {0, 0, 10}, {0, 500, 0}, {500, 500, 10}, {600, 500, 10}};
        for (long[] args : invalid) {
            assertThrows(IllegalArgumentException.class, () -> extractor.calculateFrameTimes(args[0], args[1], (int) args[2]));
        }
    }

    // Helpers

    private static ActivityController<GifEditorActivity> start(VideoSelectionInfo video, ImageMedia... images) {
        // A plain caller activity lets openGifEditor run unchanged; its shadow records the intent
        // it starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.openGifEditor(caller, video, new ArrayList<Parcelable>(Arrays.asList(images)));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup() drives the activity through create, start and resume, and the idle runs whatever
        // they posted.
        ActivityController<GifEditorActivity> controller = Robolectric.buildActivity(GifEditorActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static GifEditorActivity extracted(ImageMedia... images) throws Exception {
        // Images only, no video: waits out extraction and settles so rows and the sheet are laid
        // out.
        GifEditorActivity activity = start(null, images).get();
        await(() -> !activity.viewModel.getInProgress());
        settle();
        return activity;
    }

    /** Runs the posted work and lets the bottom sheet's animation finish. */
    private static void settle() {
        // Runs every main-looper task due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ItemGifFrameBinding row(GifEditorActivity activity, int position) {
        // Reads the binding attached to the row's view. The position must already be laid out on
        // screen, or no view holder exists to read.
        return DataBindingUtil.getBinding(activity.binding.frameRecyclerView
                .findViewHolderForAdapterPosition(position).itemView);
    }

    private static ImageMedia png(String name, Color color) throws Exception {
        // A 40×30 solid-colour PNG in test storage, wrapped as picker media under its file name.
        return new ImageMedia(name, TestMedia.png(TestMedia.storageFile(name), 40, 30, color).getPath());
    }

    private static ImageMedia gif(String name, Color... colors) throws Exception {
        ImageMedia media = new ImageMedia(name, TestMedia.gif(TestMedia.storageFile(name), 40, 30, 100, colors).getPath());
        // Flagged as a GIF on the media entity, not just by the file extension.
        media.setImageType(ImageMedia.IMAGE_TYPE.GIF);
        return media;
    }

    /** The colour of each frame file, each channel rounded to 0 or 255. */
    private static List<Color> colors(List<String> frames) throws Exception {
        List<Color> colors = new ArrayList<>();
        for (String frame : frames) {
            // Pixel (1, 1) stands for the whole frame, since every test image is one solid colour.
            Color color = new Color(ImageIO.read(new File(frame)).getRGB(1, 1));
            // Each channel is snapped to 0 or 255 so compression noise doesn't break equality:
            // 0–127 becomes 0, 128–255 becomes 255, e.g. 250 → 1·255 = 255 and 20 → 0.
            colors.add(new Color(color.getRed() / 128 * 255, color.getGreen() / 128 * 255, color.getBlue() / 128 * 255));
        }
        return colors;
    }
}
