/*
 * Drives the media picker through Robolectric the way a caller starts it. setUp writes three
 * images and one video into device storage with staggered modification times. startPicker captures
 * the intent Boxing builds for a plain caller activity and launches the picker from it. pick and
 * confirm click grid cells and the OK button, then decode the result with Boxing.getResult. Each
 * test checks the chrome and grid for its config's mode and the paths, MediaStore ids and media
 * types returned, or that leaving gives RESULT_CANCELED. The main looper is idled after each
 * interaction so posted UI work has run before the assertions.
 */
package com.elberio.gifcreator.gifcreator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.gifcreator.depinj.MediaPickerModule;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The media picker as MainActivity starts it: images mode, video mode, and leaving without a pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerActivityTest {

    /**
     * Kept as fields so the tests can compare returned paths and MediaStore ids with the exact
     * files written; png1 only sets the ordering and stays local.
     */
    private File gif;
    private File png2;
    private File video;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUpDevice();
        long now = System.currentTimeMillis();
        // Newest first in the picker: png1, gif, png2, video.
        File png1 = TestMedia.png(TestMedia.storageFile("Pictures/one.png"), 40, 30, Color.RED);
        png1.setLastModified(now);
        gif = TestMedia.gif(TestMedia.storageFile("Pictures/two.gif"), 40, 30, 100, Color.GREEN, Color.BLUE);
        // Ten seconds between modification times fixes the grid positions: png1 at 0, gif at 1,
        // png2 at 2.
        gif.setLastModified(now - 10_000);
        png2 = TestMedia.png(TestMedia.storageFile("Pictures/three.png"), 40, 30, Color.BLUE);
        png2.setLastModified(now - 20_000);
        // The video gets no modification time because it never shares a grid with the images:
        // image mode leaves it out and video mode shows it alone.
        video = TestMedia.mp4(TestMedia.storageFile("Movies/clip.mp4"), 64, 48, 10, Color.RED, Color.GREEN);
    }

    /** Starts the picker with the intent Boxing builds for MainActivity's request. */
    private MediaPickerActivity startPicker(BoxingConfig config, int requestCode) {
        // Boxing starts the picker from an activity, so a bare caller is built. Robolectric only
        // records that launch, so the recorded intent is taken from the shadow and the real picker
        // is built from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Boxing.of(config).withIntent(caller, MediaPickerActivity.class).start(caller, requestCode);
        // This consumes the recorded launch, so each startPicker call reads only its own intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        // Setup posts the media load, so the grid is empty until the looper runs it.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.boxing_media_grid);
    }

    private static void pick(Activity picker, int position) {
        // The position must already be laid out; an unbound position gives a null holder and a
        // NullPointerException here.
        grid(picker).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The finish and RESULT_OK are asserted before decoding, so a confirm that did nothing fails
     * here rather than as a null list later.
     */
    private static List<BaseMedia> confirm(Activity picker) {
        picker.findViewById(R.id.boxing_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return Boxing.getResult(shadowOf(picker).getResultIntent());
    }

    /** The MediaStore id of the file's row. */
    private static String mediaId(Activity activity, File file) throws Exception {
        // The row is matched on the DATA column against the canonical path, the same form the
        // tests expect in the picker's results.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getCanonicalPath()}, null)) {
            // The test fails here if the file has no MediaStore row.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void picksImages() throws Exception {
        MediaPickerActivity picker = startPicker(new MediaPickerModule().createImageConfig(), 4);

        Toolbar toolbar = (Toolbar) picker.findViewById(R.id.nav_top_bar);
        assertTrue(toolbar.isShown());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(picker.getString(R.string.boxing_album_all),
                ((TextView) picker.findViewById(R.id.pick_album_txt)).getText().toString());
        // The picker's layout carries an ads banner that stays hidden here.
        assertEquals(View.GONE, picker.findViewById(R.id.ads_banner).getVisibility());

        // The three images, not the video, each with its thumbnail loaded through Picasso.
        RecyclerView grid = grid(picker);
        // Three cells: the image config leaves out the video.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The thumbnail is taken to be the first child of the cell's view.
        ImageView thumbnail = (ImageView) ((ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        // The thumbnail loads off the main thread, so this polls until a BitmapDrawable arrives.
        // Each of at most 100 rounds sleeps 50 ms, then runs main-looper work 250 ms ahead, giving
        // about five seconds of wall time.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        // The decoded bitmap's width equals the thumbnail's layout width, so the image was sized
        // to the cell rather than kept at 40 pixels.
        assertEquals(thumbnail.getLayoutParams().width,
                ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // Positions 1 and 2 are the gif and png2, by the modification times set in setUp.
        pick(picker, 1);
        pick(picker, 2);
        List<BaseMedia> result = confirm(picker);

        assertEquals(2, result.size());
        ImageMedia first = (ImageMedia) result.get(0);
        ImageMedia second = (ImageMedia) result.get(1);
        // The result lists the picks in the order they were made here, which is also grid order.
        assertArrayEquals(new String[]{gif.getCanonicalPath(), png2.getCanonicalPath()},
                new String[]{first.getPath(), second.getPath()});
        assertArrayEquals(new String[]{mediaId(picker, gif), mediaId(picker, png2)},
                new String[]{first.getId(), second.getId()});
        // isGif tells the GIF apart from the PNG even though both come back as ImageMedia.
        assertTrue(first.isGif());
        assertFalse(second.isGif());
    }

    @Test
    public void picksAVideo() throws Exception {
        MediaPickerActivity picker = startPicker(new MediaPickerModule().createVideoConfig(), 3);

        TextView label = (TextView) picker.findViewById(R.id.pick_album_txt);
        assertEquals(picker.getString(R.string.boxing_video_title), label.getText().toString());
        // An array of four nulls: in video mode the album label has no compound drawable on any
        // side.
        assertArrayEquals(new Object[4], label.getCompoundDrawables());
        // The single cell is the video; the images are left out in this mode.
        assertEquals(1, grid(picker).getAdapter().getItemCount());

        pick(picker, 0);
        List<BaseMedia> result = confirm(picker);

        assertEquals(1, result.size());
        VideoMedia media = (VideoMedia) result.get(0);
        assertEquals(video.getCanonicalPath(), media.getPath());
        assertEquals(mediaId(picker, video), media.getId());
        assertEquals(2000, media.getDuration());
    }

    @Test
    public void backOrToolbarArrowReturnsNothing() {
        // Something is picked before leaving, to show that a selection alone never becomes a
        // result.
        MediaPickerActivity byBack = startPicker(new MediaPickerModule().createImageConfig(), 4);
        pick(byBack, 0);
        byBack.onBackPressed();
        ShadowLooper.idleMainLooper();

        MediaPickerActivity byArrow = startPicker(new MediaPickerModule().createImageConfig(), 4);
        pick(byArrow, 0);
        Toolbar toolbar = (Toolbar) byArrow.findViewById(R.id.nav_top_bar);
        // Toolbar does not expose its navigation view, so every ImageButton child is clicked; the
        // navigation arrow is such a child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();

        // Both pickers are checked only after both flows have run, each against its own shadow.
        for (MediaPickerActivity picker : new MediaPickerActivity[]{byBack, byArrow}) {
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
            assertNull(shadowOf(picker).getResultIntent());
        }
    }
}
