/*
 * Draws a filled oval on top of the image, and moves and reshapes it with degree as if it were a
 * point on a turning head. The oval has no paint, and so is not drawn, until setHighlight or
 * resetColor picks green or white. setDegree can be called from any thread.
 */
package com.talveno.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Halo extends AppCompatImageView
{
    /**
     * Reused for every draw so onDraw allocates no rectangle.
     */
    public final RectF bounds = new RectF();
    public Paint paint;
    public int degree = 0;

	public Halo(Context context)
	{
		super(context);
	}

	public Halo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Halo(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

    private void setColor(int color)
    {
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        this.paint = paint;
    }

    public void setHighlight()
    {
        setColor(Color.GREEN);
        invalidate();
    }

    public void resetColor()
    {
        setColor(Color.WHITE);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        final Paint paint = this.paint;
        if (paint != null) {
            final double radian = Math.toRadians(degree);
            // Worked case for a 400 × 400 view: at 0° the oval is 50 × 50 centered at (200, 50);
            // at 90° its width shrinks to 0 and its center moves to (0, 200).
            final float ry = getHeight() / 8f;
            final float rx = Math.abs((float) Math.cos(radian) * ry);
            // Positive angles move the oval left, by up to half the view width.
            final float defaultDx = (getWidth() / 2f * (float) Math.sin(radian));
            float left = (getWidth() - rx) / 2 - defaultDx;
            float right = (getWidth() + rx) / 2 - defaultDx;

            final float defaultDy = getHeight() / 4f;
            // The vertical lift is 3/8 of the height times cos, so the oval sits near the top at
            // 0° and at the vertical center at ±90°.
            final float dy = (getHeight() - defaultDy) / 2 * (float) Math.cos(radian);
            float top = (getHeight() - ry) / 2 - dy;
            float bottom = (getHeight() + ry) / 2 - dy;

            bounds.set(left, top, right, bottom);
            canvas.drawOval(bounds, paint);
        }
    }

    public void setDegree(int degree)
    {
        if (this.degree != degree) {
            this.degree = degree;
            // Redraws directly on the main thread and posts the redraw from any other thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                invalidate();
            } else {
                postInvalidate();
            }
        }
    }
}
