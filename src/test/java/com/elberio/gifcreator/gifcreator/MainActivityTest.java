/*
 * Drives MainActivity under Robolectric through the storage permission requests and dialogs, the
 * GIF grid's loading and playback, the cache folders, the saved-GIF toast, the rate dialog, the
 * create menu and the trip to the detail screen. Media files are written into external storage
 * with TestMedia, and most tests call setUpDevice first so the media provider is registered and
 * storage is granted. GIFs load off the main thread, so checks go through await, which idles the
 * main looper between short sleeps until a condition holds. Results from other screens are fed
 * back through the activity's shadow.
 */
package com.elberio.gifcreator.gifcreator;

import static com.elberio.gifcreator.TestMedia.await;
import static com.elberio.gifcreator.TestMedia.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.elberio.equalizer.R;
import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.databinding.ItemGifBinding;
import com.elberio.gifcreator.gifdetail.GifDetailActivity;
import com.elberio.gifcreator.gifdrawable.RxGifDrawable;
import com.elberio.gifcreator.gifeditor.GifEditorActivity;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.PrefHelper;
import com.elberio.gifcreator.videotrim.VideoTrimmerActivity;

import host.mediastore.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, each started as the program starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every activity a test builds sees rated preferences and touch mode
     * from its first frame.
     */
    @Before
    public void setUp() {
        // PrefHelper keeps the first preferences it saw; no rate dialog unless a test asks for it
        PrefHelper.getInstance(app).setRated(true);
        // A finger-driven device is in touch mode. Out of it, a grid cell takes focus, and its
        // focus scroll would replace the grid's scroll to the top.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * setup() takes the activity through create, start and resume. The extra idle then runs work
     * posted during those steps, such as the permission request the first test reads right after.
     */
    private static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Waits until the grid shows the given number of GIFs, laid out. */
    private static void awaitGifs(final MainActivity activity, final int count) throws Exception {
        // The item count alone is not enough, because callers look up cells next and need the
        // RecyclerView to have laid out children. Zero expected GIFs skips the child check, since
        // no child would ever appear.
        await(() -> activity.getGifRecyclerViewAdapter().getItems().size() == count
                && (count == 0 || activity.binding.gifRecyclerView.getChildCount() > 0));
    }

    private static ItemGifBinding cell(MainActivity activity, int position) {
        // Works only for positions currently laid out, which is why callers wait or scroll before
        // asking.
        View view = activity.binding.gifRecyclerView.getLayoutManager().findViewByPosition(position);
        return android.databinding.DataBindingUtil.getBinding(view);
    }

    private static int firstVisible(MainActivity activity) {
        // The cast requires the grid's layout manager to be a LinearLayoutManager or a subclass of
        // it. A result of 0 means the grid is at its top.
        return ((LinearLayoutManager) activity.binding.gifRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static void gifs(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Writes 8 by 8 one-frame GIFs with a 100 ms delay, named g0.gif, g1.gif and so on
            // under DCIM. The colours cycle through the four COLORS, so with 12 files g4 and g8
            // repeat g0's colour.
            TestMedia.gif(TestMedia.storageFile("DCIM/g" + i + ".gif"), 8, 8, 100, TestMedia.COLORS[i % 4]);
        }
    }

    /** Answers a permission request the way the system does. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // The extras carry what a system permission result carries: the names asked and a results
        // array. One result is given, matching the single permission these requests ask for.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The who string routes the result to the activity's permission-result handling rather
        // than to onActivityResult. The idle then lets the dialogs or loading it triggers run.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storagePermissionIsAskedUntilGrantedThenGifsLoad() throws Exception {
        // Only the provider is registered here, not setUpDevice, so read storage starts ungranted
        // and the first start must request it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        gifs(1);
        PackageManager packageManager = app.getPackageManager();
        MainActivity activity = start(null).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The launch asks for exactly one permission, read storage.
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);

        // denied, a rationale may be shown: the rationale dialog, whose OK asks again
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(READ, true);
        // With a rationale allowed, a denial must show the rationale dialog and not the settings
        // dialog. If the rationale dialog were missing, dialog() would return null and the click
        // would throw.
        answer(activity, request, PackageManager.PERMISSION_DENIED);
        assertNull(dialog(activity, "SYSTEM_SETTINGS_DIALOG_TAG"));
        dialog(activity, "READ_STORAGE_RATIONALE_TAG").getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame proves the OK button made a second request rather than the first request
        // being read again.
        assertNotSame(request, again);

        // granted: the GIFs load
        shadowOf(app).grantPermissions(READ);
        // The permission is also granted on the application before answering, so any check made
        // after the result sees it held.
        answer(activity, again, PackageManager.PERMISSION_GRANTED);
        awaitGifs(activity, 1);

        // denied for good on another start: the system-settings dialog opens this app's settings
        shadowOf(app).denyPermissions(READ);
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(READ, false);
        // This is a fresh activity that requests again, because the earlier grant was withdrawn
        // just above.
        MainActivity other = start(null).get();
        request = shadowOf(other).getLastRequestedPermission();
        // With no rationale allowed, the denial counts as permanent, so the settings dialog
        // appears instead of the rationale.
        answer(other, request, PackageManager.PERMISSION_DENIED);
        assertNull(dialog(other, "READ_STORAGE_RATIONALE_TAG"));
        dialog(other, "SYSTEM_SETTINGS_DIALOG_TAG").getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(other).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a package: URI built from its package
        // name.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        // Nothing was granted for this activity, so its grid stays empty.
        assertTrue(other.getGifRecyclerViewAdapter().getItems().isEmpty());
    }

    @Test
    public void gridPlaysEachGifAndShowsThePlaceholderForABrokenOne() throws Exception {
        TestMedia.setUpDevice();
        // These are two valid GIFs of 2 and 3 frames at 100 ms each, plus a text file with a .gif
        // name, so the grid gets three items and one of them cannot decode.
        File two = TestMedia.gif(TestMedia.storageFile("DCIM/two.gif"), 16, 16, 100, TestMedia.COLORS[0], TestMedia.COLORS[1]);
        File three = TestMedia.gif(TestMedia.storageFile("DCIM/three.gif"), 16, 16, 100, TestMedia.COLORS[1], TestMedia.COLORS[2], TestMedia.COLORS[3]);
        File broken = TestMedia.storageFile("DCIM/broken.gif");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a gif".getBytes());
        }
        final MainActivity activity = start(null).get();
        awaitGifs(activity, 3);

        // Maps each valid path to its expected frame count. Entries are removed as they are found,
        // so an empty map at the end shows both GIFs were met exactly once.
        Map<String, Integer> frames = new HashMap<>();
        frames.put(two.getPath(), 2);
        frames.put(three.getPath(), 3);
        int brokenPosition = -1;
        // Grid order is not assumed, so each cell is identified by its Gif's path.
        for (int position = 0; position < 3; position++) {
            final ItemGifBinding cell = cell(activity, position);
            String path = cell.getGif().getUri();
            if (path.equals(broken.getPath())) {
                brokenPosition = position;
                // The broken cell is awaited until it shows some drawable, the placeholder, which
                // must not be an RxGifDrawable.
                await(() -> cell.gifImageView.getDrawable() != null);
                assertFalse(cell.gifImageView.getDrawable() instanceof RxGifDrawable);
                continue;
            }
            await(() -> cell.gifImageView.getDrawable() instanceof RxGifDrawable);
            final RxGifDrawable drawable = (RxGifDrawable) cell.gifImageView.getDrawable();
            // A path that is unknown or met twice gives null here, and unboxing it throws.
            assertEquals((int) frames.remove(path), drawable.getFrameCount());
            assertTrue(drawable.isPlaying());
            final int frame = drawable.getCurrentFrameIndex();
            // Waiting for the frame index to change proves the drawable really advances frames,
            // not just that it reports playing.
            await(() -> drawable.getCurrentFrameIndex() != frame);
        }
        assertTrue(frames.isEmpty());

        // The broken GIF's cell rebound to another GIF and straight back, while that GIF still
        // loads, as the grid rebinds cells when its items change: the other GIF's load, whenever
        // it ends, neither shows in the cell nor counts as loaded there.
        RecyclerView.Adapter adapter = activity.binding.gifRecyclerView.getAdapter();
        RecyclerView.ViewHolder holder = activity.binding.gifRecyclerView.findViewHolderForAdapterPosition(brokenPosition);
        // (brokenPosition + 1) % 3 picks one of the two valid GIFs. For example, broken at 2 binds
        // position 0 and then 2 again.
        adapter.bindViewHolder(holder, (brokenPosition + 1) % 3);
        adapter.bindViewHolder(holder, brokenPosition);
        // Fifty rounds of 20 ms, about one second, give the other GIF's load time to finish. There
        // is no condition to await, because the test checks that nothing changes.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ItemGifBinding rebound = cell(activity, brokenPosition);
        assertFalse(rebound.gifImageView.getDrawable() instanceof RxGifDrawable);
        // The tag records which path finished loading in the cell. It must not name the GIF whose
        // load was overtaken by the rebind.
        assertEquals("", rebound.gifImageView.getTag(R.id.loaded_image_path));
    }

    @Test
    public void cacheFoldersAreEmptiedOnCreateAndOnNewIntent() throws Exception {
        TestMedia.setUpDevice();
        File dir = app.getExternalFilesDir(null);
        final File frame = new File(dir, "ExtractedGifFrames/frame.png");
        final File temp = new File(dir, "TempGifs/temp.gif");
        // kept sits in a subfolder, and the asserts expect it to survive, so only files lying
        // directly in the cache folders are emptied.
        File kept = new File(dir, "TempGifs/sub/kept.gif");
        kept.getParentFile().mkdirs();
        frame.getParentFile().mkdirs();
        for (File file : new File[]{frame, temp, kept}) {
            assertTrue(file.createNewFile());
        }
        ActivityController<MainActivity> controller = start(null);
        // Awaited rather than checked once, since the deletion may finish after start returns.
        await(() -> !frame.exists() && !temp.exists());
        assertTrue(kept.exists());

        assertTrue(frame.createNewFile() && temp.createNewFile());
        // newIntent reaches the running instance, and the files recreated just before must be
        // emptied again.
        controller.newIntent(new Intent(app, MainActivity.class));
        await(() -> !frame.exists() && !temp.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void savedToastShowsOnceAndTheGridScrollsToTop() throws Exception {
        TestMedia.setUpDevice();
        // Twelve GIFs make the grid long enough to scroll away from its top.
        gifs(12);
        Intent intent = new Intent(app, MainActivity.class).putExtra("EXTRA_SAVED_GIF_ID", "id1");
        ActivityController<MainActivity> controller = start(intent);
        // The expected text is the saved-GIF string with the destination folder formatted into it.
        String text = app.getString(R.string.saved_gif_notification, "Pictures/VidPhoto GIF");
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        awaitGifs(controller.get(), 12);

        ShadowToast.reset();
        // recreate keeps the same intent with its saved-GIF extra. No toast then shows, so the
        // extra is acted on once per intent, not once per creation.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        final MainActivity activity = controller.get();
        awaitGifs(activity, 12);
        activity.binding.gifRecyclerView.scrollToPosition(11);
        // Scrolling to 11 moves the first visible position off 0. The await lets that layout
        // happen before the new intent arrives.
        await(() -> firstVisible(activity) > 0);
        // A new saved id arriving through onNewIntent shows the toast again and scrolls the grid
        // back to position 0.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("EXTRA_SAVED_GIF_ID", "id2"));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        await(() -> firstVisible(activity) == 0);
    }

    @Test
    public void rateDialogComesAfterSevenStarts() throws Exception {
        TestMedia.setUpDevice();
        PrefHelper prefs = PrefHelper.getInstance(app);
        prefs.setRated(false);
        // A start that finds count 7 only raises it to 8 without a dialog. The later steps show
        // that starts from a count of 8 bring the dialog up.
        prefs.setOpenCount(7);
        MainActivity activity = start(null).get();
        assertNull(dialog(activity, "rate"));
        assertEquals(8, prefs.getOpenCount());

        // rate now: rated, and the store page opens
        activity = start(null).get();
        // POSITIVE means rate now. It marks the app rated and starts a market details view for
        // this package.
        dialog(activity, "rate").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(prefs.isRated());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());

        // later: the count starts over, not rated
        prefs.setRated(false);
        activity = start(null).get();
        // NEGATIVE resets the count, which then reads 1 after this start, and leaves the app
        // unrated.
        dialog(activity, "rate").getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1, prefs.getOpenCount());
        assertFalse(prefs.isRated());

        // never: rated, nothing opens
        prefs.setOpenCount(8);
        activity = start(null).get();
        // NEUTRAL marks the app rated and starts no activity, which getNextStartedActivity
        // returning null confirms.
        dialog(activity, "rate").getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(prefs.isRated());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Clicks the create button, waits out its debounce and picks the given item of the menu. */
    private static void create(MainActivity activity, int itemId) throws Exception {
        activity.binding.addButton.performClick();
        // The second quick click must be swallowed by the debounce. The popup is also absent right
        // after the idle, which shows the click takes effect only after a delay, so await then
        // waits for the popup.
        activity.binding.addButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popupShown());
        await(MainActivityTest::popupShown);
        // The popup's content view is searched for its ListView, and each row's adapter item is a
        // MenuItem whose id is compared with the one wanted.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // A null view is passed, and the click is dispatched by row position and id.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean popupShown() {
        // Looks at the latest popup shown anywhere in the application. It is null before any popup
        // has appeared.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /**
     * Searches depth first and returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void createMenuPicksImagesOrAVideoAndOpensTheirScreens() throws Exception {
        TestMedia.setUpDevice();
        MainActivity activity = start(null).get();
        ShadowActivity shadow = shadowOf(activity);

        create(activity, R.id.item_create_from_images);
        ShadowActivity.IntentForResult images = shadow.getNextStartedActivityForResult();
        // Request code 4 goes with picking images in MULTI_IMG mode and code 3 with a video in
        // VIDEO mode. The result calls below reuse these codes.
        assertEquals(4, images.requestCode);
        assertEquals(MediaPickerActivity.class.getName(), images.intent.getComponent().getClassName());
        assertEquals(BoxingConfig.Mode.MULTI_IMG, ((BoxingConfig) images.intent.getParcelableExtra("com.bilibili.boxing.Boxing.config")).getMode());
        // Picking from images started exactly one activity for result.
        assertNull(shadow.getNextStartedActivityForResult());

        create(activity, R.id.item_create_from_video);
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(3, video.requestCode);
        assertEquals(BoxingConfig.Mode.VIDEO, ((BoxingConfig) video.intent.getParcelableExtra("com.bilibili.boxing.Boxing.config")).getMode());
        // The two picker starts also sit in the plain started-activity queue. They are drained so
        // the next read is the screen opened by a result.
        shadow.getNextStartedActivity();
        shadow.getNextStartedActivity();

        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", "/a.png"));
        picked.add(new ImageMedia("2", "/b.png"));
        // Two picked images under code 4 open the editor with both media.
        shadow.callOnActivityResult(4, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("com.bilibili.boxing.Boxing.result", picked));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(GifEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getParcelableArrayListExtra("EXTRA_IMAGE_MEDIAS").size());

        picked.clear();
        picked.add(new VideoMedia("3", "/c.mp4"));
        // One picked video under code 3 opens the trimmer with that video.
        shadow.callOnActivityResult(3, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("com.bilibili.boxing.Boxing.result", picked));
        Intent trimmer = shadow.getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), trimmer.getComponent().getClassName());
        assertEquals("/c.mp4", ((VideoMedia) trimmer.getParcelableExtra("EXTRA_VIDEO_ASSET")).getPath());

        // cancelled or empty: nothing opens
        shadow.callOnActivityResult(4, Activity.RESULT_CANCELED, null);
        picked.clear();
        shadow.callOnActivityResult(4, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("com.bilibili.boxing.Boxing.result", picked));
        shadow.callOnActivityResult(3, Activity.RESULT_OK, new Intent());
        // A cancel, an empty list and a result with no list each start nothing. One null check
        // covers all three, because any start would still be queued.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void tappingACellOpensItsDetailAndComingBackScrollsThere() throws Exception {
        TestMedia.setUpDevice();
        gifs(12);
        ActivityController<MainActivity> controller = start(null);
        final MainActivity activity = controller.get();
        awaitGifs(activity, 12);

        // Tapping the cell at 1 starts the detail screen for result with code 1, transition
        // options, the position and the whole list.
        cell(activity, 1).gifImageView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, detail.requestCode);
        assertNotNull(detail.options);
        assertEquals(GifDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1, detail.intent.getIntExtra("EXTRA_GIF_POSITION", -1));
        // The list travels wrapped by Parceler, and Parcels.unwrap restores the Gif objects.
        List<Gif> list = Parcels.unwrap(detail.intent.getParcelableExtra("EXTRA_GIF_LIST"));
        assertEquals(12, list.size());
        assertEquals(cell(activity, 1).getGif().getId(), list.get(1).getId());

        // the detail screen covers this one, then returns with the position it ended on
        controller.pause().stop().restart();
        // The result is received before resume, the order in which a returning activity gets its
        // result.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_GIF_POSITION", 11));
        controller.resume();
        // Position 11 being laid out, with a first visible position above 0, shows the grid
        // scrolled to the position the detail screen reported.
        await(() -> activity.binding.gifRecyclerView.getLayoutManager().findViewByPosition(11) != null);
        assertTrue(firstVisible(activity) > 0);
    }
}
