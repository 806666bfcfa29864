/*
 * Receives camera preview buffers through a one-slot queue and analyses them on a background
 * thread, at most one frame per 500 ms, according to captureMode. Exposition checks face-region
 * exposure, FaceAlignment checks face size and centering, and head turns are tracked while a
 * capture callback is set. In PictureCapture, frames are written as JPEG until one save succeeds.
 * Exposure and framing share the stableFrames counter and report a state only once it repeats. The
 * capture callback is cleared as it is taken and posted to the main thread. setDetectionEnabled
 * must precede startProcessor.
 */
package app.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import app.imageloader.ErrorBroadcast;
import app.imageloader.MainThreadPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Controls preview processing. */
public class PreviewProcessor implements Camera.PreviewCallback {

    /** Head turn direction. */
    public enum HeadTurn {None, Left, Right}

    public final Context context;
    public final CameraPreview preview;
    public final MainThreadPoster handler = new MainThreadPoster();

    /**
     * Replaced in processLoop. onPreviewFrame offers into it without blocking, and the processor
     * thread takes from it.
     */
    public BlockingQueue<byte[]> frameQueue = new LinkedBlockingQueue<>(1);
    public Thread processorThread;

    /**
     * Selects which analysis processFrame runs. It is set by the caller-facing methods and reset
     * by clearPictureCapture on the processor thread.
     */
    public CaptureStage captureMode = CaptureStage.None;

    public ExposureListener exposureListener;
    /**
     * Shared by updateExposure and updateFraming. It counts how many analysed frames in a row
     * repeated the last seen state.
     */
    public long stableFrames;
    public ExposureListener.ExposureState lastExposure;

    public DistanceListener framingListener;
    public DistanceListener.DistanceState lastFraming;

    public ActionListener captureCallback;
    public Timer timer;
    public HeadTurn headTurn;
    /**
     * Consecutive analysed frames showing a turned head; reaching 3 fires the capture callback.
     */
    public int turnCount;
    /**
     * elapsedRealtime of the last onFaceSeen call. A value of 0 disables the timeout check in
     * updateHeadTurn.
     */
    public long lastFaceTime;

    public PictureSavedListener pictureListener;
    public String pictureFilePath;
    public long lastProcessTime = 0;

    /**
     * Read only once when processLoop starts, to choose NoOpFaceDetector over the real detector.
     */
    public boolean detectionDisabled;
    public Rect faceRegion;

    /**
     * Scratch luma histograms reused by computeLighting: one for the whole face region and one for
     * each of its four horizontal bands.
     */
    public final int[] histogram = new int[256];
    public final int[][] regionHistogram = new int[4][256];

    public FaceListener faceListener;

    public PreviewProcessor(final Context context, CameraPreview preview) {
        this.context = context;
        this.preview = preview;
    }

    public void startProcessor() {
        // A second start while the thread reference is set only logs an error; stopProcessor
        // clears the reference.
        if (processorThread == null) {
            processorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    processLoop();
                }
            }, "PreviewProcessor");
            processorThread.start();
        } else {
            Log.e("PreviewProcessor", "PreviewProcessor thread already running");
        }
    }

    public void stopProcessor() {
        // Cancelling the timer first keeps a pending timeout from firing the capture callback
        // after shutdown.
        cancelTimer();
        if (processorThread != null && processorThread.isAlive()) {
            try {
                ThreadUtils.interrupt(processorThread);
                Log.d("PreviewProcessor", "Preview processor stopped");
            } catch (Exception ex) {
                Log.e("PreviewProcessor", "Interrupting PreviewProcessor failed", ex);
            }
        }
        processorThread = null;
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setFramingListener(DistanceListener listener) {
        framingListener = listener;
    }

    public void setFaceRegion(Rect faceRegion) {
        this.faceRegion = faceRegion;
    }

    public void setDetectionEnabled(boolean enabled) {
        this.detectionDisabled = !enabled;
    }

    public void setCaptureCallback(ActionListener captureCallback) {
        this.captureCallback = captureCallback;
        // A new callback starts its head-turn count from zero.
        turnCount = 0;
    }

    public void setFaceListener(FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    public void startPictureCapture(String filePath, PictureSavedListener pictureListener) {
        // Clears the shared stability counter before switching modes, so the next frame taken by
        // processLoop is saved.
        resetStability();
        captureMode = CaptureStage.PictureCapture;
        this.pictureListener = pictureListener;
        pictureFilePath = filePath;
    }

    public void onFaceSeen() {
        // Each call restarts the 6 second timeout, so without a completed turn the callback fires
        // 6 seconds after the latest face sighting.
        lastFaceTime = SystemClock.elapsedRealtime();
        scheduleTimeout();
    }

    public void clearFaceTime() {
        cancelTimer();
        lastFaceTime = 0;
    }

    public void setCaptureMode(CaptureStage captureStage) {
        this.captureMode = captureStage;
        // Because the last states are reset as well, a first frame that is NotReady or NoFace
        // already counts toward stability.
        stableFrames = 0;

        // reset status to avoid immediate change
        lastExposure = ExposureListener.ExposureState.NotReady;
        lastFraming = DistanceListener.DistanceState.NoFace;
        headTurn = HeadTurn.None;
    }

    public void resetStability() {
        captureMode = CaptureStage.None;
        stableFrames = 0;
    }

    public final void processLoop() {
        FrameFaceDetector faceDetector = null;
        try {
            try {
                // The detector is built on this thread from the preview size, format and rotation
                // at start, so a change to those needs a restart.
                if (detectionDisabled) {
                    faceDetector = new NoOpFaceDetector();
                } else {
                    faceDetector = new FaceDetectorProxy(context, preview.getPreviewWidth(), preview.getPreviewHeight(),
                            preview.getPreviewFormat(), preview.getImageRotation());
                }
                int maxMemoryMb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
                Log.d("PreviewProcessor", String.format("Max memory: %dMb, preview buffer size: %d",
                        maxMemoryMb, preview.getBufferSize()));
                int bufferCount = Math.min(preview.getFrameRate(), 1);
                frameQueue = new LinkedBlockingQueue<>(bufferCount);

                // One more buffer than there are queue slots is handed to the camera, so the
                // camera can fill one buffer while another waits in the queue.
                for (int i = 0; i <= bufferCount; i++) {
                    preview.addCallbackBuffer(new byte[preview.getBufferSize()]);
                }

                android.os.Process.setThreadPriority(-16); // high priority for frame processing
                while (true) {
                    byte[] previewBuffer = frameQueue.take();
                    // Checked after each take so that an interrupt arriving while a frame is
                    // queued ends the loop. An interrupt while blocked in take ends it through
                    // InterruptedException.
                    if (processorThread.isInterrupted()) {
                        break;
                    }

                    processFrame(faceDetector, previewBuffer);

                    // Saving sits outside the 500 ms throttle in processFrame, so the first frame
                    // taken after startPictureCapture is saved.
                    if (captureMode == CaptureStage.PictureCapture) {
                        saveScaleImage(previewBuffer);
                    }

                    // Handing the buffer back lets the camera refill it; a buffer that is not
                    // returned leaves the camera with fewer to fill.
                    preview.addCallbackBuffer(previewBuffer);
                }
            } catch (InterruptedException ex) {
                // Restores the interrupt flag that take cleared.
                Thread.currentThread().interrupt();
            } catch (Throwable t) {
                Log.e("PreviewProcessor", "Error processing video", t);
                ErrorBroadcast.send(context, "Error processing video", t);
            }
        } finally {
            // Released on every exit path, including after the errors reported above.
            if (faceDetector != null) {
                faceDetector.release();
            }
        }
        Log.d("PreviewProcessor", "Preview processor thread is finished");
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            // A full queue means the previous frame is still being handled, so this frame is
            // dropped and its buffer goes straight back to the camera.
            if (!frameQueue.offer(data)) {
                preview.addCallbackBuffer(data);
                Log.e("PreviewProcessor", "Camera preview frame is dropped");
            }
        } else {
            Log.e("PreviewProcessor", "Camera preview frame is null");
        }
    }

    public final void processFrame(FrameFaceDetector faceDetector, byte[] buffer) {
        // flooding UI thread with callbacks is not wise, limit it to 2 per second
        if (System.currentTimeMillis() - lastProcessTime < 500) {
            return;
        }

        // The time is stamped before the format check, so a frame in another format still uses up
        // the 500 ms slot.
        lastProcessTime = System.currentTimeMillis();

        // computeLighting reads luma as the first width*height bytes, which is the NV21 layout.
        if (preview.getPreviewFormat() != ImageFormat.NV21) {
            return;
        }

        if (captureMode == CaptureStage.Exposition) {
            updateExposure(buffer);
        }

        // Detection also runs outside FaceAlignment whenever a capture callback is waiting for a
        // head turn.
        if (captureMode == CaptureStage.FaceAlignment || captureCallback != null) {
            detectFace(faceDetector, buffer);
        }
    }

    public final void saveScaleImage(byte[] frame) {
        try {
            File file = new File(pictureFilePath);
            FileOutputStream stream = new FileOutputStream(file);

            int rotation = preview.getImageRotation();
            byte[] actualPreview = YuvRotator.rotate(frame,
                    preview.getPreviewWidth(),
                    preview.getPreviewHeight(),
                    rotation,
                    preview.isFrontFacing());

            int width = preview.isDimensionsSwapped() ? preview.getPreviewWidth() : preview.getPreviewHeight();
            int height = preview.isDimensionsSwapped() ? preview.getPreviewHeight() : preview.getPreviewWidth();

            YuvImage yuvImage = new YuvImage(actualPreview, preview.getPreviewFormat(), width, height, null);
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, stream);
            stream.close();
            if (pictureListener != null) {
                pictureListener.onPictureSaved();
            }
            // Only a successful save clears the capture. After an IOException the mode stays
            // PictureCapture, so the next frame is tried again.
            clearPictureCapture();
        } catch (IOException ex) {
            Log.e("PreviewProcessor", "Unable to save zephyr scale image.", ex);
            ErrorBroadcast.send(context, "Unable to save zephyr scale image", ex);
        }
    }

    public final void clearPictureCapture() {
        captureMode = CaptureStage.None;
        pictureListener = null;
        pictureFilePath = null;
    }

    public final ExposureListener.ExposureState computeLighting(byte[] frame, Rect frameRect) {
        ExposureListener.ExposureState exposure = ExposureListener.ExposureState.NotReady;
        // faceRegion is indexed as preview pixel coordinates. A missing region, or one with a
        // negative top or left, yields NotReady.
        if (faceRegion == null || faceRegion.top < 0 || faceRegion.left < 0) {
            return exposure;
        }

        // Splits the region into four bands of equal height, and Math.min puts leftover rows into
        // the last band. For example, height 102 gives 25-row bands, and the sample at row 100
        // goes to band 3.
        int blockheight = faceRegion.height() / 4;
        Arrays.fill(histogram, 0);
        for (int i = 0; i < 4; i++) {
            Arrays.fill(regionHistogram[i], 0);
        }

        int frameWidth = frameRect.width();
        // Samples every fourth pixel in each direction and indexes the luma plane with the frame
        // width as the row stride.
        for (int y = faceRegion.top; y < faceRegion.bottom; y += 4) {
            for (int x = faceRegion.left; x < faceRegion.right; x += 4) {
                byte yuvValue = frame[y * frameWidth + x];
                int byteValue = yuvValue & 0xff;
                histogram[byteValue] += 1;

                int row = Math.min((y - faceRegion.top) / blockheight, 3);
                regionHistogram[row][byteValue] += 1;
            }
        }

        // The whole region is judged first. Only a Normal result is then checked band by band, and
        // a band that is not Normal turns the result into UnevenLighting.
        exposure = computeExposure(histogram);
        if (exposure != ExposureListener.ExposureState.Normal) {
            return exposure;
        }

        for (int i = 0; i < 4; i++) {
            if (computeExposure(regionHistogram[i]) != ExposureListener.ExposureState.Normal) {
                return ExposureListener.ExposureState.UnevenLighting;
            }
        }
        return exposure;
    }

    public final ExposureListener.ExposureState computeExposure(int[] histogram) {
        ExposureListener.ExposureState exposure = ExposureListener.ExposureState.Normal;
        // For 256 bins, values below 85 count as dark and values above 171 as light. A share of 90
        // percent or more in either range decides the state. An empty histogram gives a 0/0 ratio
        // that fails both tests, so it returns Normal.
        int darkThreshold = histogram.length / 3;
        int lightTreshold = histogram.length - histogram.length / 3;
        int sum = 0;
        int overexposedPixels = 0;
        int underexposedPixels = 0;
        for (int i = 0; i < histogram.length; i++) {
            sum += histogram[i];
            if (i < darkThreshold) {
                underexposedPixels += histogram[i];
            } else if (i > lightTreshold) {
                overexposedPixels += histogram[i];
            }
        }

        if ((float)underexposedPixels / (float)sum >= 0.9) {
            exposure = ExposureListener.ExposureState.Underexposed;
        } else if ((float)overexposedPixels / (float)sum >= 0.9) {
            exposure = ExposureListener.ExposureState.Overexposed;
        }
        return exposure;
    }

    public final void updateExposure(byte[] frame) {
        ExposureListener.ExposureState exposure = computeLighting(frame, new Rect(0, 0, preview.getPreviewWidth(), preview.getPreviewHeight()));

        if (lastExposure == exposure) {
            stableFrames++;
        } else {
            lastExposure = exposure;
            stableFrames = 0;
        }

        // Reported on the third analysed frame after a change in state, about 1.5 seconds at the
        // 500 ms throttle, and then the count restarts.
        if (stableFrames == 2) {
            if (exposureListener != null) {
                exposureListener.onExposure(lastExposure);
            }

            stableFrames = 0;
        }
    }

    public final void detectFace(FrameFaceDetector faceDetector, byte[] frame) {
        // Without a target region updateFraming has nothing to compare against, so detection is
        // skipped.
        if (faceRegion == null) {
            return;
        }

        int faceCount = faceDetector.detect(frame);
        RectF rect;
        if (faceCount > 0) { // has at least one face
            // Only the first face is used. Its bounds are mirrored for a front camera and turned
            // by the display orientation in place before framing.
            Face firstFace = faceDetector.getFaces().get(0);
            rect = firstFace.bounds;
            FaceRectMapper.mirrorAndRotate(preview.getPreviewWidth(), preview.getPreviewHeight(),
                    rect, preview.getCameraDisplayOrientation(), preview.isFrontFacing());
            updateFraming(rect);
            updateHeadTurn(firstFace);
            if (faceListener != null) {
                faceListener.onFacesDetected(firstFace);
            }
        } else {
            // No face feeds the NoFace state through the same stability counting.
            updateFraming(null);
        }
    }

    public final void updateFraming(RectF faceRect) {
        DistanceListener.DistanceState framing = DistanceListener.DistanceState.NoFace;
        RectF rect;

        if (faceRect != null) {
            // The size counts as normal when the face height is within 10 percent of the region
            // height. With region height 200, a face of 215 is normal, 230 is TooClose and 170 is
            // TooFar.
            float delta = faceRect.height() - faceRegion.height();
            boolean tooClose = delta > 0;

            delta = faceRect.height() / faceRegion.height();
            boolean sizeNormal = Math.abs(delta - 1.0f) < 0.10f;

            float xOffset = faceRegion.width() / 5.0f;
            float yOffset = faceRegion.height() / 5.0f;

            // Centers must lie within a fifth of the region's width and height. A well-sized face
            // that is off center leaves the state at NoFace.
            boolean horizontallyCentered = Math.abs(faceRegion.centerX() - faceRect.centerX()) < xOffset;
            boolean verticallyCentered = Math.abs(faceRegion.centerY() - faceRect.centerY()) < yOffset;
            if (sizeNormal) {
                if (verticallyCentered && horizontallyCentered) {
                    framing = DistanceListener.DistanceState.Normal;
                }
            } else if (tooClose) {
                framing = DistanceListener.DistanceState.TooClose;
            } else {
                framing = DistanceListener.DistanceState.TooFar;
            }

            rect = faceRect;
        } else {
            // An empty rect goes to the listener when no face was found.
            rect = new RectF(0, 0, 0, 0);
        }

        if (lastFraming == framing) {
            stableFrames++;
        } else {
            lastFraming = framing;
            stableFrames = 0;
        }

        if (stableFrames == 2) {
            if (framingListener != null) {
                framingListener.onFaceDistance(lastFraming, rect);
            }

            stableFrames = 0;
        }
    }

    public final void updateHeadTurn(Face face) {
        if (captureCallback == null) {
            return;
        }

        boolean turnComplete = false;
        // A turn needs a yaw magnitude from 20 to 90 degrees. Negative yaw is turnLeft and
        // non-negative yaw is turnRight; any other value resets the count.
        boolean turnLeft = face.rotation < 0 && Math.abs(face.rotation) >= 20 && Math.abs(face.rotation) <= 90;
        boolean turnRight = face.rotation >= 0 && face.rotation >= 20 && face.rotation <= 90;
        if (!(turnLeft || turnRight)) {
            turnCount = 0;
        } else if (headTurn == HeadTurn.None) {
            turnCount++;
            if (turnCount == 3) {
                headTurn = turnLeft ? HeadTurn.Right : HeadTurn.Left;
                turnComplete = true;
            }
        } else if ((headTurn == HeadTurn.Right && turnRight) || (headTurn == HeadTurn.Left && turnLeft)) {
            turnCount++;
        }

        // A timeout needs a recorded face time and 6 or more whole seconds since the last
        // onFaceSeen.
        long elapsed = SystemClock.elapsedRealtime() - lastFaceTime;
        boolean timeout = lastFaceTime != 0 && (elapsed / 1000) >= 6;
        if (timeout || turnCount == 3) {
            // The field is cleared before posting so that later frames return early. The timer
            // task takes and clears the same field.
            final ActionListener listener = captureCallback;
            captureCallback = null;
            turnCount = 0;
            // Posting is immediate on a timeout, on a just-completed turn, or within the first
            // second after the last sighting; otherwise it is delayed by one second.
            if (timeout || turnComplete || elapsed / 1000 < 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAction();
                    }
                });
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAction();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Runs on the Timer thread after 6000 ms, taking the capture callback and posting it to the
     * main thread unless updateHeadTurn has already taken it.
     */
    public final void scheduleTimeout() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final ActionListener listener = captureCallback;
                captureCallback = null;
                turnCount = 0;
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAction();
                        }
                    });
                }
            }
        };

        // Keeps a single pending timeout by cancelling any earlier timer before the new one
        // starts.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timer.schedule(task, 6000);
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }
}
