package com.elberio.gifcreator.gifdrawable;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifOptions;
import pl.droidsonroids.gif.InputSource;

/**
 * A GIF drawable that publishes its playing state and the shown frame. Both streams emit on the
 * main thread, where the drawable is started, stopped and seeked.
 */
public class RxGifDrawable extends GifDrawable {
    private final BehaviorRelay<Boolean> playingRelay = BehaviorRelay.createDefault(false);
    private final PublishRelay<Integer> frameRelay = PublishRelay.create();

    private RxGifDrawable(InputSource source, GifOptions options, GifDrawable oldDrawable,
                          ScheduledThreadPoolExecutor threadPool) throws IOException {
        super(source, options, oldDrawable, threadPool);
    }

    public int getFrameCount() {
        return getNumberOfFrames();
    }

    public void setFrame(int frameIndex) {
        seekToFrame(frameIndex);
    }

    /**
     * Emits the current playing state on subscription, then each change.
     */
    public Observable<Boolean> observePlaying() {
        return playingRelay.hide();
    }

    /**
     * Emits the index of each frame shown from now on, or -1 when a frame failed to decode.
     */
    public Observable<Integer> observeFrame() {
        return frameRelay.hide();
    }

    @Override
    protected void onPlayingChanged(boolean playing) {
        playingRelay.accept(playing);
    }

    @Override
    protected void onFrameChanged(int frameIndex) {
        frameRelay.accept(frameIndex);
    }

    public static class RxGifDrawableBuilder {
        private ScheduledThreadPoolExecutor threadPool;
        private GifDrawable oldDrawable;
        private int sampleSize = 1;
        private String path;

        /**
         * The pool that renders the frames.
         */
        public RxGifDrawableBuilder threadPool(ScheduledThreadPoolExecutor threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        /**
         * A drawable that is no longer shown: its frame bitmap is reused when the size matches,
         * and it is recycled.
         */
        public RxGifDrawableBuilder with(GifDrawable oldDrawable) {
            this.oldDrawable = oldDrawable;
            return this;
        }

        public RxGifDrawableBuilder sampleSize(int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }

        /**
         * The frames render on the given thread pool, so the count changes nothing here.
         */
        public RxGifDrawableBuilder threadsCount(int threadsCount) {
            return this;
        }

        public RxGifDrawableBuilder from(String path) {
            this.path = path;
            return this;
        }

        public RxGifDrawable build() throws IOException {
            GifOptions options = new GifOptions();
            options.setInSampleSize(sampleSize);
            return new RxGifDrawable(new InputSource.FileSource(path), options, oldDrawable, threadPool);
        }
    }
}
