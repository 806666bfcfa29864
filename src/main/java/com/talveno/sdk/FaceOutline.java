/*
 * Shows a face outline image that matches a turning angle, and can animate that angle on a worker
 * thread that sweeps back and forth between -90 and 90. The worker in run() steps the degree at a
 * fixed frame rate. Each change goes through setDegree, which tells the listeners and decodes the
 * matching image into a pooled bitmap. The decoded drawable is passed to the UI side through
 * pendingDrawable and shown when RotationHandler handles its message. Start, stop and reset
 * requests are also sent as handler messages, so they are handled in the order they were sent.
 */
package com.talveno.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import app.imageloader.AttachedImageView;
import app.image.loader.Drawables;
import app.imageloader.ErrorBroadcast;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FaceOutline extends AttachedImageView implements Runnable
{
    /**
     * Created in the constructor with the no-argument Handler constructor, so its messages run on
     * the thread that built the view.
     */
    public final RotationHandler handler;
    public DegreeListener degreeListener;
    public TurnListener turnListener;
    /**
     * Guards thread and running, and is the monitor that startThread and stopThread wait on and
     * that run() notifies.
     */
    public final Object lock = new Object();
    public Thread thread;
    /**
     * Set true only after run() has filled the bitmap pool, and set false again in run()'s finally
     * block.
     */
    public boolean running;

    /**
     * The newest decoded drawable that has not been shown yet, guarded by drawableLock; a newer
     * decode replaces it and puts it back in the pool.
     */
    public BitmapDrawable pendingDrawable;

    /**
     * The rotation keeps this in -90..90, because setDegree reverses step at either end.
     */
    public int degree = 0;
    public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public final Object drawableLock = new Object();

    /**
     * Degrees added per frame, +1 or -1; setDegree sets it to +1 at -90 and to -1 at 90.
     */
    public int step = 1;
    public final byte[] decodeTempStorage = new byte[64 * 1024];
    /**
     * Soft references to drawables whose bitmaps can be reused as decode targets; entries whose
     * referents were collected are dropped when found.
     */
    public final Set<SoftReference<BitmapDrawable>> recycledDrawables = Collections.synchronizedSet(new HashSet<SoftReference<BitmapDrawable>>());
    /**
     * Resource id of the last decoded image, or 0 when none; updateDrawable uses it to skip
     * decoding the same image twice.
     */
    public int lastResId;

    public static interface DegreeListener
    {
        void onDegreeChanged(int degree);
    }

    public static interface TurnListener
    {
        void onTurn(int degree);
    }

    public FaceOutline(Context context)
    {
        this(context, null);
    }

    public FaceOutline(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FaceOutline(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        handler = new RotationHandler(this);
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Bitmaps must be mutable before BitmapFactory can decode into them through inBitmap,
        // which is how updateDrawable reuses pooled bitmaps.
        decodeOptions.inMutable = true;
        decodeOptions.inSampleSize = 1;
        decodeOptions.inScaled = false;
        // Every decode shares one 64 KB scratch buffer instead of allocating a new one.
        decodeOptions.inTempStorage = decodeTempStorage;
    }

    public void postRotationDelayed(long delayMillis)
    {
        // Drops any start request already queued, so only the newest delay counts.
        handler.removeMessages(msg_rotation_start);
        handler.sendMessageDelayed(handler.obtainMessage(msg_rotation_start), delayMillis);
    }

    public static int resourceForDegree(int degree)
    {
        // The sign is dropped, so -47 and 47 both map to out_0110; the mirror image for positive
        // angles comes from setImageDrawable's scaleX.
        switch (Math.abs(degree)) {
            case 89:
            case 90:
                return Drawables.out_0138;
            case 87:
            case 88:
                return Drawables.out_0137;
            case 86:
                return Drawables.out_0136;
            case 81:
            case 82:
                return Drawables.out_0133;
            case 83:
                return Drawables.out_0134;
            case 84:
            case 85:
                return Drawables.out_0135;
            case 80:
                return Drawables.out_0132;
            case 78:
            case 79:
                return Drawables.out_0131;
            case 77:
                return Drawables.out_0130;
            case 75:
            case 76:
                return Drawables.out_0129;
            case 74:
                return Drawables.out_0128;
            case 72:
            case 73:
                return Drawables.out_0127;
            case 71:
                return Drawables.out_0126;
            case 69:
            case 70:
                return Drawables.out_0125;
            case 68:
                return Drawables.out_0124;
            case 66:
            case 67:
                return Drawables.out_0123;
            case 65:
                return Drawables.out_0122;
            case 63:
            case 64:
                return Drawables.out_0121;
            case 62:
                return Drawables.out_0120;
            case 60:
            case 61:
                return Drawables.out_0119;
            case 59:
                return Drawables.out_0118;
            case 57:
            case 58:
                return Drawables.out_0117;
            case 56:
                return Drawables.out_0116;
            case 54:
            case 55:
                return Drawables.out_0115;
            case 53:
                return Drawables.out_0114;
            case 51:
            case 52:
                return Drawables.out_0113;
            case 50:
                return Drawables.out_0112;
            case 48:
            case 49:
                return Drawables.out_0111;
            case 47:
                return Drawables.out_0110;
            case 45:
            case 46:
                return Drawables.out_0109;
            case 44:
                return Drawables.out_0108;
            case 42:
            case 43:
                return Drawables.out_0107;
            case 41:
                return Drawables.out_0106;
            case 39:
            case 40:
                return Drawables.out_0105;
            case 38:
                return Drawables.out_0104;
            case 36:
            case 37:
                return Drawables.out_0103;
            case 35:
                return Drawables.out_0102;
            case 33:
            case 34:
                return Drawables.out_0101;
            case 32:
                return Drawables.out_0100;
            case 30:
            case 31:
                return Drawables.out_0099;
            case 29:
                return Drawables.out_0098;
            case 27:
            case 28:
                return Drawables.out_0097;
            case 26:
                return Drawables.out_0096;
            case 24:
            case 25:
                return Drawables.out_0095;
            case 23:
                return Drawables.out_0094;
            case 21:
            case 22:
                return Drawables.out_0093;
            case 20:
                return Drawables.out_0092;
            case 18:
            case 19:
                return Drawables.out_0091;
            case 17:
                return Drawables.out_0090;
            case 15:
            case 16:
                return Drawables.out_0089;
            case 14:
                return Drawables.out_0088;
            case 12:
            case 13:
                return Drawables.out_0087;
            case 11:
                return Drawables.out_0086;
            case 9:
            case 10:
                return Drawables.out_0085;
            case 8:
                return Drawables.out_0084;
            case 6:
            case 7:
                return Drawables.out_0083;
            case 5:
                return Drawables.out_0082;
            case 3:
            case 4:
                return Drawables.out_0081;
            case 2:
                return Drawables.out_0080;
            case 0:
            case 1:
                return Drawables.out_0079;
            // Any angle outside 0..90 returns 0, and updateDrawable treats 0 as "keep the current
            // image".
            default:
                return 0;
        }
    }

    /**
     * Blocks until run() has pre-filled the pool and set running, or has ended. Interrupts while
     * waiting are ignored, so the wait continues.
     */
    public final void startThread()
    {
        synchronized (lock) {
            // Starts a worker only if none exists; the thread != null test lets the wait end if
            // run() fails before setting running, because its finally block clears thread.
            if (thread == null) {
                thread = new Thread(this, "FaceOutline");
                thread.start();
                while (!running && thread != null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    public final void stopThread()
    {
        synchronized (lock) {
            if (thread != null) {
                // The interrupt wakes run() out of wait(sleep) or stops it at its next
                // isInterrupted check; the loop then waits until run()'s finally block clears
                // running.
                thread.interrupt();
                while (running) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                thread = null;
            }
        }
    }

    public void reset()
    {
        // The reset message is queued after the stop message, so the degree returns to 0 only
        // after the worker has been told to stop.
        stopRotation();
        handler.obtainMessage(msg_rotation_reset).sendToTarget();
    }

    public void resetDegree()
    {
        // Sets the direction to upward before going to 0; setDegree does nothing if the degree is
        // already 0.
        step = 1;
        setDegree(0);
    }

    public final void updateDrawable()
    {
        // Nothing is decoded while detached, for angles with no image, or when the image would not
        // change.
        if (isAttached()) {
            final int resId = resourceForDegree(degree);
            if (resId == 0) {
                return;
            }
            if (resId == lastResId) {
                return;
            }
            try {
                BitmapDrawable drawable = null;
                if (!recycledDrawables.isEmpty()) {
                    // The set is locked by hand because iterating a synchronized set is not
                    // atomic; the first live entry is taken and any cleared entries passed along
                    // the way are removed.
                    synchronized (recycledDrawables) {
                        for (Iterator<SoftReference<BitmapDrawable>> iterator = recycledDrawables.iterator(); iterator.hasNext();) {
                            drawable = iterator.next().get();
                            if (drawable != null) {
                                iterator.remove();
                                // The decode below writes into this bitmap, so the pooled drawable
                                // is reused as it is and shows the new pixels.
                                decodeOptions.inBitmap = drawable.getBitmap();
                                break;
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }
                final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
                if (drawable != null) {
                    // Cleared right away so a later decode does not write into a bitmap that is
                    // now pending or on screen.
                    decodeOptions.inBitmap = null;
                } else {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
                synchronized (drawableLock) {
                    // A pending drawable that was never shown goes back to the pool before it is
                    // replaced.
                    if (pendingDrawable != null) {
                        recycledDrawables.add(new SoftReference<BitmapDrawable>(pendingDrawable));
                    }
                    pendingDrawable = drawable;
                }
                lastResId = resId;
                // Collapses queued show requests into one, since applyPendingDrawable only takes
                // the newest pending drawable.
                handler.removeMessages(msg_show_pending_drawable);
                handler.obtainMessage(msg_show_pending_drawable).sendToTarget();
            } catch (OutOfMemoryError e) {
                // Out of memory while decoding is reported and the current image stays; lastResId
                // is not updated, so the same angle is tried again later.
                ErrorBroadcast.send(getContext(), null, e);
            }
        }
    }

    public final void applyPendingDrawable()
    {
        BitmapDrawable drawable;
        // The drawable is taken and cleared under the lock, but set outside it, so the worker can
        // keep decoding while the view updates.
        synchronized (drawableLock) {
            drawable = pendingDrawable;
            if (drawable != null) {
                pendingDrawable = null;
            }
        }
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }

    public void startRotation()
    {
        handler.removeMessages(msg_rotation_start);
        handler.obtainMessage(msg_rotation_start).sendToTarget();
    }

    public void stopRotation()
    {
        // Clearing the turn listener first means no turn callback fires for the frames that run
        // before the stop is handled.
        setOnTurnListener(null);
        handler.removeMessages(msg_rotation_start);
        handler.removeMessages(msg_rotation_stop);
        handler.obtainMessage(msg_rotation_stop).sendToTarget();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        updateDrawable();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Forgets the last image, so the next attach decodes the image for the current degree
        // again.
        lastResId = 0;
    }

    @Override
    public void run()
    {
        final Thread current = Thread.currentThread();
        try {
            recycledDrawables.clear();
            // Two bitmaps are decoded up front, so updateDrawable can usually reuse one: one for
            // the image on screen and one for the next image.
            for (int i = 0; i < 2; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Drawables.out_0079, decodeOptions);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                recycledDrawables.add(new SoftReference<BitmapDrawable>(drawable));
            }

            synchronized (lock) {
                // Set only once the pool is ready, which releases the caller blocked in
                // startThread.
                running = true;
                lock.notify();
            }

            // Advance the degree by one step per frame at 36 frames per second
            long startTime = System.currentTimeMillis();
            double last = 0;
            while (true) {
                if (current.isInterrupted()) {
                    break;
                }
                // One frame at 36 fps lasts about 27.78 ms.
                final double duration = 1000d / 36;
                final double delay = last + duration + 1;
                // The sleep lasts until the next frame boundary plus 1 ms; for example, with last
                // at 0 and 10 ms gone since start, it sleeps 28 - 10 = 18 ms.
                long sleep = (long) delay + startTime - System.currentTimeMillis();
                if (sleep > 0) {
                    synchronized (this) {
                        wait(sleep);
                    }
                }
                sleep = System.currentTimeMillis();
                final double time = sleep - startTime;
                // Counts whole frames since last, so a late wake-up catches up; for example, 60 ms
                // after start with last at 0 gives 2 frames, and last becomes 55.56.
                final int step = (int) ((time - last) / duration);
                if (step <= 0) {
                    continue;
                }
                last += duration * step;
                int degree = this.degree;
                // Each elapsed frame moves one step, which uses the field this.step, not the local
                // frame count.
                for (int i = step; !current.isInterrupted() && i > 0; i--) {
                    degree += this.step;
                    // At -90, 0 and 90 the degree is applied right away, so setDegree can reverse
                    // the direction for the rest of the frames and the turn listener sees each of
                    // these points.
                    switch (degree) {
                        case -90:
                        case 0:
                        case 90:
                            setDegree(degree);
                            notifyTurn(degree);
                            break;
                    }
                }
                // The degree reached after all the catch-up frames is applied once, so skipped
                // frames only decode the final image.
                setDegree(degree);
            }
        } catch (InterruptedException e) {
            // Interrupted during wait(sleep); the interrupt flag is set again before the finally
            // block runs.
            current.interrupt();
        } finally {
            recycledDrawables.clear();
            synchronized (lock) {
                running = false;
                // Clearing thread here lets a waiting startThread stop waiting and lets a later
                // startThread create a new worker.
                thread = null;
                lock.notify();
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        final Drawable lastDrawable = getDrawable();
        if (lastDrawable instanceof BitmapDrawable) {
            // The drawable being replaced goes back to the pool, so its bitmap can become the next
            // decode target.
            recycledDrawables.add(new SoftReference<BitmapDrawable>((BitmapDrawable) lastDrawable));
        }
        // Positive angles show the same images mirrored horizontally; 0 and negative angles show
        // them unmirrored.
        setScaleX(degree > 0 ? -1 : 1);
        super.setImageDrawable(drawable);
    }

    public void setOnDegreeListener(DegreeListener listener)
    {
        degreeListener = listener;
    }

    public void setOnTurnListener(TurnListener listener)
    {
        turnListener = listener;
    }

    private void setDegree(int degree)
    {
        // Listeners, direction changes and decoding happen only when the value actually changes;
        // this may run on the worker thread.
        if (this.degree != degree) {
            this.degree = degree;
            notifyDegreeChanged(degree);
            switch (degree) {
                case -90:
                    step = 1;
                    break;
                case 90:
                    step = -1;
                    break;
            }
            updateDrawable();
        }
    }

    public final void notifyDegreeChanged(int degree)
    {
        final DegreeListener listener = degreeListener;
        if (listener != null) {
            listener.onDegreeChanged(degree);
        }
    }

    public final void notifyTurn(int degree)
    {
        // Turn events are sent only while the worker is running, so a stop in progress drops them.
        synchronized (lock) {
            if (!running) {
                return;
            }
        }
        final TurnListener listener = turnListener;
        if (listener != null) {
            listener.onTurn(degree);
        }
    }

    private static final int msg_show_pending_drawable = 1;
    private static final int msg_rotation_start = 2;
    private static final int msg_rotation_stop = 3;
    private static final int msg_rotation_reset = 4;

    public static class RotationHandler extends Handler
    {
        /**
         * A weak reference, so queued messages do not keep the view reachable; messages that
         * arrive after it is collected are ignored.
         */
        public final WeakReference<FaceOutline> outlineRef;

        public RotationHandler(FaceOutline outline)
        {
            outlineRef = new WeakReference<>(outline);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final FaceOutline outline = outlineRef.get();
            if (outline == null) {
                return;
            }
            switch (msg.what) {
                case msg_show_pending_drawable:
                    outline.applyPendingDrawable();
                    break;
                case msg_rotation_start:
                    outline.startThread();
                    break;
                case msg_rotation_stop:
                    outline.stopThread();
                    break;
                case msg_rotation_reset:
                    outline.resetDegree();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
