/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable of android-gif-drawable (its decoder is native
 * Android code): a Drawable showing the current frame of a GifDecoder. Frames are rendered on a
 * ScheduledThreadPoolExecutor, each after the shown frame's delay, and shown on the main thread.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifDrawable extends Drawable {
    /** Delays this short are shown as 100 ms, as browsers do. */
    private static final int MIN_FRAME_DURATION = 20;
    private static final int DEFAULT_FRAME_DURATION = 100;

    private final GifDecoder decoder;
    private final ScheduledThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap frameBitmap;
    private volatile boolean recycled;
    // The fields below are used on the main thread only
    private boolean playing;
    private int currentFrame;
    /** Bumped to drop a scheduled frame that should no longer be shown. */
    private int generation;
    private boolean seekPending;
    private ScheduledFuture<?> pendingRender;

    /**
     * Decodes the first frame at once. The frame bitmap of oldDrawable is taken over when it has
     * the same size, and oldDrawable is then recycled. The frames render on the executor.
     */
    public GifDrawable(InputSource source, GifOptions options, GifDrawable oldDrawable,
            ScheduledThreadPoolExecutor executor) throws IOException {
        decoder = new GifDecoder(source, options);
        int[] firstFrame;
        try {
            firstFrame = decoder.renderFrame(0);
        } catch (IOException | RuntimeException e) {
            decoder.recycle();
            throw e;
        }

        Bitmap bitmap = oldDrawable == null ? null : oldDrawable.takeBitmap(decoder.getWidth(), decoder.getHeight());
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            final GifDrawable reused = oldDrawable;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reused.recycle();
                }
            });
        }
        bitmap.setPixels(firstFrame, 0, decoder.getWidth(), 0, 0, decoder.getWidth(), decoder.getHeight());
        frameBitmap = bitmap;
        this.executor = executor;
    }

    private synchronized Bitmap takeBitmap(int width, int height) {
        Bitmap bitmap = frameBitmap;
        if (recycled || bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            return null;
        }
        frameBitmap = null;
        return bitmap;
    }

    public void start() {
        if (recycled || playing) {
            return;
        }
        playing = true;
        onPlayingChanged(true);
        if (!seekPending && decoder.getNumberOfFrames() > 1) {
            scheduleRender((currentFrame + 1) % decoder.getNumberOfFrames(), frameDuration(currentFrame));
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        if (!seekPending) {
            cancelRender();
        }
        onPlayingChanged(false);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Shows the frame as soon as it is rendered; a playing drawable goes on from there.
     */
    public void seekToFrame(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= decoder.getNumberOfFrames()) {
            throw new IndexOutOfBoundsException("Frame " + frameIndex + " of " + decoder.getNumberOfFrames());
        }
        if (!recycled) {
            seekPending = true;
            scheduleRender(frameIndex, 0);
        }
    }

    public int getCurrentFrameIndex() {
        return currentFrame;
    }

    public int getNumberOfFrames() {
        return decoder.getNumberOfFrames();
    }

    /**
     * Stops the animation and frees the decoder and the frame bitmap; the drawable then draws
     * nothing.
     */
    public void recycle() {
        if (recycled) {
            return;
        }
        stop();
        recycled = true;
        cancelRender();
        decoder.recycle();
        Bitmap bitmap;
        synchronized (this) {
            bitmap = frameBitmap;
            frameBitmap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /** Called on the main thread when a frame is shown, or with -1 when a frame failed to decode. */
    protected void onFrameChanged(int frameIndex) {
    }

    /** Called on the main thread when the animation starts or stops. */
    protected void onPlayingChanged(boolean playing) {
    }

    private int frameDuration(int frameIndex) {
        int duration = decoder.getFrameDuration(frameIndex);
        return duration < MIN_FRAME_DURATION ? DEFAULT_FRAME_DURATION : duration;
    }

    private void cancelRender() {
        generation++;
        if (pendingRender != null) {
            pendingRender.cancel(false);
            pendingRender = null;
        }
    }

    private void scheduleRender(final int frameIndex, long delayMillis) {
        cancelRender();
        final int token = generation;
        // A pool that was shut down with a DiscardPolicy drops the task
        pendingRender = executor.schedule(new Runnable() {
            @Override
            public void run() {
                int[] pixels;
                try {
                    pixels = decoder.renderFrame(frameIndex);
                } catch (Exception e) {
                    pixels = null;
                }
                final int[] framePixels = pixels;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == generation && !recycled) {
                            showFrame(frameIndex, framePixels);
                        }
                    }
                });
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void showFrame(int frameIndex, int[] pixels) {
        pendingRender = null;
        seekPending = false;
        Bitmap bitmap = frameBitmap;
        if (bitmap == null) {
            // The bitmap was handed to a new drawable
            return;
        }
        if (pixels == null) {
            stop();
            onFrameChanged(-1);
            return;
        }
        bitmap.setPixels(pixels, 0, decoder.getWidth(), 0, 0, decoder.getWidth(), decoder.getHeight());
        currentFrame = frameIndex;
        invalidateSelf();
        onFrameChanged(frameIndex);
        if (playing && decoder.getNumberOfFrames() > 1) {
            scheduleRender((frameIndex + 1) % decoder.getNumberOfFrames(), frameDuration(frameIndex));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = frameBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
