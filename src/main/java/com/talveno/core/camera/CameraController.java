/*
 * Ties a camera preview, a frame processor and a GL renderer together into the recorder's camera.
 * The constructor wires them: the preview reports size, aspect-ratio and frame events back to this
 * controller, and the processor is registered as the preview's callback. attachPreview must run
 * before starting, because startPreview and the recording calls use the surface it stores.
 * Renderer state is only changed inside surface.queueEvent runnables, so those changes run on the
 * GL thread. scaleType, aspectRatio and the scale fields stay on the caller's side, and
 * updateScale pushes them to the renderer.
 */
package com.talveno.core.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;

import app.camera.ActionListener;
import app.camera.CameraPreview;
import app.camera.CaptureStage;
import app.camera.DistanceListener;
import app.camera.ExposureListener;
import app.camera.FaceListener;
import app.camera.PictureSavedListener;
import app.camera.PreviewProcessor;
import app.camera.PreviewRenderer;
import app.camera.RecordingContext;
import com.talveno.sdk.DittoRecorder;
import com.talveno.sdk.video.VideoRelativeLayout;

/**
 * Drives the recorder's camera: CameraPreview opens and configures the camera, PreviewProcessor
 * checks its frames (exposure, face framing, head turns, scale picture), PreviewRenderer draws them
 * on the GLSurfaceView and records them through RecordingContext.
 */
public class CameraController implements CameraPreview.PreviewListener {

    public final CameraPreview preview;
    public final PreviewProcessor processor;
    public final PreviewRenderer renderer;
    public GLSurfaceView surface;
    public VideoRelativeLayout layout;
    /**
     * Fit unless changed. Only ASPECT_FILL zooms in updateScale and makes the layout take all of
     * its room.
     */
    public DittoRecorder.ScaleType scaleType = DittoRecorder.ScaleType.ASPECT_FIT;
    public boolean faceDetectionEnabled = true;
    /**
     * Shown height over width, as last reported by the preview. It stays 0 until then, and 0 keeps
     * the scale at 1.
     */
    public float aspectRatio;
    /**
     * Zoom factors last computed by updateScale; 1 means no zoom on that axis.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;

    public CameraController(Context context) {
        // The preview gets this controller as its listener, so its size, ratio and frame callbacks
        // land in the overrides below.
        preview = new CameraPreview(context, this);
        processor = new PreviewProcessor(context, preview);
        // Registered as the preview's callback so the processor gets camera frames for its checks
        // and for picture capture.
        preview.setPreviewCallback(processor);
        renderer = new PreviewRenderer(preview, new RecordingContext());
    }

    public void attachPreview(GLSurfaceView surface, VideoRelativeLayout layout) {
        this.surface = surface;
        this.layout = layout;
        // The GLES 2 client version has to be set before setRenderer, which starts the render
        // thread.
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(renderer);
        // Frames are drawn only when requestRender is called, and onFrameAvailable calls it for
        // each new camera frame.
        surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // A new surface size changes the fill zoom, so the zoom is recomputed on every layout
        // change of the surface.
        surface.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateScale();
            }
        });
    }

    public void setExposureListener(ExposureListener listener) {
        processor.setExposureListener(listener);
    }

    public void setDistanceListener(DistanceListener listener) {
        processor.setFramingListener(listener);
    }

    public void setFeatureListener(FaceListener listener) {
        processor.setFaceListener(listener);
    }

    public void setScaleType(DittoRecorder.ScaleType scaleType) {
        this.scaleType = scaleType;
        // layout is null until attachPreview. Before that, only the zoom is recomputed.
        if (layout != null) {
            layout.setFill(scaleType == DittoRecorder.ScaleType.ASPECT_FILL);
        }
        updateScale();
    }

    public void setFaceDetectionEnabled(boolean enabled) {
        faceDetectionEnabled = enabled;
        // The flag is also kept here so resumeFaceDetection can refuse to restart alignment while
        // detection is off.
        processor.setDetectionEnabled(enabled);
    }

    public void setFrontalCamera(boolean frontal) {
        preview.setFacing(frontal ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** A CamcorderProfile quality. */
    public void setVideoQuality(int quality) {
        preview.setQuality(quality);
    }

    public int getPreviewWidth() {
        return preview.getPreviewWidth();
    }

    public int getPreviewHeight() {
        return preview.getPreviewHeight();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** The camera's display orientation in degrees. */
    public int getRotation() {
        return preview.getCameraDisplayOrientation();
    }

    /** The display orientation turns the camera image upright, so it is shown in portrait. */
    public boolean isPortrait() {
        return !preview.isDimensionsSwapped();
    }

    /** Front camera images are mirrored. */
    public boolean isFlipped() {
        return preview.isFrontFacing();
    }

    public boolean isPreviewRunning() {
        return preview.isPreviewing();
    }

    /** Opens the camera, starts frame processing and (re)creates the GL surface that shows it. */
    public void startPreview() {
        // Already running: returning here keeps the processor and the surface from being started a
        // second time.
        if (preview.isPreviewing()) {
            return;
        }
        preview.startPreview();
        processor.startProcessor();
        surface.onResume();
    }

    public void stopPreview() {
        processor.stopProcessor();
        preview.stopPreview();
        if (surface != null) {
            // Renderer resources are released on the GL thread. The release is queued ahead of
            // onPause, which pauses that thread.
            surface.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.release();
                }
            });
            surface.onPause();
        }
    }

    public void startExposureCheck() {
        processor.setCaptureMode(CaptureStage.Exposition);
    }

    public void pauseFaceDetection() {
        // CaptureStage.None stops the processor's checks until another stage is set.
        processor.setCaptureMode(CaptureStage.None);
    }

    public void resumeFaceDetection() {
        // With detection turned off this does nothing and leaves the current stage as it is.
        if (faceDetectionEnabled) {
            processor.setCaptureMode(CaptureStage.FaceAlignment);
        }
    }

    public void setFaceRegion(Rect faceRegion) {
        processor.setFaceRegion(faceRegion);
    }

    /** Called once the head has turned, or 6 s after this call at the latest. */
    public void setActionListener(ActionListener listener) {
        processor.setCaptureCallback(listener);
        // A listener starts the head-turn timing from now through onFaceSeen; null clears that
        // timing.
        if (listener != null) {
            processor.onFaceSeen();
        } else {
            processor.clearFaceTime();
        }
    }

    public void startRecording(final String path) {
        // Queued so the renderer's output path is only set from the GL thread.
        surface.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setOutputPath(path);
            }
        });
    }

    /** onStopped runs once the video file is complete. */
    public void stopRecording(final Runnable onStopped) {
        surface.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The renderer keeps onStopped as its cleanup action; this method does not run it.
                renderer.setCleanupAction(onStopped);
            }
        });
    }

    /** Saves the next camera frame as a JPEG at path. */
    public void takePicture(String path, PictureSavedListener listener) {
        processor.startPictureCapture(path, listener);
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        if (surface != null) {
            // The new size goes to the renderer as its video size on the GL thread. Without an
            // attached surface it is dropped.
            surface.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.setVideoSize(width, height);
                }
            });
        }
    }

    @Override
    public void onAspectRatioChanged(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The layout resizes to the new ratio, and updateScale recomputes the fill zoom from it.
        if (layout != null) {
            layout.setAspectRatio(aspectRatio);
        }
        updateScale();
    }

    @Override
    public void onFrameAvailable() {
        // Each new camera frame asks for one redraw, which matches RENDERMODE_WHEN_DIRTY.
        if (surface != null) {
            surface.requestRender();
        }
    }

    /** With ASPECT_FILL the preview is zoomed until it covers the surface; otherwise 1:1. */
    public void updateScale() {
        // Starts at 1:1. That value is kept in fit mode, when the ratio is unknown and when the
        // surface has no size yet.
        float sx = 1f, sy = 1f;
        if (surface != null && scaleType == DittoRecorder.ScaleType.ASPECT_FILL && aspectRatio > 0
                && surface.getWidth() > 0 && surface.getHeight() > 0) {
            // Example: a 1080×1920 surface gives surfaceRatio 1.778. With aspectRatio 1.333 that
            // is larger, so sx = 1.333 and sy = 1. A 1080×1080 surface gives 1.0, so sy = 1.333.
            // Only one axis grows, and neither drops below 1.
            float surfaceRatio = (float) surface.getHeight() / surface.getWidth();
            if (surfaceRatio > aspectRatio) {
                sx = surfaceRatio / aspectRatio;
            } else {
                sy = aspectRatio / surfaceRatio;
            }
        }
        // The fields change at once on the caller's thread; the renderer gets the same values
        // later through the queued runnable.
        scaleX = sx;
        scaleY = sy;
        if (surface != null) {
            // Final copies for the runnable, because sx and sy are reassigned and so are not
            // effectively final.
            final float x = sx, y = sy;
            surface.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.setScale(x, y);
                }
            });
        }
    }
}
