package com.talveno.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talveno.sdk.Drawables;
import com.talveno.sdk.Colors;
import app.imageloader.StyleResources;
import app.imageloader.StyleableAttrs;
import app.imageloader.ThemeAttrs;

/**
 * Draws a background-colored overlay with the mask shape cut out at faceRect. Nothing is drawn
 * until setRect supplies a rect.
 */
public final class AlternateAlignView extends View {

    // Background color used to fill outside of mask shape
    public int backgroundColor;
    // Background color paint
    public Paint fillPaint;
    // Mask bitmap
    public Bitmap maskBitmap;
    // Paint used to cut the mask shape out of the background
    public Paint maskPaint;
    // Rectangle of the face on the screen
    public Rect faceRect;
    // Composited overlay bitmap used during the render
    public Bitmap overlayBitmap;

    public AlternateAlignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(attrs);
    }

    public AlternateAlignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(attrs);
    }

    @TargetApi(21)
    public AlternateAlignView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadAttributes(attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Invalidate the overlay bitmap to ensure it is recreated during the next paint
        overlayBitmap = null;
        clearOverlay();
    }

    @Override
    public synchronized void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // buildOverlay only allocates when the cached bitmap was cleared, so plain redraws reuse
        // it.
        if (faceRect != null) {
            // Reuse the overlay bitmap
            buildOverlay();
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    public synchronized void setRect(Rect rect) {
        // Change the rect and invalidate the overlay
        faceRect = rect;
        clearOverlay();
        // postInvalidate is used, and drawing holds the same lock, so setRect may be called from a
        // non-UI thread.
        postInvalidate();
    }

    public final void buildOverlay() {
        if (overlayBitmap == null) {
            // Create overlay background
            overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlayBitmap);
            // Fill with the background color
            canvas.drawPaint(fillPaint);
            // Render the scaled mask over the background color
            Bitmap scaledMask = scaleMaskImage();
            if (scaledMask != null) {
                // The scaled mask is drawn at faceRect's top-left corner. A scaled copy is recycled
                // right away because nothing keeps it; the mask itself is kept.
                canvas.drawBitmap(scaledMask, faceRect.left, faceRect.top, maskPaint);
                if (scaledMask != maskBitmap) {
                    scaledMask.recycle();
                }
            }
        }
    }

    // Reset the cached overlay so it will be recalculated
    public final void clearOverlay() {
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }
        overlayBitmap = null;
    }
    /**
     * Returns the mask scaled to faceRect's size (the mask itself when it has that size), or null
     * when the rect is empty. Example: a 150x200 mask and a 300x400 rect give ratios 2.0 and 2.0.
     */
    public final Bitmap scaleMaskImage() {
        if (faceRect.isEmpty()) {
            Log.d("AlternateAlignView", "prepareScaledImage: faceRect is empty");
            return null;
        }
        // Aspect mask dimensions
        final int bmpWidth = maskBitmap.getWidth();
        final int bmpHeight = maskBitmap.getHeight();
        // A scaled copy is only created when the mask size differs from the face rect
        if (bmpHeight != faceRect.height() || bmpWidth != faceRect.width()) {
            float hRatio = (float) faceRect.width() / bmpWidth;
            float vRatio = (float) faceRect.height() / bmpHeight;
            Matrix matrix = new Matrix();
            // Resize the bitmap to match the face rect's size
            matrix.postScale(hRatio, vRatio);
            return Bitmap.createBitmap(maskBitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        }
        return maskBitmap;
    }

    public final void loadAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AlternateAlignView, ThemeAttrs.alignAlternate,
                StyleResources.Ditto_View_Prerecord_Alternate);

        int maskResId = ta.getResourceId(StyleableAttrs.AlternateAlignView_maskImage, Drawables.face_mask);

        if (maskResId != -1) {
            maskBitmap = BitmapFactory.decodeResource(context.getResources(), maskResId);
        }
        else {
            maskBitmap = null;
        }

        int defaultColor = context.getResources().getColor(Colors.align_view_bg_color);
        backgroundColor = ta.getColor(StyleableAttrs.AlternateAlignView_android_background, defaultColor);

        // Recycle only after every attribute is read, since the TypedArray cannot be used
        // afterwards.
        ta.recycle();

        // Create a paint object for the background color fill
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(backgroundColor);
        fillPaint.setXfermode(null);
        // Paint that keeps the background only outside the mask shape
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the background only where the filtered mask is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Turn the mask white and invert its alpha
        ColorMatrix cm = new ColorMatrix();
        // Each RGB row adds 255, which clamps to white. The alpha row gives 255 - a, so an opaque
        // mask pixel (255) becomes 0 and clears the background there, and a transparent one (0)
        // becomes 255 and keeps it.
        float[] ida = {1, 0, 0, 0, 255f, 0, 1, 0, 0, 255f, 0, 0, 1, 0, 255f, 0, 0, 0, -1, 255f};
        cm.set(ida);
        ColorMatrixColorFilter ccf = new ColorMatrixColorFilter(cm);
        maskPaint.setColorFilter(ccf);
    }
}
