/*
 * Stand-in for pl.droidsonroids.gif.GifDecoder of android-gif-drawable (its decoder is native
 * Android code): decodes the GIF's frames with javax.imageio and composites each onto the
 * logical screen according to the previous frame's disposal method.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class GifDecoder {
    private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";
    private static final String STREAM_FORMAT = "javax_imageio_gif_stream_1.0";

    private final ImageInputStream stream;
    private final ImageReader reader;
    private final int screenWidth;
    private final int screenHeight;
    private final int sampleSize;
    private final int[] left;
    private final int[] top;
    private final int[] durations;
    private final String[] disposals;
    /** The logical screen with frames up to renderedIndex drawn on it. */
    private final int[] screen;
    /** The screen as it was before the last "restoreToPrevious" frame was drawn. */
    private int[] previous;
    private int renderedIndex = -1;
    private boolean recycled;

    public GifDecoder(InputSource source, GifOptions options) throws IOException {
        sampleSize = options.inSampleSize;
        stream = source.open();
        reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(stream, false, false);
            int count = reader.getNumImages(true);
            IIOMetadataNode screenNode = child(
                    (IIOMetadataNode) reader.getStreamMetadata().getAsTree(STREAM_FORMAT),
                    "LogicalScreenDescriptor");
            screenWidth = Integer.parseInt(screenNode.getAttribute("logicalScreenWidth"));
            screenHeight = Integer.parseInt(screenNode.getAttribute("logicalScreenHeight"));
            screen = new int[screenWidth * screenHeight];
            left = new int[count];
            top = new int[count];
            durations = new int[count];
            disposals = new String[count];
            for (int i = 0; i < count; i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree(IMAGE_FORMAT);
                IIOMetadataNode descriptor = child(root, "ImageDescriptor");
                left[i] = Integer.parseInt(descriptor.getAttribute("imageLeftPosition"));
                top[i] = Integer.parseInt(descriptor.getAttribute("imageTopPosition"));
                IIOMetadataNode control = child(root, "GraphicControlExtension");
                // The delay is stored in hundredths of a second
                durations[i] = control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
                disposals[i] = control == null ? "none" : control.getAttribute("disposalMethod");
            }
        } catch (IOException | RuntimeException e) {
            reader.dispose();
            stream.close();
            throw e instanceof IOException ? (IOException) e : new IOException("Cannot decode the GIF", e);
        }
    }

    private static IIOMetadataNode child(IIOMetadataNode node, String name) {
        return (IIOMetadataNode) node.getElementsByTagName(name).item(0);
    }

    /** The width of the decoded frames, after subsampling. */
    public int getWidth() {
        return Math.max(1, screenWidth / sampleSize);
    }

    /** The height of the decoded frames, after subsampling. */
    public int getHeight() {
        return Math.max(1, screenHeight / sampleSize);
    }

    public int getNumberOfFrames() {
        return durations.length;
    }

    /** How long the frame is shown, in milliseconds, as the GIF stores it. */
    int getFrameDuration(int frameIndex) {
        // The library's GifDecoder makes this method public, but this stub makes it
        // package-private, so only code in this package can read a frame's delay.
        return durations[frameIndex];
    }

    /**
     * Draws the frame into the top left getWidth() x getHeight() pixels of the bitmap.
     */
    public void seekToFrame(int frameIndex, Bitmap buffer) throws IOException {
        buffer.setPixels(renderFrame(frameIndex), 0, getWidth(), 0, 0, getWidth(), getHeight());
    }

    /**
     * Returns the frame's pixels (ARGB, getWidth() x getHeight()).
     */
    synchronized int[] renderFrame(int frameIndex) throws IOException {
        if (recycled) {
            throw new IOException("The decoder is recycled");
        }
        if (frameIndex < 0 || frameIndex >= durations.length) {
            throw new IndexOutOfBoundsException("Frame " + frameIndex + " of " + durations.length);
        }
        if (frameIndex < renderedIndex) {
            renderedIndex = -1;
        }
        while (renderedIndex < frameIndex) {
            if (renderedIndex < 0) {
                Arrays.fill(screen, 0);
            } else {
                dispose(renderedIndex);
            }
            renderedIndex++;
            if ("restoreToPrevious".equals(disposals[renderedIndex])) {
                previous = screen.clone();
            }
            draw(renderedIndex);
        }
        return sample();
    }

    private void dispose(int frameIndex) throws IOException {
        if ("restoreToBackgroundColor".equals(disposals[frameIndex])) {
            // The frame's area becomes transparent
            int width = reader.getWidth(frameIndex);
            int height = reader.getHeight(frameIndex);
            for (int y = top[frameIndex]; y < Math.min(screenHeight, top[frameIndex] + height); y++) {
                int row = y * screenWidth;
                Arrays.fill(screen, row + Math.min(screenWidth, left[frameIndex]),
                        row + Math.min(screenWidth, left[frameIndex] + width), 0);
            }
        } else if ("restoreToPrevious".equals(disposals[frameIndex]) && previous != null) {
            System.arraycopy(previous, 0, screen, 0, screen.length);
        }
    }

    private void draw(int frameIndex) throws IOException {
        BufferedImage image = reader.read(frameIndex);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        for (int y = 0; y < height && top[frameIndex] + y < screenHeight; y++) {
            for (int x = 0; x < width && left[frameIndex] + x < screenWidth; x++) {
                int pixel = pixels[y * width + x];
                // Transparent pixels leave the screen below them visible
                if (pixel >>> 24 != 0) {
                    screen[(top[frameIndex] + y) * screenWidth + left[frameIndex] + x] = pixel;
                }
            }
        }
    }

    private int[] sample() {
        if (sampleSize == 1) {
            return screen.clone();
        }
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = screen[y * sampleSize * screenWidth + x * sampleSize];
            }
        }
        return pixels;
    }

    /**
     * Closes the GIF; no frame can be decoded afterwards.
     */
    public synchronized void recycle() {
        if (!recycled) {
            recycled = true;
            reader.dispose();
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
