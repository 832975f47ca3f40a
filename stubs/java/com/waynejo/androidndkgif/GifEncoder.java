/*
 * Stand-in for com.waynejo.androidndkgif.GifEncoder (android-ndk-gif, served nowhere): writes an
 * animated, endlessly looping GIF frame by frame with javax.imageio's GIF writer.
 */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

public class GifEncoder {
    private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";

    /**
     * How the colour palette is chosen. javax.imageio builds one palette per frame in one way,
     * so every type encodes alike here.
     */
    public enum EncodingType {
        ENCODING_TYPE_FAST
    }

    private ImageWriter writer;
    private ImageOutputStream output;
    private boolean firstFrame;

    /**
     * Creates the GIF file at the path. The frames come at the GIF's width x height.
     */
    public void init(int width, int height, String path, EncodingType encodingType) throws IOException {
        output = new FileImageOutputStream(new File(path));
        writer = ImageIO.getImageWritersByFormatName("gif").next();
        writer.setOutput(output);
        writer.prepareWriteSequence(null);
        firstFrame = true;
    }

    /**
     * The writer encodes on the calling thread, so the count changes nothing here.
     */
    public void setThreadCount(int threadCount) {
    }

    /**
     * Appends the bitmap, shown for delayMs milliseconds.
     */
    public void encodeFrame(Bitmap bitmap, int delayMs) throws IOException {
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());

        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(IMAGE_FORMAT);
        IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
        control.setAttribute("disposalMethod", "none");
        // The GIF stores the delay in hundredths of a second
        control.setAttribute("delayTime", String.valueOf(Math.round(delayMs / 10f)));
        if (firstFrame) {
            // The NETSCAPE2.0 extension with a loop count of 0 repeats the animation forever
            IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
            IIOMetadataNode extension = new IIOMetadataNode("ApplicationExtension");
            extension.setAttribute("applicationID", "NETSCAPE");
            extension.setAttribute("authenticationCode", "2.0");
            extension.setUserObject(new byte[] {1, 0, 0});
            extensions.appendChild(extension);
            root.appendChild(extensions);
            firstFrame = false;
        }
        metadata.setFromTree(IMAGE_FORMAT, root);
        writer.writeToSequence(new IIOImage(image, null, metadata), null);
    }

    /**
     * Finishes the GIF and closes its file.
     */
    public void close() throws IOException {
        writer.endWriteSequence();
        output.close();
        writer.dispose();
    }
}
