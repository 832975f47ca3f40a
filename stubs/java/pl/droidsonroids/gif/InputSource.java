/*
 * Stand-in for pl.droidsonroids.gif.InputSource of android-gif-drawable (its decoder is native
 * Android code): the source a GifDecoder reads, opened as a javax.imageio stream.
 */
package pl.droidsonroids.gif;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public abstract class InputSource {

    abstract ImageInputStream open() throws IOException;

    /**
     * A GIF file given by its path.
     */
    public static class FileSource extends InputSource {
        private final String path;

        public FileSource(String path) {
            this.path = path;
        }

        @Override
        ImageInputStream open() throws IOException {
            return new FileImageInputStream(new File(path));
        }
    }
}
