/*
 * Boots the app under Robolectric with native graphics, so the manifest's application class is
 * created before MainActivity. The test checks that the toolbar, GIF list and add button are
 * visible and that the banner container holds exactly one AdView. It then prints every shown text
 * and renders the decor view into a PNG for a person to look at. Neither the texts nor the picture
 * is compared.
 */
package com.elberio.gifcreator.gifcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberio.gifcreator.databinding.ActivityMainBinding;
import com.elberio.gifcreator.GifCreatorApplication;
import com.elberio.gifcreator.TestMedia;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android does (GifCreatorApplication from the manifest, then the launcher
 * MainActivity), prints the texts it shows and writes a picture of the main screen to
 * app/target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsOnTheMainScreen() throws Exception {
        // The device setup has to run before the activity is built.
        TestMedia.setUpDevice();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Work posted during setup runs here, so the layout is settled before visibility is read.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        // The application is the class named in the manifest, not a default Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GifCreatorApplication);

        ActivityMainBinding binding = activity.binding;
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertEquals(View.VISIBLE, binding.toolbar.getVisibility());
        assertEquals(View.VISIBLE, binding.gifRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, binding.addButton.getVisibility());
        // The banner's container stays hidden until an ad loads, which the ads stand-in never does
        assertEquals(View.GONE, binding.adsBannerLayout.getVisibility());
        // Exactly one child, and it is the AdView, even while its container stays hidden.
        assertEquals(1, binding.adsBannerLayout.getChildCount());
        assertTrue(binding.adsBannerLayout.getChildAt(0) instanceof AdView);

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view only has a size because setup attached and laid out the window. Native
        // graphics mode makes draw write real pixels into this bitmap.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path resolves against the process working directory, and the target folder
        // must already exist or FileOutputStream throws.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen picture: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints each visible TextView, subclasses such as buttons
     * included. isShown also checks the ancestors, so a hidden subtree prints nothing even though
     * its groups are still walked.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Shown text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
