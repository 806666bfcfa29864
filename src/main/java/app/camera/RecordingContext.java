/*
 * Feeds camera preview frames to a video encoder on a dedicated HandlerThread. startRecording
 * creates the thread and then, on that thread, the encoder and an EGL context whose surface is the
 * encoder's input. frameAvailable copies the frame's matrix and timestamp on the calling thread,
 * then posts the draw. release posts the final drain and teardown, and it clears the handler at
 * once so that later calls do nothing. Public methods lock the instance; the encoder and EGL
 * fields are touched only by tasks on the encoder thread, which run one at a time in posting
 * order.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.camera.gl.TextureDrawer;

import java.io.IOException;

/**
 * Records the preview texture into an MP4 file. Called on the preview's GL thread; the frames are
 * drawn on an own encoder thread, in a GL context shared with the preview, into VideoEncoder's
 * input surface.
 */
public final class RecordingContext {

    /** What the encoder needs; bitRate and frameRate go to VideoEncoder. */
    public static final class EncoderConfig {
        public final String outputPath;
        public final int width;
        public final int height;
        public final int bitRate;
        public final int frameRate;
        public final int rotation;
        public final EGLContext sharedContext;

        public EncoderConfig(String outputPath, int width, int height, int bitRate, int frameRate,
                             int rotation, EGLContext sharedContext) {
            this.outputPath = outputPath;
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.frameRate = frameRate;
            this.rotation = rotation;
            this.sharedContext = sharedContext;
        }
    }

    private HandlerThread thread;
    /**
     * A non-null handler marks an active recording, and every public method checks it first.
     */
    private Handler handler;
    /**
     * Read under the lock and copied into each posted frame task, so a later setTextureId does not
     * change a frame that is already queued.
     */
    private int textureId;

    // encoder thread state
    private VideoEncoder encoder;
    /**
     * Read by makeContext for the viewport size, both at start and on every context rebind.
     */
    private EncoderConfig config;
    /**
     * The EGL_NO_* values mark "no context"; releaseContext restores them, so it can run again
     * without effect.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private TextureDrawer drawer;

    /** True while recording. */
    public synchronized boolean hasContext() {
        return handler != null;
    }

    public synchronized void startRecording(final EncoderConfig config) {
        // A second start during a recording is ignored, and the first config stays in effect.
        if (handler != null) {
            return;
        }
        thread = new HandlerThread("RecordingContext");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stored before makeContext runs, because makeContext reads config.width and
                    // config.height.
                    RecordingContext.this.config = config;
                    encoder = new VideoEncoder(config.outputPath, config.width, config.height,
                            config.bitRate, config.frameRate);
                    makeContext(config.sharedContext);
                } catch (IOException e) {
                    Log.e("RecordingContext", "Unable to start the encoder", e);
                }
            }
        });
    }

    /** Rebinds the encoder to the preview's new GL context. */
    public synchronized void updateSharedContext(final EGLContext sharedContext) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The old context is destroyed before the new one is made, because the
                    // display, context and surface fields hold only one set.
                    releaseContext();
                    makeContext(sharedContext);
                }
            });
        }
    }

    public synchronized void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /** Queues the texture's current frame for encoding. */
    public synchronized void frameAvailable(SurfaceTexture texture) {
        if (handler == null) {
            return;
        }
        // The matrix and timestamp are read now on the caller's thread, since the SurfaceTexture
        // replaces them on its next updateTexImage.
        final float[] matrix = new float[16];
        texture.getTransformMatrix(matrix);
        final long timestamp = texture.getTimestamp();
        final int textureId = this.textureId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A frame is skipped if its timestamp is zero, if the encoder failed to open, or
                // if no context was made.
                if (encoder == null || drawer == null || timestamp == 0) {
                    return;
                }
                // Each frame calls drainEncoder(false) before drawing; drainEncoder(true) is
                // called only once, in release, before the encoder is freed.
                encoder.drainEncoder(false);
                drawer.draw(textureId, matrix);
                // Passes the SurfaceTexture's nanosecond timestamp as the frame's presentation
                // time, so the video's timing follows capture time.
                EGLExt.eglPresentationTimeANDROID(display, surface, timestamp);
                // The swap hands the drawn frame to the encoder's input surface.
                EGL14.eglSwapBuffers(display, surface);
            }
        });
    }

    /** Finishes the file, then runs onReleased (may be null) on the encoder thread. */
    public synchronized void release(final Runnable onReleased) {
        if (handler == null) {
            return;
        }
        // Captured locally because the field is cleared below, before the posted task runs.
        final HandlerThread thread = this.thread;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (encoder != null) {
                    encoder.drainEncoder(true);
                    encoder.release();
                    encoder = null;
                }
                releaseContext();
                // Frame tasks posted before this one have already run, because the queue is
                // ordered.
                thread.quit();
                if (onReleased != null) {
                    onReleased.run();
                }
            }
        });
        // Cleared right away, so hasContext turns false and new calls return early while teardown
        // finishes on the encoder thread.
        this.handler = null;
        this.thread = null;
    }

    private void makeContext(EGLContext sharedContext) {
        if (encoder == null) {
            return;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        // Requests 8-bit RGBA, GL ES 2 rendering and EGL_RECORDABLE_ANDROID, which asks for
        // surfaces that can feed a video encoder.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        // Sharing with the preview's context lets this context sample the preview's texture by its
        // id.
        context = EGL14.eglCreateContext(display, configs[0], sharedContext,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], encoder.getInputSurface(),
                new int[] {EGL14.EGL_NONE}, 0);
        // Makes the context current on the encoder thread, which the TextureDrawer calls below
        // require.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        drawer = new TextureDrawer();
        drawer.setViewport(0, 0, config.width, config.height);
    }

    private void releaseContext() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        // Unbinds the context first, then destroys the surface and context, but only when a
        // display was set up.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
