/*
 * Builds a new NV21 buffer by finding, for each output pixel, the source pixel that lands there.
 * It does this first for the full-size Y plane, then for the half-size grid of interleaved VU
 * pairs, with source serving both planes at their own sizes. The input array is not modified.
 */
package app.camera;

/** Rotates (clockwise) and optionally mirrors an NV21 frame. */
public final class YuvRotator {

    /**
     * rotation is 0, 90, 180 or 270; at 90 and 270 the result is height wide and width high.
     * mirror flips the rotated frame horizontally.
     */
    public static byte[] rotate(byte[] nv21, int width, int height, int rotation, boolean mirror) {
        boolean swap = rotation == 90 || rotation == 270;
        int outWidth = swap ? height : width;
        int outHeight = swap ? width : height;
        // Same length as the input, because rotating only moves bytes.
        byte[] out = new byte[nv21.length];
        // In both buffers, the VU plane starts right after these width*height Y bytes.
        int frameSize = width * height;
        // Y plane
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                out[y * outWidth + x] = nv21[source(x, y, width, height, outWidth, rotation, mirror)];
            }
        }
        // interleaved VU plane at half resolution
        int cw = width / 2, ch = height / 2, outCw = outWidth / 2, outCh = outHeight / 2;
        for (int y = 0; y < outCh; y++) {
            for (int x = 0; x < outCw; x++) {
                int src = frameSize + 2 * source(x, y, cw, ch, outCw, rotation, mirror);
                int dst = frameSize + 2 * (y * outCw + x);
                out[dst] = nv21[src];
                out[dst + 1] = nv21[src + 1];
            }
        }
        return out;
    }

    /** Index in a width x height plane of the pixel that lands on (x, y) of the output. */
    private static int source(int x, int y, int width, int height, int outWidth, int rotation,
                              boolean mirror) {
        if (mirror) {
            // Mirroring is applied to output coordinates before the rotation is undone, so the
            // flip acts on the already rotated image.
            x = outWidth - 1 - x;
        }
        int sx, sy;
        switch (rotation) {
            case 90:
                sx = y;
                // For example, with a 4x2 frame at 90, the output is 2 wide and 4 high; output
                // (0,0) gives sx=0 and sy=2-1-0=1, so it reads source index 4, the bottom-left
                // pixel.
                sy = height - 1 - x;
                break;
            case 180:
                sx = width - 1 - x;
                sy = height - 1 - y;
                break;
            case 270:
                sx = width - 1 - y;
                sy = x;
                break;
            // Any rotation other than 90, 180 or 270 copies the plane unrotated.
            default:
                sx = x;
                sy = y;
                break;
        }
        return sy * width + sx;
    }
}
