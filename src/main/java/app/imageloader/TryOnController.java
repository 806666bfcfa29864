/*
 * Ties the loader's callbacks to the viewer through shared state: selectedIndex, fixedPosition,
 * sequenceDone and waiting. attachViewer and selectIndex request pages, onBitmapLoaded shows the
 * frame that matches the selection, and onStripLoaded animates the first strip in quarter-turn
 * mode and requests earlier pages. setPosition maps a 0..1 position onto the loaded strip and
 * selects that frame. Every image change goes through applyDrawable, which recycles the bitmaps it
 * replaces and sends a try-on analytics event when session is null.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;

import com.talveno.sdk.DittoViewer;

import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.AnalyticsManager;
import c.e.a.analytics.EventType;
import app.api.model.FramesResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mediates between a <b>DittoViewer</b> and a <b>ImageLoader</b>: shows the loaded frame closest to the current position,
 * animates loaded strips in quarter-turn mode and forwards loaded strips and errors to the listener and the viewer.
 */
public class TryOnController {

    /**
     * MULTIPLE changes when previous pages are requested and how setMaxFaces clamps its value;
     * SINGLE is the default.
     */
    public enum ViewMode {
        MULTIPLE,
        SINGLE
    }

    /**
     * A null value means no try-on event has been sent for the current style; setStyleId and a
     * SINGLE-mode detach reset it.
     */
    public AnalyticsManager session;

    public DittoViewer viewer;
    public ViewMode mode = ViewMode.SINGLE;

    /**
     * Frame number chosen for display; null until onReady picks the frontal frame or a position or
     * selection sets it.
     */
    public Integer selectedIndex;
    public TryOnListener listener;

    /**
     * Last value given to setPosition; a negative value means none was given, so getPosition
     * derives a position from selectedIndex.
     */
    public float fixedPosition = -1f;

    public final ImageLoader.Listener callback = new ImageLoader.Listener() {
        @Override
        public void onReady(ImageLoader loader) {
            // The frontal frame becomes the default only when nothing is selected yet, so an
            // earlier choice is kept.
            if (selectedIndex == null) {
                selectedIndex = loader.getPageInfo().getFrontalFrame();
            }
            // Resetting to null lets the next forward strip set waiting to TRUE.
            waiting = null;
        }

        @Override
        public boolean onBitmapLoaded(ImageLoader loader, Integer position, Bitmap bitmap) {
            // Read into a local so the null check and the calls use the same viewer reference.
            DittoViewer viewer = TryOnController.this.viewer;

            if (viewer != null) {

                // When the viewer scales by face and the frontal frame arrives, the loader's
                // bitmap for that frame is passed to detectFaces and then recycled.
                if (viewer.isScaleByFace() && position == imageLoader.getPageInfo().getFrontalFrame()) {
                    Bitmap preload = imageLoader.getBitmap(imageLoader.getPageInfo().getFrontalFrame());
                    if (preload != null) {
                        viewer.detectFaces(preload);
                        preload.recycle();
                    } else {
                        Log.w("Ditto", "Bitmap is null while updating face info!");
                    }
                }

                // In quarter-turn mode single frames are not shown until the first strip has been
                // animated.
                if (!viewer.getQuarterTurnMode() || sequenceDone) {
                    if (bitmap != null) {
                        // A frame is shown when it is the frontal frame and nothing is selected,
                        // when it is the selected frame, or when the viewer has no image yet; true
                        // reports that it was applied.
                        if ((selectedIndex == null && position == imageLoader.getPageInfo().getFrontalFrame()) ||
                                (selectedIndex != null && selectedIndex.equals(position)) ||
                                !viewer.hasImage()) {
                            applyBitmap(bitmap);
                            return true;
                        }
                    } else if (selectedIndex != null && selectedIndex.equals(position)) {
                        // A null bitmap for the selected frame re-runs selectIndex, which requests
                        // the next page while the loader still has no bitmap for it.
                        selectIndex(selectedIndex);
                    }
                }
            }

            return false;
        }

        @Override
        public void onStripLoaded(ImageLoader loader, boolean forward, List<Integer> strip) {
            if (forward) {
                // Only a forward strip sets waiting, and only from null, so a FALSE already set by
                // setPosition is kept; the lock is shared with setPosition and selectIndex.
                synchronized (TryOnController.this) {
                    if (waiting == null) {
                        waiting = true;
                    }
                }
            }

            dispatchFaces(strip);

            if (!sequenceDone) {
                DittoViewer viewer = TryOnController.this.viewer;

                // The first strip in quarter-turn mode plays as an animation and then selects the
                // frontal frame. In MULTIPLE mode this is the only place a previous page is
                // requested.
                if (viewer != null && viewer.getQuarterTurnMode()) {
                    drawFrames(viewer, strip);
                    selectedIndex = imageLoader.getPageInfo().getFrontalFrame();
                    if (mode == ViewMode.MULTIPLE) {
                        imageLoader.loadPreviousPage();
                    }
                }
            }

            // Outside MULTIPLE mode, every strip triggers a request for the previous page.
            if (mode != ViewMode.MULTIPLE) {
                imageLoader.loadPreviousPage();
            }

            // Set after every strip, so only the first strip after a restart is animated.
            sequenceDone = true;
        }

        @Override
        public void onError(ImageLoader loader, Throwable error) {
            notifyError(error);
        }

        @Override
        public void onNeedMore(ImageLoader loader) {

        }
    };

    /**
     * Bound to callback at construction, so loader events always reach this controller.
     */
    public final ImageLoader imageLoader = new ImageLoader(callback);

    /**
     * Gets the style ID reported in analytics events.
     */
    public String getStyleId() {
        return imageLoader.getProductId();
    }

    public void dispatchReady() {
        if (listener != null) {
            listener.onReady(this);
        }
    }

    /**
     * Clears the image of the attached viewer (if any).
     */
    public void clearView() {
        if (viewer != null) {
            applyDrawable(viewer, null);
        }
    }

    /**
     * Clears sequenceDone and waiting so the next strip is animated again, shows the selected
     * frame if its bitmap is loaded or restarts the viewer's animation, then resets the loader.
     */
    public void restart() {
        sequenceDone = false;
        waiting = null;

        DittoViewer viewer = this.viewer;
        if (viewer != null) {
            if (selectedIndex != null) {
                Bitmap image = imageLoader.getBitmap(selectedIndex);
                if (image != null) {
                    applyBitmap(image);
                } else {
                    viewer.restartAnimation();
                }
            } else {
                viewer.restartAnimation();
            }
        }

        imageLoader.reset();
    }

    public final void notifyError(Throwable error) {
        if (listener != null) {
            listener.onError(this, error);
        }

        if (viewer != null) {
            viewer.notifyFailed(this, error);
        }
    }

    /**
     * Example: with strip [10..14], frontal 12 and 11 selected, the result is 1*(0.5/2)=0.25.
     * Selecting 14 gives 2*(0.5/3)+0.5≈0.83. The frontal frame or an unknown selection gives 0.5.
     */
    public float getPosition() {
        if (fixedPosition < 0) {
            FramesResponse info = imageLoader.getPageInfo();
            List<Integer> strip = imageLoader.getLoadedPages();
            float pos = 0.5f;
            if (info != null) {
                int mid = strip.size() > 0 ? strip.indexOf(info.getFrontalFrame()) : -1;
                int sel = strip.indexOf(selectedIndex);
                if (sel != -1) {
                    if (sel < mid) {
                        pos = sel * (0.5f / Math.min(mid, strip.size()));
                    } else if (sel > mid) {
                        pos = (sel - mid) * (0.5f / Math.max(strip.size() - mid, 1)) + 0.5f;
                    }
                }
            }
            return pos;
        } else {
            return fixedPosition;
        }
    }

    /**
     * Both fields are read into locals so each null check and its call use the same reference.
     */
    public final void dispatchFaces(List<Integer> facesLoaded) {
        TryOnListener listener = this.listener;
        if (listener != null) {
            listener.onFaces(TryOnController.this, facesLoaded);
        }

        DittoViewer viewer = this.viewer;
        if (viewer != null) {
            viewer.notifyFaces(TryOnController.this, facesLoaded);
        }

    }

    /**
     * Wraps the bitmap with the viewer's resources; null clears the image.
     */
    public final void applyBitmap(Bitmap image) {
        DittoViewer viewer = this.viewer;
        if (viewer != null) {
            if (image != null) {
                applyDrawable(viewer, new BitmapDrawable(viewer.getResources(), image));
            } else {
                applyDrawable(viewer, null);
            }
        }
    }

    /**
     * Off the main thread the call is re-posted to the viewer. On it, the bitmaps of the current
     * drawable (one bitmap or every animation frame) are recycled before the new one is set, so a
     * bitmap handed in here must not be shown or used elsewhere after it is replaced.
     */
    public final void applyDrawable(final DittoViewer viewer, final Drawable drawable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            final Drawable was = viewer.getDrawable();
            if (was instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) was).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } else if (was instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) was;
                for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                    Drawable frame = animation.getFrame(i);
                    if (frame instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }
            viewer.setImageDrawable(drawable);
        } else {
            viewer.post(new Runnable() {
                @Override
                public void run() {
                    applyDrawable(viewer, drawable);
                }
            });
        }

        // Runs on the calling thread, and also runs when the drawable is null. The event is sent
        // only while session is null, so a re-posted call does not send it twice.
        if (session == null) {
            session = AnalyticsManager.getInstance(DittoApi.getInstance().getContext());
            AnalyticsEvent event = AnalyticsEvent.of(EventType.DITTO_TRY_ON);
            event.withDittoId(imageLoader.getDittoId());
            event.withSku(imageLoader.getProductId());
            event.withMulti(mode == ViewMode.MULTIPLE);
            session.dispatch(event);
        }
    }

    public final void drawFrames(DittoViewer viewer, List<Integer> frames) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.setOneShot(true);

        // Sorts the caller's list in place: ascending when the loader is descending, otherwise
        // descending. [3,1,2] becomes [1,2,3] or [3,2,1].
        Collections.sort(frames, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return imageLoader.isDescending() ? lhs - rhs : rhs - lhs;
            }
        });

        for (Integer frame : frames) {
            Bitmap image = imageLoader.getBitmap(frame);
            BitmapDrawable drawable  = new BitmapDrawable(viewer.getResources(), image);
            // Each frame shows for 120 in the animation's time units, and the animation plays
            // once.
            animation.addFrame(drawable, 120);
        }

        applyDrawable(viewer, animation);

        animation.start();
    }

    /**
     * Gets the Ditto ID being viewed.
     */
    public String getSessionId() {
        return imageLoader.getDittoId();
    }

    /**
     * Sets the style ID of the TryOn analytics label.
     */
    public void setStyleId(String styleId) {
        imageLoader.setProductId(styleId);
        // Clearing session lets the next image send a try-on event for the new style; clearing
        // fixedPosition makes getPosition follow the selection again.
        session = null;
        fixedPosition = -1;
    }

    /**
     * Sets a try-on controller listener that is told about loaded strips, errors and readiness.
     */
    public void setListener(TryOnListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the number of frames to fetch at a time; in MULTIPLE mode values outside 1..7 become 7.
     */
    public void setMaxFaces(int maxFaces) {
        // Reads the current mode, so set the mode first. Outside MULTIPLE mode values are only
        // raised to 1: 0 gives 1 and 20 stays 20.
        if (mode == ViewMode.MULTIPLE && (maxFaces <= 0 || maxFaces > 7)) {
            imageLoader.setPrefetchSize(7);
        } else {
            imageLoader.setPrefetchSize(Math.max(1, maxFaces));
        }
    }

    /**
     * Sets the mode for iterating over frames.
     */
    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    /**
     * Updates the position (0 to 1) and shows the closest loaded frame.
     */
    public void setPosition(final float position) {
        // Stored even when nothing has loaded yet, so getPosition returns it at once.
        this.fixedPosition = position;
        FramesResponse info = imageLoader.getPageInfo();
        final List<Integer> strip = imageLoader.getLoadedPages();
        if (info != null && strip.size() > 0) {

            synchronized (this) {
                // After each strip, only the first position change turns TRUE into FALSE and,
                // outside MULTIPLE mode, requests the previous page.
                if (waiting == Boolean.TRUE) {
                    waiting = Boolean.FALSE;

                    if (mode != ViewMode.MULTIPLE) {
                        imageLoader.loadPreviousPage();
                    }
                }
            }

            // The mapping is anchored at the frontal frame's slot, or at the middle of the strip
            // when that frame is not loaded.
            int index, mid = strip.indexOf(info.getFrontalFrame());
            if (mid != -1) {
                index = mid;
            } else {
                index = strip.size() / 2;
            }

            // Below 0.5 maps onto slots 0..index, above onto index..end. Example with 5 frames and
            // anchor 2: 0.25 gives slot 1, 0.8 gives 2+round(1.8)=4, and 1.0 gives 5, which is
            // clamped to 4.
            if (position < 0.5f) {
                if (index > 0) {
                    index = Math.round(position / (0.5f / Math.min(index, strip.size())));
                }
            } else if (index < strip.size()) {
                index = index + Math.round((position - 0.5f) / (0.5f / ((float) strip.size() - index)));
            }

            if (index < 0) {
                index = 0;
            }

            if (index >= strip.size()) {
                index = strip.size() - 1;
            }

            if (index >= 0 && index < strip.size()) {
                int frame = strip.get(index);

                // The frame is reselected only when it changes, so small moves within one slot
                // cost nothing.
                if (selectedIndex == null || selectedIndex != frame) {
                    selectIndex(frame);
                }
            }

        }
    }

    /**
     * If the bitmap is missing, waiting is cleared and the next page is requested; onBitmapLoaded
     * shows the frame once it arrives and still matches selectedIndex.
     */
    public final void selectIndex(Integer index) {
        selectedIndex = index;
        Bitmap image = imageLoader.getBitmap(selectedIndex);
        if (image != null) {
            applyBitmap(image);
        } else {
            synchronized (this) {
                waiting = null;
            }
            imageLoader.loadNextPage();
        }
    }

    /**
     * Sets the dimensions of the bounds of individual still frames.
     */
    public void setSize(int width, int height) {
        imageLoader.setSize(width, height);
    }

    /**
     * Sets the Ditto ID to view.
     */
    public void setSessionId(String sessionId) {
        imageLoader.setDittoId(sessionId);
    }

    /**
     * Attaches a viewer, clearing the image of the previously attached one.
     */
    public void attachViewer(DittoViewer viewer) {
        if (this.viewer != null) {
            // Clearing goes through applyDrawable, so the old viewer's bitmaps are recycled.
            applyDrawable(this.viewer, null);
        }

        this.viewer = viewer;

        if (viewer != null) {
            // Preloading ahead follows the new viewer's quarter-turn mode.
            imageLoader.setPreloadAhead(viewer.getQuarterTurnMode());

            Bitmap image = (imageLoader.getPageInfo() != null && selectedIndex != null) ?
                    imageLoader.getBitmap(selectedIndex) : null;

            if (image != null) {
                applyBitmap(image);
            } else {
                // With no bitmap ready, the animation restarts, waiting is cleared and the next
                // page is requested.
                viewer.restartAnimation();
                synchronized (this) {
                    waiting = null;
                }

                imageLoader.loadNextPage();
            }
        } else if (session != null && mode == ViewMode.SINGLE) {
            // Detaching in SINGLE mode clears session, so the next attached viewer sends a new
            // try-on event.
            session = null;
        }
    }

    public void setUseCache(Boolean useCache) {
        // The value is unboxed, so a null argument throws NullPointerException.
        imageLoader.setUseCache(useCache.booleanValue());
    }

    /**
     * Set once the first strip has loaded; cleared by restart().
     */
    public boolean sequenceDone;

    /*
     * TRUE after a strip has loaded until the position first changes; null when a new page is requested.
     */
    public Boolean waiting;

    /**
     * onFaces fires for each loaded strip, onError for each loader error, and onReady only through
     * dispatchReady.
     */
    public interface TryOnListener {

        /**
         * Received when the controller reports that it is ready.
         */
        void onReady(TryOnController viewer);

        /**
         * Received if an error occurs while fetching the results.
         */
        void onError(TryOnController viewer, Throwable error);

        /**
         * Received when a strip of frames has loaded.
         */
        void onFaces(TryOnController controller, List<Integer> feed);
    }
}
