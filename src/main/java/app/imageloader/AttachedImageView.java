/*
 * Image view that tracks in a public flag whether it is attached to a window, setting it after the
 * superclass attach callback and clearing it on detach.
 */
package app.imageloader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that knows about it being attached.
 */
public class AttachedImageView extends AppCompatImageView {
  public boolean attached;

  public AttachedImageView(Context context) {
    super(context);
  }

  public AttachedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AttachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public boolean isAttached() {
    return attached;
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override public void onDetachedFromWindow() {
    // Drops the drawable before detaching, so a detached view keeps no image.
    setImageDrawable(null);
    attached = false;
    super.onDetachedFromWindow();
  }
}
