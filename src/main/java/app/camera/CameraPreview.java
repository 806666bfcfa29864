/*
 * Opens the camera that matches the chosen facing, configures it from a CamcorderProfile for the
 * chosen quality, and tracks display rotation so that the preview orientation and aspect ratio
 * stay current. startPreview opens and configures the camera and reports sizes to the
 * PreviewListener. The camera preview itself is started only in bindPreviewTexture, after
 * postFrameTexture has routed a SurfaceTexture through CameraHandler. startPreview reads facing,
 * quality, preview format and preview callback, so these must be set before it is called.
 * stopPreview disables rotation tracking and releases the camera, so startPreview can open a
 * camera again.
 */
package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import app.imageloader.Config;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class CameraPreview
{
    private static final String TAG = "CameraPreview";

    /**
     * Runs bindPreviewTexture for messages with what == 0, on the thread whose Looper the handler
     * was created with. The weak reference stops a queued message from keeping the preview alive.
     */
    private static class CameraHandler extends Handler
    {
        private final WeakReference<CameraPreview> ownerRef;

        public CameraHandler(CameraPreview owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        // this executes in UI thread
        @Override
        public void handleMessage(Message msg)
        {
            int what = msg.what;

            Log.d(TAG, "CameraHandler [" + this + "]: what=" + what);

            // If the preview has already been collected, the message is dropped with a warning.
            CameraPreview owner = this.ownerRef.get();
            if (owner == null) {
                Log.w(TAG, "CameraHandler.handleMessage: activity is null");
                return;
            }

            if (what == 0) {
                owner.bindPreviewTexture((SurfaceTexture) msg.obj);
            } else {
                // Any other code throws, because 0 is the only code that postFrameTexture sends.
                throw new RuntimeException("unknown msg " + what);
            }
        }
    }

    public interface PreviewListener
    {
        void onPreviewSizeChanged(int width, int height);
        void onAspectRatioChanged(float aspectRatio);
        void onFrameAvailable();
    }

    private final PreviewListener listener;
    private final CameraHandler handler;

    private final Display display;
    private final OrientationEventListener orientationListener;
    /**
     * Holds the last Surface.ROTATION_* value seen. Each orientation event compares against it, so
     * the camera is re-oriented only when the display rotation actually changes.
     */
    private int displayRotation;

    /**
     * Filled by startPreview while it searches the cameras, and left holding the info of the
     * opened camera. The rotation methods read its facing and orientation, so their results are
     * meaningful only after startPreview.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int quality = CamcorderProfile.QUALITY_480P;
    private int previewWidth; // unrotated
    private int previewHeight; // unrotated
    private int bitRate;
    private int pictureWidth;
    private int pictureHeight;
    private int frameRate;
    private int previewFormat;
    /**
     * Number of bytes one preview frame needs, computed by ImageFormats from the format and size
     * that the camera actually accepted.
     */
    private int bufferSize;

    private boolean previewing;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private CamcorderProfile profile;

    public CameraPreview(Context context, PreviewListener listener)
    {
        this.listener = listener;

        // Without a WindowManager, rotation is taken as 0 here and on every later orientation
        // event.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            this.display = windowManager.getDefaultDisplay();
            this.displayRotation = this.display.getRotation();
        } else {
            this.display = null;
            this.displayRotation = 0;
        }
        this.orientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_UI) {

            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor angle passed in is ignored; each event only rechecks the display
                // rotation.
                int curRotation = CameraPreview.this.display != null?
                        CameraPreview.this.display.getRotation() : 0;
                if (CameraPreview.this.displayRotation != curRotation) {
                    CameraPreview.this.displayRotation = curRotation;
                    // While not previewing there is no camera to orient; startPreview applies the
                    // stored rotation later.
                    if (CameraPreview.this.previewing) {
                        CameraPreview.this.applyDisplayOrientation();
                    }
                }
            }
        };

        this.handler = new CameraHandler(this);
    }

    int getFacing()
    {
        return this.facing;
    }

    int getFrameRate()
    {
        return this.frameRate;
    }

    public int getPreviewHeight()
    {
        return this.previewHeight;
    }

    public int getPreviewWidth()
    {
        return this.previewWidth;
    }

    int getPreviewFormat()
    {
        return this.previewFormat;
    }

    public boolean isFrontFacing()
    {
        return this.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isPreviewing()
    {
        return this.previewing;
    }

    /**
     * True when the camera display orientation is 0 or 180. In that case updateAspectRatio divides
     * height by width: a 640x480 preview at orientation 0 reports 480/640 = 0.75.
     */
    public boolean isDimensionsSwapped()
    {
        int cameraRotation = getCameraDisplayOrientation();
        return cameraRotation == 0 || cameraRotation == 180;
    }

    public void onSurfaceChanged()
    {
        updateAspectRatio();
    }

    /**
     * Reads back what the camera accepted after setParameters, because it can differ from the
     * requested frame rate, size or format. The fields are overwritten with the accepted values
     * and the buffer size is recomputed from them.
     */
    private void updateCameraParameters()
    {
        Camera.Parameters parameters = this.camera.getParameters();
        int frameRate = parameters.getPreviewFrameRate();
        if (frameRate != this.frameRate) {
            this.frameRate = frameRate;
            Log.w(TAG, String.format("Reset camera preview frame rate to %d", this.frameRate));
        }
        Camera.Size previewSize = parameters.getPreviewSize();
        if (previewSize.height != this.previewHeight
                || previewSize.width != this.previewWidth) {
            this.previewHeight = previewSize.height;
            this.previewWidth = previewSize.width;
            Log.w(TAG, String.format("Reset camera preview size to %dx%d",
                    this.previewWidth, this.previewHeight));
        }
        int previewFormat = parameters.getPreviewFormat();
        if (previewFormat != this.previewFormat) {
            this.previewFormat = previewFormat;
            Log.w(TAG, String.format("Reset camera preview format to %d", this.previewFormat));
        }

        this.bufferSize = ImageFormats.getBufferSize(this.previewFormat, this.previewWidth, this.previewHeight);
    }

    private void updateAspectRatio()
    {
        // Nothing is reported until both dimensions are positive, so a zero size never produces an
        // infinite or NaN ratio.
        if (this.previewWidth > 0 && this.previewHeight > 0) {
            float width;
            float height;
            if (!isDimensionsSwapped()) {
                width = this.previewWidth;
                height = this.previewHeight;
            } else {
                width = this.previewHeight;
                height = this.previewWidth;
            }

            float aspectRatio = width / height;
            this.listener.onAspectRatioChanged(aspectRatio);
            // The listener gets the ratio first, then the unrotated size.
            this.listener.onPreviewSizeChanged(this.previewWidth, this.previewHeight);
        }
    }

    private void applyDisplayOrientation()
    {
        // Sets the preview display rotation from the current display rotation and camera info,
        // then recomputes the aspect ratio for the new orientation.
        this.camera.setDisplayOrientation(getCameraDisplayOrientation());
        updateAspectRatio();
    }

    private void configureParameters()
    {
        Camera.Parameters parameters = this.camera.getParameters();

        // The requested preview format is set only if the camera lists it as supported. Otherwise
        // the camera keeps its own format, which updateCameraParameters reads back later.
        List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
        if (previewFormats != null) {
            for (int format : previewFormats) {
                if (format == this.previewFormat) {
                    Log.i(TAG, String.format("Set camera preview format to %d.",
                            this.previewFormat));
                    parameters.setPreviewFormat(this.previewFormat);
                    break;
                }
            }
        }

        applyFrameRate(parameters);
        applyPreviewSize(parameters);
        applyPictureSize(parameters);

        if (parameters.isVideoStabilizationSupported()) {
            Log.i(TAG, "Camera video stabilization is enabled.");
            parameters.setVideoStabilization(true);
        }

        parameters.setRecordingHint(true);

        // Both focus checks run in order, so continuous video focus overrides auto focus whenever
        // it is supported.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            Log.i(TAG, "Camera auto focus mode is enabled.");
        }
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            Log.i(TAG, "Camera focus mode continuous video enabled.");
        }

        // All settings go to the camera in a single setParameters call, and the camera API throws
        // if it rejects them.
        this.camera.setParameters(parameters);
    }

    public void startPreview()
    {
        if (this.previewing) {
            return;
        }

        this.camera = null;

        // Picks the first camera whose facing matches. The search stops there, so cameraInfo keeps
        // that camera's info.
        int cameraId = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (; cameraId < numberOfCameras; ++cameraId) {
            int facing;
            Camera.getCameraInfo(cameraId, this.cameraInfo);
            facing = this.cameraInfo.facing;
            if (facing == this.facing) {
                Camera camera = Camera.open(cameraId);
                if (camera == null) {
                    Log.e(TAG, "Unable to open camera");
                    throw new RuntimeException(String.format(Locale.US,
                            "Unable to open camera #%d", cameraId));
                }
                this.camera = camera;
                // The profile for this camera and quality supplies the target video size, frame
                // rate and bit rate.
                this.profile = CamcorderProfile.get(cameraId, this.quality);
                break;
            }
        }
        if (this.camera == null) {
            Log.e(TAG, "Unable to open camera");
            throw new RuntimeException(String.format(Locale.US,
                    "Unable to find camera with facing %d", this.facing));
        }

        setPreviewWidth(this.profile.videoFrameWidth);
        setPreviewHeight(this.profile.videoFrameHeight);
        // Frame rate and bit rate are capped by the Config limits: a 30 fps profile with a cap of
        // 24 yields 24.
        setFrameRate(Math.min(this.profile.videoFrameRate, Config.getMaxFrameRate()));
        setBitRate(Math.min(this.profile.videoBitRate, Config.getMaxBitRate()));

        // The camera API does not allow the preview size to change while previewing, so the
        // preview is stopped before configuring.
        this.camera.stopPreview();

        configureParameters();
        // Rotation tracking starts here and stops in stopPreview.
        this.orientationListener.enable();
        applyDisplayOrientation();

        // With a buffer callback, frames are delivered only into buffers queued through
        // addCallbackBuffer. A null previewCallback leaves frame callbacks off.
        this.camera.setPreviewCallbackWithBuffer(this.previewCallback);

        // Runs after configuring, so the size reported next and getBufferSize reflect what the
        // camera accepted.
        updateCameraParameters();
        updateAspectRatio();

        // previewing becomes true here, while the camera preview itself is started only by
        // bindPreviewTexture.
        this.previewing = true;
    }

    public void stopPreview()
    {
        // Does nothing when no camera is open, so repeated calls have no effect.
        if (this.camera != null) {
            this.orientationListener.disable();

            // The callback is cleared, the preview stopped, and then the camera released. The
            // field is then nulled, and bindPreviewTexture checks for null before it touches the
            // camera.
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
            this.previewing = false;
        }
    }
    private void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate;
    }

    /**
     * Picture size follows preview size; both start from the profile's video frame size.
     */
    private void setPreviewWidth(int previewWidth)
    {
        this.previewWidth = previewWidth;
        this.pictureWidth = this.previewWidth;
    }

    private void setPreviewHeight(int previewHeight)
    {
        this.previewHeight = previewHeight;
        this.pictureHeight = this.previewHeight;
    }

    public void setPreviewFormat(int previewFormat)
    {
        this.previewFormat = previewFormat;
    }

    public void setQuality(int quality)
    {
        this.quality = quality;
    }

    public void setFacing(int facing)
    {
        this.facing = facing;
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback)
    {
        this.previewCallback = previewCallback;
    }

    private void setBitRate(int bitRate)
    {
        this.bitRate = bitRate;
    }

    /**
     * Calls straight through to the camera, so a camera must be open. Frames need buffers of
     * getBufferSize bytes.
     */
    void addCallbackBuffer(byte[] buffer)
    {
        this.camera.addCallbackBuffer(buffer);
    }

    /**
     * PreviewRenderer calls this from onSurfaceCreated. Posting the texture makes the binding run
     * on the handler's thread instead of the caller's thread.
     */
    public void postFrameTexture(SurfaceTexture frameTexture)
    {
        this.handler.sendMessage(this.handler.obtainMessage(0, frameTexture));
    }

    private void bindPreviewTexture(SurfaceTexture frameTexture)
    {
        // The frame listener is attached even when no camera is open.
        frameTexture.setOnFrameAvailableListener(
                new SurfaceTexture.OnFrameAvailableListener() {

                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        CameraPreview.this.listener.onFrameAvailable();
                    }
            });

        // With no open camera the texture is not attached and no preview starts. A later
        // startPreview does not attach it either, so the texture has to be posted again.
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewTexture(frameTexture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.camera.startPreview();
    }

    /**
     * The front-camera branch negates the sum to compensate for mirroring. A front camera with
     * orientation 270 at display 0 gives (360 - 270) % 360 = 90. A back camera with orientation 90
     * at display 0 gives (90 - 0 + 360) % 360 = 90.
     */
    public int getCameraDisplayOrientation()
    {
        int degrees = getRotationDegrees();
        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {  // back-facing
            return (cameraInfo.orientation - degrees + 360) % 360;
        }
    }

    /**
     * For a front camera this is orientation plus display degrees, without the negation.
     * Orientation 270 at display 0 gives 270, where getCameraDisplayOrientation gives 90. Back
     * cameras use the display orientation unchanged.
     */
    public int getImageRotation()
    {
        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int degrees = getRotationDegrees();
            return (this.cameraInfo.orientation + degrees) % 360;
        }
        return getCameraDisplayOrientation();
    }

    /**
     * Maps Surface.ROTATION_* to degrees; any unknown value maps to 0.
     */
    int getRotationDegrees()
    {
        switch (this.displayRotation) {
            case Surface.ROTATION_0:
            default:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
    }

    int getBitRate()
    {
        return this.bitRate;
    }

    public int getBufferSize()
    {
        return this.bufferSize;
    }

    private void applyFrameRate(Camera.Parameters parameters)
    {
        // CameraSizes picks a frame rate for the requested one. A null result leaves the camera's
        // own rate in place.
        Integer frameRate = CameraSizes.getPreviewFrameRate(
                parameters, this.frameRate);
        if (frameRate != null) {
            Log.i(TAG, String.format("Set camera preview frame rate to %d",
                    frameRate));
            parameters.setPreviewFrameRate(frameRate);
        } else {
            Log.e(TAG, "Unable to set camera preview frame rate");
        }
    }

    private void applyPreviewSize(Camera.Parameters parameters)
    {
        // Chosen from the picture dimensions, which equal the profile size. The listener hears
        // this requested size now and the accepted size later, through updateAspectRatio.
        Camera.Size previewSize = CameraSizes.getPreviewSize(
                parameters, this.cameraInfo, this.pictureWidth, this.pictureHeight);
        if (previewSize != null) {
            Log.i(TAG, String.format("Set camera preview size to %dx%d",
                    previewSize.width, previewSize.height));
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            this.listener.onPreviewSizeChanged(previewSize.width, previewSize.height);
        } else {
            Log.e(TAG, "Unable to set camera preview size");
        }
    }

    private void applyPictureSize(Camera.Parameters parameters)
    {
        Camera.Size pictureSize = CameraSizes.getPictureSize(
                parameters, this.pictureWidth, this.pictureHeight);
        Log.i(TAG, String.format("Set camera picture size to %dx%d",
                pictureSize.width, pictureSize.height));
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
    }

}
