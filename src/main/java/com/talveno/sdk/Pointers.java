/*
 * Shows one arrow image chosen by the image level, decoding it only while the view is attached.
 * Level 1, 2 or 3 selects the green, red or white arrows, and in static mode every one of them
 * selects white; any other level clears the image. Each time the image changes, the old bitmap is
 * recycled.
 */
package com.talveno.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.imageloader.AttachedImageView;
import app.image.loader.Drawables;
import app.imageloader.ErrorBroadcast;

public class Pointers extends AttachedImageView
{
    /**
     * Read only by setImageLevel, so changing it shows no effect until the next level change that
     * picks a different resource.
     */
    public boolean staticMode;
    /**
     * Resource currently chosen, or 0 for no image.
     */
    public int resId;

    public Pointers(Context context)
    {
        super(context);
    }

    public Pointers(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Pointers(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public final void loadDrawable()
    {
        if (isAttached()) {
            try {
                BitmapDrawable drawable;
                if (resId != 0) {
                    final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                    drawable = new BitmapDrawable(getResources(), bitmap);
                } else {
                    // A zero resource clears the image, and the old bitmap is still recycled
                    // through setImageDrawable.
                    drawable = null;
                }
                setImageDrawable(drawable);
            } catch (OutOfMemoryError e) {
                ErrorBroadcast.send(getContext(), null, e);
            }
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        loadDrawable();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After a detach, the next attach shows nothing until setImageLevel picks a resource
        // again.
        resId = 0;
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        final Drawable lastDrawable = getDrawable();
        // The old bitmap is recycled only after the view stops using it, so it must not be shared
        // with any other drawable.
        super.setImageDrawable(drawable);
        if (lastDrawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) lastDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void setImageLevel(int level)
    {
        int resId = 0;
        // In static mode levels 1–3 all give the white arrows; for example, level 1 gives
        // arrows_white here but arrows_green otherwise.
        if (staticMode) {
            switch (level) {
                case 1:
                case 2:
                case 3:
                    resId = Drawables.arrows_white;
            }
        } else {
            switch (level) {
                case 1:
                    resId = Drawables.arrows_green;
                    break;
                case 2:
                    resId = Drawables.arrows_red;
                    break;
                case 3:
                    resId = Drawables.arrows_white;
                    break;
            }
        }
        // Decodes only when the chosen resource changes, so levels that map to the same image do
        // nothing.
        if (this.resId != resId) {
            this.resId = resId;
            loadDrawable();
        }
    }

    public void setStaticMode(boolean staticMode)
    {
        this.staticMode = staticMode;
    }
}
