/*
 * Stand-in for wseemann.media.FFmpegMediaMetadataRetriever (its ffmpeg is native Android code):
 * reads an MP4/H.264 video's size and frames with JCodec.
 */
package wseemann.media;

import android.graphics.Bitmap;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.AWTUtil;

public class FFmpegMediaMetadataRetriever {
    /** The frame at the time, decoded from the key frame before it. */
    public static final int OPTION_CLOSEST = 3;

    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";

    private SeekableByteChannel channel;
    private FrameGrab frameGrab;

    /**
     * Opens the video file; throws IllegalArgumentException when it cannot be read as a video.
     */
    public synchronized void setDataSource(String path) {
        release();
        try {
            channel = NIOUtils.readableChannel(new File(path));
            frameGrab = FrameGrab.createFrameGrab(channel);
        } catch (IOException | JCodecException | RuntimeException e) {
            release();
            throw new IllegalArgumentException("Cannot read the video " + path, e);
        }
    }

    /**
     * Returns the value of the key as a string, or null for a key it does not know.
     */
    public synchronized String extractMetadata(String key) {
        Size size = frameGrab.getVideoTrack().getMeta().getVideoCodecMeta().getSize();
        if (METADATA_KEY_VIDEO_WIDTH.equals(key)) {
            return String.valueOf(size.getWidth());
        } else if (METADATA_KEY_VIDEO_HEIGHT.equals(key)) {
            return String.valueOf(size.getHeight());
        }
        return null;
    }

    /**
     * Returns the frame closest to the time (in microseconds; every option seeks precisely), scaled
     * to width x height, or null when the video has no frame there.
     */
    public synchronized Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        Picture picture;
        try {
            double seconds = timeUs / 1000000.0;
            frameGrab.seekToSecondPrecise(seconds);
            picture = frameGrab.getNativeFrame();
        } catch (IOException | JCodecException e) {
            return null;
        }
        if (picture == null) {
            return null;
        }

        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(AWTUtil.toBufferedImage(picture), 0, 0, width, height, null);
        graphics.dispose();

        int[] pixels = scaled.getRGB(0, 0, width, height, null, 0, width);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public synchronized void release() {
        frameGrab = null;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
            channel = null;
        }
    }
}
