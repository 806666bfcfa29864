/*
 * Converts face rectangles between preview-frame and display coordinates for camera rotations of
 * 0, 90, 180 and 270 degrees, and mirrors and turns detected bounds in place. mapRect multiplies
 * by the smaller of the two preview-to-display size ratios and then shifts by a zoom offset in
 * preview units. mapRectF divides by that same ratio and shifts in display units. All three
 * methods are static and keep no state, and a rotation outside the four handled values skips the
 * coordinate swap.
 */
package app.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/** Transforms face rectangles related to the device display resolution and orientation. */
public class FaceRectMapper {
    /** Transforms Rect to the display coordinate system. */
    public static Rect mapRect(int previewWidth, int previewHeight,
            int displayWidth, int displayHeight,
            float zoomRatioX, float zoomRatioY, Rect inputRect, int rotation) {
        // Ratios of preview size to display size. For 90 and 270 the display sides are swapped
        // below, and the smaller ratio becomes one uniform scale so the aspect is kept.
        float xRatio = (float)previewWidth / (float)displayWidth;
        float yRatio = (float)previewHeight / (float)displayHeight;
        float left = inputRect.left;
        float top = inputRect.top;
        float right = inputRect.right;
        float bottom = inputRect.bottom;
        float xOffset;
        float yOffset;
        // Each case rewrites the edges so that left stays below right and top below bottom after
        // the half or quarter turn. Any other rotation value keeps the edges and ratios set above.
        switch (rotation) {
            case 90:
                xRatio = (float)previewWidth / (float)displayHeight;
                yRatio = (float)previewHeight / (float)displayWidth;
                left = inputRect.top;
                top = (float)displayWidth - inputRect.right;
                right = inputRect.bottom;
                bottom = (float)displayWidth - inputRect.left;
                break;
            // A half turn within the display: a 1080x1920 display and input (100,200,300,500) give
            // (780,1420,980,1720).
            case 180:
                left = (float)displayWidth - inputRect.right;
                top = (float)displayHeight - inputRect.bottom;
                right = left + inputRect.width();
                bottom = top + inputRect.height();
                break;
            case 270:
                xRatio = (float)previewWidth / (float)displayHeight;
                yRatio = (float)previewHeight / (float)displayWidth;
                left = (float)displayHeight - inputRect.bottom;
                top = inputRect.left;
                right = left + inputRect.height();
                bottom = top + inputRect.width();
        }
        // Uniform scale: a 640x480 preview on a 1080x1920 display at rotation 0 gives ratios of
        // about 0.59 and 0.25, so 0.25 is used.
        float scale = xRatio < yRatio ? xRatio : yRatio;
        int viewLeft = (int) (left * scale);
        int viewTop = (int) (top * scale);
        int viewRight = (int) (right * scale);
        int viewBottom = (int) (bottom * scale);
        Rect rect = new Rect(viewLeft, viewTop, viewRight, viewBottom);
        // Centering shift for zoom: previewWidth 640 with zoomRatioX 1.25 gives delta -160 and
        // xOffset 80, while a ratio of 1 gives no shift.
        float delta = (float)previewWidth - (float)previewWidth * zoomRatioX;
        xOffset = -(int)delta / 2;
        delta = (float)previewHeight - (float)previewHeight * zoomRatioY;
        yOffset = -(int)delta / 2;
        // for 90 and 270 the zoom offsets are applied to swapped axes
        if (rotation == 90 || rotation == 270) {
            rect.offset((int)yOffset, (int)xOffset);
        } else {
            rect.offset((int)xOffset, (int)yOffset);
        }
        return rect;
    }

    public static RectF mapRectF(int previewWidth, int previewHeight, int displayWidth, int displayHeight,
            float zoomRatioX, float zoomRatioY, RectF inputRect, int rotation) {
        float xRatio = (float) previewWidth / (float) displayWidth;
        float yRatio = (float) previewHeight / (float) displayHeight;
        float left = inputRect.left;
        float top = inputRect.top;
        float right = inputRect.right;
        float bottom = inputRect.bottom;
        switch (rotation) {
            case 90:
                xRatio = (float)previewWidth / (float)displayHeight;
                yRatio = (float)previewHeight / (float)displayWidth;
                left = previewHeight - bottom;
                top = inputRect.left;
                right = previewHeight - inputRect.top;
                bottom = inputRect.right;
                break;
            case 180:
                left = (float)previewWidth - inputRect.right;
                top = (float)previewHeight - inputRect.bottom;
                right = left + inputRect.width();
                bottom = top + inputRect.height();
                break;
            case 270:
                xRatio = (float)previewWidth / (float)displayHeight;
                yRatio = (float)previewHeight / (float)displayWidth;
                left = inputRect.top;
                top = (float)previewWidth - inputRect.right;
                right = left + inputRect.height();
                bottom = top + inputRect.width();
        }
        float scale = xRatio < yRatio ? xRatio : yRatio;
        // Divides by the scale where mapRect multiplies, so the size conversion here runs the
        // other way.
        RectF rect = new RectF(left / scale, top / scale, right / scale, bottom / scale);
        // The zoom shift is in display units here: displayWidth 1080 with zoomRatioX 1.1 gives
        // (1080 - 1188) / 2 = -54.
        float zoomOffsetX = (displayWidth - displayWidth * zoomRatioX) / 2.0f;
        float zoomOffsetY = (displayHeight - displayHeight * zoomRatioY) / 2.0f;
        rect.offset(zoomOffsetX, zoomOffsetY);
        return rect;
    }

    /**
     * Mutates bounds in place, first with an optional horizontal flip and then with the
     * orientation turn, both sized by the unrotated width and height.
     */
    public static void mirrorAndRotate(int width, int height, RectF bounds, int orientation, boolean mirror) {
        if (mirror) {
            float centerY;
            float centerX;
            Matrix matrix = new Matrix();
            // For 90 and 270 the flip center uses the swapped sides, so the mirror axis is x =
            // height / 2.
            if (orientation == 0 || orientation == 180) {
                centerX = (float)width / 2.0f;
                centerY = (float)height / 2.0f;
            } else {
                centerX = (float)height / 2.0f;
                centerY = (float)width / 2.0f;
            }
            // A scale of -1 around centerX reflects x, so with centerX 320 an edge at 100 moves to
            // 540. Matrix.mapRect re-sorts the edges, so left stays smaller than right.
            matrix.setScale(-1.0f, 1.0f, centerX, centerY);
            matrix.mapRect(bounds);
        }
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        switch (orientation) {
            case 90:
                left = bounds.top;
                top = (float)height - bounds.right;
                right = bounds.top + bounds.height();
                bottom = (float)height - bounds.right + bounds.width();
                break;
            // With width 640 and height 480, bounds (100,50,200,150) become (440,330,540,430).
            case 180:
                left = (float)width - bounds.right;
                top = (float)height - bounds.bottom;
                right = left + bounds.width();
                bottom = top + bounds.height();
                break;
            case 270:
                left = (float)width - bounds.bottom;
                top = bounds.left;
                right = (float)width - bounds.bottom + bounds.height();
                bottom = bounds.left + bounds.width();
        }
        bounds.set(left, top, right, bottom);
    }
}
