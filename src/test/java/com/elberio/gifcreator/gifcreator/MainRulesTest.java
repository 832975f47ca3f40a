/*
 * Checks rules beneath the main screen one at a time rather than through whole user flows. The
 * tests cover how the application's RxJava error handler treats undeliverable errors, and how
 * PermissionsPresenter tells a permanent denial from one that allows a rationale. They also check
 * that a loaded GIF list survives activity recreation and how CursorUtilsKt turns media rows into
 * Gif objects. Permission answers come from an RxPermissions subclass built inside the test, so no
 * system dialog takes part.
 */
package com.elberio.gifcreator.gifcreator;

import static com.elberio.gifcreator.TestMedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.provider.MediaStore;

import com.elberio.gifcreator.TestMedia;
import com.elberio.gifcreator.base.PermissionsPresenter;
import com.elberio.gifcreator.databinding.ItemGifBinding;
import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.util.CursorUtilsKt;
import com.elberio.gifcreator.util.PrefHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Rules and error paths the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    @Test
    public void undeliverableRxErrorsAreLoggedUnlessTheyAreRuntimeErrors() throws Throwable {
        RuntimeEnvironment.getApplication(); // the handler is set up with GifCreatorApplication
        Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        // An IOException wrapped once in UndeliverableException is only logged, and nothing is
        // thrown.
        handler.accept(new UndeliverableException(new IOException("closed")));
        // two levels deep: the inner cause decides
        handler.accept(new UndeliverableException(new RuntimeException(new IOException("closed"))));
        // A wrapped IllegalArgumentException and a bare NullPointerException are both rethrown
        // inside an IllegalStateException. Its cause is the inner IllegalArgumentException in the
        // first case and the NullPointerException itself in the second.
        for (Throwable fatal : new Throwable[]{new UndeliverableException(new IllegalArgumentException()), new NullPointerException()}) {
            try {
                handler.accept(fatal);
                // fail throws an AssertionError, which the IllegalStateException catch does not
                // take, so a missing rethrow fails the test.
                fail("rethrown expected for " + fatal);
            } catch (IllegalStateException e) {
                assertTrue(e.getCause() instanceof IllegalArgumentException || e.getCause() == fatal);
            }
        }
    }

    /** RxPermissions answering with the given results, or failing when asked at all. */
    private static RxPermissions answering(MainActivity activity, final Permission... answers) {
        // Only requestEach is replaced, and it emits the given answers in order. With no answers,
        // any request fails the test.
        return new RxPermissions(activity) {
            @Override
            public Observable<Permission> requestEach(String... permissions) {
                if (answers.length == 0) fail("nothing should be requested");
                return Observable.fromArray(answers);
            }
        };
    }

    @Test
    public void permissionDenialIsPermanentOnlyWhenNoPermissionAllowsARationale() {
        TestMedia.setUpDevice();
        PrefHelper.getInstance(RuntimeEnvironment.getApplication()).setRated(true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Read storage is denied with no rationale, and write storage is denied with a rationale
        // allowed, given as Permission(name, granted, shouldShowRequestPermissionRationale).
        final RxPermissions mixed = answering(activity, new Permission(both[0], false, false), new Permission(both[1], false, true));
        new PermissionsPresenter(both, activity, () -> mixed, new CompositeDisposable()).askPermissions();
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        // One permission allowing a rationale is enough for the rationale dialog, and the settings
        // dialog stays away.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("READ_STORAGE_RATIONALE_TAG"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SYSTEM_SETTINGS_DIALOG_TAG"));

        // nothing to ask: no request
        final RxPermissions none = answering(activity);
        // An empty permission array must never reach requestEach, because the answering instance
        // without answers fails the test if asked.
        new PermissionsPresenter(new String[0], activity, () -> none, new CompositeDisposable()).askPermissions();
    }

    @Test
    public void aSingleGifSurvivesRecreationAndOpens() throws Exception {
        TestMedia.setUpDevice();
        PrefHelper.getInstance(RuntimeEnvironment.getApplication()).setRated(true);
        // One GIF with four frames, one per colour.
        TestMedia.gif(TestMedia.storageFile("DCIM/one.gif"), 8, 8, 100, TestMedia.COLORS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the list to load before recreating, so the recreated activity has something to
        // keep.
        await(() -> !controller.get().getGifRecyclerViewAdapter().getItems().isEmpty());
        controller.recreate();
        MainActivity activity = controller.get();
        // The list is checked straight after recreate, without waiting, so it must already be
        // there when the new activity's creation ends.
        assertEquals(1, activity.getGifRecyclerViewAdapter().getItems().size());
        await(() -> activity.binding.gifRecyclerView.getChildCount() > 0);
        ((ItemGifBinding) DataBindingUtil.getBinding(activity.binding.gifRecyclerView.getChildAt(0))).gifImageView.performClick();
        // Tapping the only cell of the recreated activity must still start the detail screen for
        // result.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cursorRowsBecomeGifsAndAClosedCursorIsRefused() {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        // An empty cursor gives an empty list.
        assertTrue(CursorUtilsKt.getToGifList(cursor).isEmpty());
        // Ids are stored as numbers and come back as strings in row order, 7 then 3, not sorted.
        cursor.addRow(new Object[]{7, "/a.gif"});
        cursor.addRow(new Object[]{3, "/b.gif"});
        List<Gif> gifs = CursorUtilsKt.getToGifList(cursor);
        assertEquals(2, gifs.size());
        assertEquals("/a.gif", gifs.get(0).getUri());
        assertEquals("7", gifs.get(0).getId());
        assertEquals("3", gifs.get(1).getId());
        cursor.close();
        try {
            // Reading a closed cursor throws IllegalStateException, and the conversion lets it
            // through instead of returning a list.
            CursorUtilsKt.getToGifList(cursor);
            fail("closed cursor accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
