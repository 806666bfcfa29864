/*
 * A debug overlay that strokes up to two rectangles at half opacity: an integer rectangle in red
 * and a float face rectangle whose color marks a front face or not. Each setter stores its value
 * and calls postInvalidate, so it may run off the UI thread and the next onDraw picks up the
 * change.
 */
package com.talveno.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DebugDrawView extends View {

    @NonNull
    public final Paint rectPaint;
    @NonNull
    public final Paint faceRectPaint;
    @Nullable
    public Rect rect;
    @Nullable
    public RectF faceRect;

    public DebugDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectPaint = new Paint(0);

        rectPaint.setAntiAlias(true);
        rectPaint.setDither(true);
        rectPaint.setColor(Color.RED);
        rectPaint.setAlpha(128);
        // STROKE draws only the outline, so whatever lies under the rectangle stays visible.
        rectPaint.setStyle(Paint.Style.STROKE);

        faceRectPaint = new Paint(0);

        faceRectPaint.setAntiAlias(true);
        faceRectPaint.setDither(true);
        faceRectPaint.setColor(Color.GREEN);
        faceRectPaint.setAlpha(128);
        faceRectPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        if (rect != null) {
            canvas.drawRect(rect, rectPaint);
        }
        if (faceRect != null) {
            canvas.drawRect(faceRect, faceRectPaint);
        }

        canvas.restore();
    }

    /**
     * A null rect keeps the old faceRect and makes its paint transparent, so it is still drawn but
     * unseen. setColor also replaces the alpha of 128 set in the constructor, so a visible face
     * rectangle is drawn opaque.
     */
    public void setFaceRect(@Nullable RectF rect, boolean frontFace) {
        if (rect != null) {
            this.faceRect = rect;
            faceRectPaint.setColor(frontFace ? Color.GREEN : Color.MAGENTA);
        } else {
            faceRectPaint.setColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

    /**
     * Null removes the red rectangle, since onDraw skips a null rect.
     */
    public void setRect(@Nullable Rect rect) {
        this.rect = rect;
        postInvalidate();
    }
}
