/*
 * Stand-in for pl.droidsonroids.gif.GifOptions of android-gif-drawable (its decoder is native
 * Android code): how a GifDecoder decodes.
 */
package pl.droidsonroids.gif;

public class GifOptions {
    int inSampleSize = 1;

    /**
     * Frames are decoded at 1/inSampleSize of the GIF's width and height.
     */
    public void setInSampleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }
}
