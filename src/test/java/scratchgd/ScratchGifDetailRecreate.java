package scratchgd;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elberio.gifcreator.gifdetail.GifDetailActivity;
import com.elberio.gifcreator.media.MediaScanner;
import com.elberio.gifcreator.media.MediaScannerRequest;
import com.elberio.gifcreator.media.MediaScannerResult;
import com.elberio.gifcreator.model.GifSettings;

import host.mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchGifDetailRecreate {

    @Test
    @org.robolectric.annotation.Config(application = android.app.Application.class)
    public void scan() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File f = new File(Environment.getExternalStorageDirectory(), "a.gif");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "gif", f);
        MediaScanner s = MediaScanner.newInstance(RuntimeEnvironment.getApplication());
        List<MediaScannerResult> results = new ArrayList<>();
        s.getResults().subscribe(results::add);
        s.scan(new MediaScannerRequest(f.getPath(), "image/gif", "10"));
        s.scan(new MediaScannerRequest(new File(f.getParent(), "missing.gif").getPath(), "image/gif", "11"));
        for (int i = 0; i < 100 && results.size() < 2; i++) Thread.sleep(20);
        System.out.println("RESULTS " + results);
        s.shutdown();
    }

    @Test
    public void createAndSave() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> frames = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff000000 | (i * 0x404040));
            File f = new File(app.getCacheDir(), "f" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            frames.add(f.getPath());
        }
        Intent intent = new Intent(app, GifDetailActivity.class);
        intent.putExtra("EXTRA_GIF_FRAMES_LIST", Parcels.wrap(frames));
        intent.putExtra("EXTRA_GIF_SETTINGS", Parcels.wrap(new GifSettings(400, 300, 100)));
        ActivityController<GifDetailActivity> c = Robolectric.buildActivity(GifDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        System.out.println("BEFORE items " + c.get().getGifRecyclerViewAdapter().getItems().size() + " progress " + c.get().getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_FRAGMENT_TAG") + " frag " + c.get().getRetainedFragment());
        c.recreate();
        System.out.println("AFTER frag " + c.get().getRetainedFragment());
        GifDetailActivity a = c.get();
        File temp = new File(a.getExternalFilesDir(null), "TempGifs");
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (a.getGifRecyclerViewAdapter().getItems().size() > 0) break;
            Thread.sleep(20);
        }
        System.out.println("RECREATED ITEMS " + a.getGifRecyclerViewAdapter().getItems().size() + " created " + a.getRetainedFragment().isCreatingGifTaskFinished()
                + " temp " + Arrays.toString(temp.list()) + " progress " + a.getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_FRAGMENT_TAG"));
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("later progress " + a.getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_FRAGMENT_TAG"));
        com.afollestad.materialdialogs.MaterialDialog md = a.getProgressDialog(); System.out.println("CONTENT " + (md == null ? null : md.getContentView().getText()));
        File gif = new File(temp, temp.list()[0]);
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader r = ImageIO.getImageReadersByFormatName("gif").next();
            r.setInput(in);
            System.out.println("FRAMES " + r.getNumImages(true) + " size " + r.getWidth(0) + "x" + r.getHeight(0));
            javax.imageio.metadata.IIOMetadataNode root = (javax.imageio.metadata.IIOMetadataNode) r.getImageMetadata(1).getAsTree("javax_imageio_gif_image_1.0");
            System.out.println("DELAY " + ((javax.imageio.metadata.IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        }
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        android.view.MenuItem save = new org.robolectric.fakes.RoboMenuItem(com.elberio.equalizer.R.id.item_save);
        System.out.println("SAVE item " + save + " enabled " + save.isEnabled());
        a.onOptionsItemSelected(save);
        for (int i = 0; i < 200 && !a.isFinishing(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VidPhoto GIF");
        System.out.println("FINISHING " + a.isFinishing() + " gallery " + Arrays.toString(gallery.list()) + " temp " + Arrays.toString(temp.list())
                + " next " + shadowOf(a).getNextStartedActivity() + " result " + shadowOf(a).getResultCode() + " controls " + a.getGifViewModel().getControlsEnabled());
    }
}
