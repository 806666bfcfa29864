/*
 * An image view that shows a try-on controller's images, turns horizontal drags into the
 * controller's position between 0 and 1, and reports confirmed single taps as a selection. On each
 * new drawable and on layout, fitDrawable chooses a scale: center fit for the placeholder, a zoom
 * that centers a cached face when scaleByFace is set, or else the extra zoom from faceScaleMatrix.
 * detectFaces fills that face cache from a result bitmap, keyed by the controller's session id.
 * drawableBounds is shared between fits: it holds the last fitted intrinsic size and is cleared
 * when the layout changes.
 */
package com.talveno.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import app.imageloader.SessionRegistry;
import app.imageloader.StyleableAttrs;
import app.imageloader.TryOnController;
import app.camera.Face;
import app.camera.FaceDetectorProxy;

import java.util.List;

/**
 * <b>DittoViewer</b> is the default view which works along {@link TryOnController}. This view is simply an {@link ImageView} which detects
 * user interaction and displays the result images using face detection and scaling.
 * <p>
 * Attach this to the {@link TryOnController} using {@link #setDitto(TryOnController)}.
 * </p>
 */
public class DittoViewer extends AppCompatImageView {

  /**
   * Recognized by reference in fitDrawable and hasImage; it is always fitted with FIT_CENTER.
   */
  public Drawable placeholderDrawable;
  public TryOnController ditto;
  public boolean quarterTurnMode;
  public GestureDetectorCompat gestureDetector;
  public ViewerListener viewerListener;
  /**
   * Chooses which branch fitDrawable takes.
   */
  public boolean scaleByFace;

  public DittoViewer(Context context) {
    super(context);
    init(context, null, 0);
  }

  public DittoViewer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public DittoViewer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  public final void init(Context context, AttributeSet attrs, int defStyle) {
    // An unset attribute gives resource id 0, which skips the placeholder.
    TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.DittoViewer, defStyle, 0);
    int resourceId = array.getResourceId(StyleableAttrs.DittoViewer_placeholder, 0);
    if (resourceId != 0) {
      // The two-argument getDrawable exists only from Lollipop on, so older versions use the
      // one-argument form.
      setPlaceholderDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
          ? getContext().getResources().getDrawable(resourceId, null)
          : getContext().getResources().getDrawable(resourceId));
    }
    array.recycle();
    gestureDetector = new GestureDetectorCompat(context, gestureListener);
    // With long press off, holding still before dragging still yields onScroll calls.
    gestureDetector.setIsLongpressEnabled(false);
    // Setting this listener makes the detector wait out the double-tap timeout before
    // onSingleTapConfirmed, where selection happens.
    gestureDetector.setOnDoubleTapListener(doubleTapListener);
    // empty listener keeps the view clickable
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
  }

  public boolean isScaleByFace() {
    return scaleByFace;
  }

  /**
   * Shows the placeholder drawable and restarts it when it is animated.
   */
  public void restartAnimation() {
    if (placeholderDrawable != null) {
      setImageDrawable(placeholderDrawable);
      if (placeholderDrawable instanceof Animatable) {
        Animatable animatable = (Animatable) placeholderDrawable;
        // Stopping first makes start rerun the animation from its beginning.
        if (animatable.isRunning()) {
          animatable.stop();
        }
        animatable.start();
      }
    }
  }

  /**
   * @return the {@link TryOnController} object which attached to this view
   */
  public TryOnController getDitto() {
    return ditto;
  }

  /**
   * @return true when quarter turn mode is enabled
   */
  public boolean getQuarterTurnMode() {
    return quarterTurnMode;
  }

  public final GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      // With no controller attached, notifySelected does nothing.
      handleTap(DittoViewer.this, getDitto());
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
      return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
      return false;
    }
  };

  public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

    @Override
    public boolean onDown(MotionEvent motionEvent) {
      // Returning true on down lets the detector follow the rest of the gesture.
      return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      // A tap hands touch interception back to the parent, which onScroll took away.
      getParent().requestDisallowInterceptTouchEvent(false);
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distX, float distY) {
      if (getDitto() != null) {
        // Keeps a scrolling parent from taking over once the drag is under way.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Works in pixels: with width 1000 and position 0.4, curValue is 400; a distX of 30 gives
        // 430, stored as 0.43. The result is clamped to the view width, so the stored value stays
        // between 0 and 1.
        float curValue = getDitto().getPosition() * getWidth();
        float newValue = curValue + distX;
        if (newValue < 0) {
          newValue = 0;
        } else if (newValue > getWidth()) {
          newValue = getWidth();
        }
        float relativeVal = newValue / getWidth();
        getDitto().setPosition(relativeVal);
      }
      return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
      return true;
    }
  };

  public static void handleTap(DittoViewer dittoViewer, TryOnController ditto) {
    dittoViewer.notifySelected(ditto);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    Drawable drawable = getDrawable();
    if (changed) {
      // A new frame (size or place) is fitted anew, even for the same drawable.
      drawableBounds.setEmpty();
    }
    if (drawable != null) {
      fitDrawable(drawable);
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // The detector sees every event first; the super call keeps the usual click handling and
    // return value.
    gestureDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }

  /**
   * attach controller to the viewer
   */
  public void setDitto(TryOnController ditto) {
    // The old controller is detached before the new one is attached, so a controller is never left
    // pointing at this view after being replaced.
    if (this.ditto != null) {
      this.ditto.attachViewer(null);
    }
    this.ditto = ditto;
    if (this.ditto != null) {
      this.ditto.attachViewer(this);
    }
  }

  /**
   * Scratch objects reused by each fit, so no new ones are made per layout.
   */
  public final RectF sourceRect = new RectF();
  public final Matrix imageMatrix = new Matrix();
  /**
   * Extra zoom applied after the center fit; set by setFaceScaleFactor and overwritten by
   * fitDrawable when a face is found.
   */
  public final Matrix faceScaleMatrix = new Matrix();
  public final Rect drawableBounds = new Rect();
  public final RectF viewRect = new RectF();
  public final RectF mappedRect = new RectF();
  public final RectF mappedFaceRect = new RectF();
  private final Paint overlayPaint = new Paint(0);

  public void setFaceScaleFactor(float faceScaleFactor) {
    if (faceScaleFactor >= 1.0 && faceScaleFactor <= 2.0) {
      // Maps the accepted range 1..2 onto 1..1.5, for example 1.6 becomes 1.3.
      float scaleFactor = 1.0f + (faceScaleFactor - 1.0f) * 0.5f;
      faceScaleMatrix.setScale(scaleFactor, scaleFactor);
    } else {
      // An out-of-range value leaves the matrix as it was. Even a valid one is applied only at the
      // next fit that passes the bounds check.
      Log.w("DittoViewer", "Invalid face mask scale factor value: " + faceScaleFactor);
    }
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    super.setImageDrawable(drawable);
    // A null drawable is not fitted.
    if (drawable != null) {
      fitDrawable(drawable);
    }
  }

  public void setPlaceholderDrawable(Drawable placeholder) {
    this.placeholderDrawable = placeholder;
  }

  /**
   * enable or disable quarter turn mode
   */
  public void setQuarterTurnMode(boolean quarterTurnMode) {
    this.quarterTurnMode = quarterTurnMode;
  }

  /**
   * enables automatic face detection, the view scale the image to fit the detected face into the view. If detection failed, the view fits
   * center the image
   */
  public void setScaleByFace(boolean scaleByFace) {
    // Takes effect at the next fit that passes the bounds check.
    this.scaleByFace = scaleByFace;
  }

  /**
   * set and remove viewer listener
   */
  @Deprecated
  public void setViewerListener(ViewerListener aViewerListener) {
    this.viewerListener = aViewerListener;
  }

  @Deprecated
  public interface ViewerListener {
    void onDittoSelected(TryOnController ditto);

    void onDittoFailed(TryOnController ditto, Throwable cause);

    void onFacesDetected(TryOnController ditto, List<Integer> faceIds);
  }

  public void notifyFaces(TryOnController ditto, List<Integer> resultFaceIds) {
    // Does nothing when either the controller or the listener is missing.
    if (ditto != null && viewerListener != null) {
      viewerListener.onFacesDetected(ditto, resultFaceIds);
    }
  }

  public final void notifySelected(TryOnController ditto) {
    if (ditto != null) {
      if (viewerListener != null) {
        viewerListener.onDittoSelected(ditto);
      }
      // The controller is told it is ready even when no listener is set.
      ditto.dispatchReady();
    }
  }

  public void notifyFailed(TryOnController ditto, Throwable cause) {
    if (ditto != null && viewerListener != null) {
      viewerListener.onDittoFailed(ditto, cause);
    }
  }

  /**
   * return true if the viewer has processed bitmap to display
   */
  public boolean hasImage() {
    // No drawable is no image; the placeholder is compared by reference.
    return getDrawable() != null && getDrawable() != placeholderDrawable;
  }

  /**
   * Skips the fit when the drawable has no intrinsic size, the view has no room, or these exact
   * bounds were already fitted at this view size. Refitting the same size is therefore a no-op.
   */
  public final void fitDrawable(Drawable drawable) {
    final int intrinsicHeight = drawable.getIntrinsicHeight();
    final int intrinsicWidth = drawable.getIntrinsicWidth();
    // Padding is taken off so the fit covers the content area only.
    final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    final Rect newBounds = new Rect(0, 0, intrinsicWidth, intrinsicHeight);
    if (!newBounds.isEmpty() && availableWidth > 0 && availableHeight > 0 && !drawableBounds.equals(newBounds)) {

      // Recorded before the branches, so every outcome below counts as fitted for this size.
      drawableBounds.set(newBounds);

      if (drawable == placeholderDrawable) {
        setScaleType(ScaleType.FIT_CENTER);
        return;
      }

      if (scaleByFace) {
        // Without an attached controller there is no session, so no face.
        Face face = ditto != null ? SessionRegistry.getInstance().getFace(ditto.getSessionId()) : null;
        if (face != null) {
          imageMatrix.reset();
          sourceRect.set(0, 0, intrinsicWidth, intrinsicHeight);
          viewRect.set(0, 0, availableWidth, availableHeight);
          // First the image is center-fitted into the content area, as FIT_CENTER would.
          imageMatrix.setRectToRect(sourceRect, viewRect, Matrix.ScaleToFit.CENTER);

          RectF faceRect = new RectF(face.bounds);

          // A negative inset enlarges: the face grows by a tenth of its height at top and bottom,
          // 1.2 times its height in all.
          faceRect.inset(0.0f, -faceRect.height() / 10.0f);
          // The enlarged face is scaled to the image's height: for a 1000-pixel-high image and a
          // 250-pixel face (300 enlarged), the factor is about 3.33.
          float scaleFactor = intrinsicHeight / faceRect.height();
          faceScaleMatrix.setScale(scaleFactor, scaleFactor);

          mappedRect.set(sourceRect);
          imageMatrix.mapRect(mappedRect);
          float originOldX = mappedRect.centerX();
          float originOldY = mappedRect.centerY();
          faceScaleMatrix.mapRect(mappedRect);
          // The scale acts about the origin, so it shifts the fitted image's center; this is that
          // shift.
          float originDeltaX = mappedRect.centerX() - originOldX;
          float originDeltaY = mappedRect.centerY() - originOldY;

          imageMatrix.mapRect(faceRect);
          faceScaleMatrix.mapRect(faceRect);

          // Distance from the scaled face's center to the scaled image's center.
          float faceDeltaX = mappedRect.centerX() - faceRect.centerX();
          float faceDeltaY = mappedRect.centerY() - faceRect.centerY();

          imageMatrix.postConcat(faceScaleMatrix);
          // Adding both shifts moves the scaled face's center to where the fitted image's center
          // was, the middle of the content area.
          imageMatrix.postTranslate(-originDeltaX + faceDeltaX, -originDeltaY + faceDeltaY);

          mappedFaceRect.set(face.bounds);
          // Gives the face bounds in view content coordinates under the final matrix.
          imageMatrix.mapRect(mappedFaceRect);

          setScaleType(ScaleType.MATRIX);
          setImageMatrix(imageMatrix);
        } else {
          // With no cached face the image is just center-fitted.
          setScaleType(ScaleType.FIT_CENTER);
        }
      } else {
        // With no extra zoom the scale type is left as it was.
        if (faceScaleMatrix.isIdentity()) {
          return;
        }
        imageMatrix.reset();
        sourceRect.set(0, 0, intrinsicWidth, intrinsicHeight);
        viewRect.set(0, 0, availableWidth, availableHeight);
        imageMatrix.setRectToRect(sourceRect, viewRect, Matrix.ScaleToFit.CENTER);
        if (drawable != placeholderDrawable) {
          mappedRect.set(sourceRect);
          imageMatrix.mapRect(mappedRect);
          float originOldX = mappedRect.centerX();

          faceScaleMatrix.mapRect(mappedRect);
          // Only the horizontal drift is undone: a fitted image 600 wide centered at 300, zoomed
          // by 1.3, moves its center to 390 and is shifted back by 90. Vertically it grows from
          // the scaled top edge.
          float originDeltaX = mappedRect.centerX() - originOldX;

          imageMatrix.postConcat(faceScaleMatrix);
          imageMatrix.postTranslate(-originDeltaX, 0);
        }
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
      }
    }
  }

  public void detectFaces(Bitmap result) {
    // Needs an attached controller, as its session id is read at once. A session with a cached
    // face is not scanned again.
    String sessionId = ditto.getSessionId();
    Face cachedFace = SessionRegistry.getInstance().getFace(sessionId);
    if (cachedFace == null) {
      FaceDetectorProxy scaleFaceDetectorProxy = new FaceDetectorProxy(
          getContext(),
          result.getWidth(),
          result.getHeight(),
          0,
          0
      );
      // Only a positive count of detected faces is stored.
      if (scaleFaceDetectorProxy.detect(result) > 0) {
        List<Face> faces = scaleFaceDetectorProxy.getFaces();
        if (faces.size() > 0) {
          // Only the first face found is cached for the session.
          Face face = faces.get(0);
          SessionRegistry.getInstance().putFace(sessionId, face);
        }
      }
      // The detector is released whether or not a face was found.
      scaleFaceDetectorProxy.release();
    }
  }

}
