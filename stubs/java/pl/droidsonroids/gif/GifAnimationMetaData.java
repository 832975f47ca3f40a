/*
 * Stand-in for pl.droidsonroids.gif.GifAnimationMetaData of android-gif-drawable (its decoder is
 * native Android code): the GIF's size, read from its header without decoding a frame.
 */
package pl.droidsonroids.gif;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class GifAnimationMetaData {
    private final int width;
    private final int height;

    public GifAnimationMetaData(String filePath) throws IOException {
        byte[] header = new byte[10];
        try (DataInputStream input = new DataInputStream(new FileInputStream(filePath))) {
            input.readFully(header);
        }
        String signature = new String(header, 0, 6, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("Not a GIF file: " + filePath);
        }
        // The logical screen width and height follow the signature, little-endian
        width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
