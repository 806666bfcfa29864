/*
 * CameraController pushes the preview's ratio and the fill flag into this layout. Each setter
 * requests a new layout only when its value really changes, and onMeasure then fixes the final
 * size.
 */
package com.talveno.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the camera preview surface. Once the camera reports its aspect ratio (shown height over
 * width), the layout takes the largest size of that ratio that fits, or all the room it is given
 * when it is to fill it.
 */
public class VideoRelativeLayout extends RelativeLayout {

    /**
     * 0 until set. While it is 0, onMeasure keeps the size it is offered.
     */
    public float aspectRatio;
    public boolean fill;

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setFill(boolean fill) {
        if (this.fill != fill) {
            this.fill = fill;
            requestLayout();
        }
    }

    /** True once the preview's aspect ratio is known and the layout has a size. */
    public boolean isPreviewReady() {
        return aspectRatio > 0 && getWidth() > 0 && getHeight() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example with aspectRatio 1.333: an offer of 1080×1920 gives 1920 > 1440, so height
        // becomes 1440. An offer of 1920×1080 gives 1080 < 2560, so width becomes 1080 / 1.333 =
        // 810. The int casts truncate.
        if (aspectRatio > 0 && !fill && width > 0 && height > 0) {
            if (height > width * aspectRatio) {
                height = (int) (width * aspectRatio);
            } else {
                width = (int) (height / aspectRatio);
            }
        }
        // Both sizes are forced to EXACTLY, so children are measured against this box whatever
        // mode the parent used.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
