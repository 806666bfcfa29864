/*
 * Computes a camera frame buffer's byte size from the format's bits per pixel.
 */
package app.camera;

import android.graphics.ImageFormat;

/** Sizes of camera frame buffers. */
public final class ImageFormats {

    /** Bytes needed for one frame of the given format and size. */
    public static int getBufferSize(int format, int width, int height) {
        // The multiplication comes before the division so that fractional bytes per pixel are not
        // lost. For example, NV21 is 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800
        // bytes.
        return width * height * ImageFormat.getBitsPerPixel(format) / 8;
    }
}
