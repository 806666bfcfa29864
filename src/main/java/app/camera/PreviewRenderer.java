/*
 * GLSurfaceView renderer that draws camera frames from a SurfaceTexture and hands each frame to a
 * RecordingContext. onSurfaceCreated creates the texture and posts it to CameraPreview for
 * binding. Each onDrawFrame latches the newest frame and runs a small state machine. Depending on
 * whether setOutputPath or setCleanupAction was called last, it starts recording, re-points the
 * shared context at the current EGL context, or releases that context. It then forwards the
 * texture to the holder and draws it scaled into the view.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import app.camera.gl.TextureDrawer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class PreviewRenderer implements GLSurfaceView.Renderer
{
    private final CameraPreview preview;
    private final RecordingContext contextHolder;
    private final float transformMatrix[] = new float[16];

    private int videoWidth;
    private int videoHeight;
    private int textureId;
    private TextureDrawer filter;
    private SurfaceTexture surfaceTexture;
    private int viewWidth;
    private int viewHeight;
    private float scaleX;
    private float scaleY;
    /**
     * Render state values: -1 means the surface has not been created yet. 0 means no shared
     * context is in use. 1 means recording was started with this renderer's EGL context. 2 means
     * the holder already had a context when the surface was created and must be handed the current
     * EGL context.
     */
    private int renderState;

    private String outputPath;
    /**
     * Set true by setOutputPath and false by setCleanupAction. onSurfaceCreated overwrites it with
     * whether the holder already has a context. onDrawFrame reads it to choose between starting
     * and stopping recording.
     */
    private boolean sharedContextAvailable;
    private Runnable cleanupAction;

    public PreviewRenderer(CameraPreview preview, RecordingContext contextHolder)
    {
        super();
        this.preview = preview;
        this.contextHolder = contextHolder;
        this.textureId = -1;
        this.renderState = -1;
        this.sharedContextAvailable = false;
        // Video size stays at -1 until setVideoSize is called; onDrawFrame draws only when both
        // dimensions are positive.
        this.videoHeight = -1;
        this.videoWidth = -1;

        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    public void setVideoSize(int videoWidth, int videoHeight)
    {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void release()
    {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.filter != null) {
            this.filter.release();
            this.filter = null;
        }

        this.videoWidth = -1;
        this.videoHeight = -1;

        if (this.contextHolder.hasContext()) {
            // Releases the holder's context without passing a cleanup action.
            this.contextHolder.release(null);
        }
    }

    /**
     * Centres a scaled viewport in the view. For a 1080x1920 view with scales 0.5 and 1, the width
     * becomes 540 and x = (1080 - 540) / 2 = 270, while the height stays 1920 and y stays 0.
     * Scales above 1 give negative offsets, so the image overflows both edges equally.
     */
    private void updateViewport()
    {
        if (this.filter != null) {
            int x = 0, y = 0;
            float scaledWidth = this.viewWidth * this.scaleX;
            float scaledHeight = this.viewHeight * this.scaleY;
            int width = (int) scaledWidth;
            int height = (int) scaledHeight;
            if (width != this.viewWidth) {
                x = (this.viewWidth - width) / 2;
            }
            if (height != this.viewHeight) {
                y = (this.viewHeight - height) / 2;
            }
            this.filter.setViewport(x, y, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        // Latches the newest camera image into the external texture. This has to happen on the GL
        // thread before the texture is used below.
        this.surfaceTexture.updateTexImage();

        // check status
        if (this.sharedContextAvailable) {
            String name;
            switch (this.renderState) {
                // Starts recording with the preview's size, bit rate, frame rate and image
                // rotation, passing this thread's current EGL context to the encoder
                // configuration.
                case 0:
                    // create share context
                    name = this.outputPath;
                    if (name != null) {
                        this.contextHolder.startRecording(new RecordingContext.EncoderConfig(name, this.preview.getPreviewWidth(), this.preview.getPreviewHeight(),
                                this.preview.getBitRate(), this.preview.getFrameRate(),
                                this.preview.getImageRotation(), EGL14.eglGetCurrentContext()));
                        this.renderState = 1;
                        break;
                    } else {
                        // Reached only when sharedContextAvailable is true while outputPath is
                        // null.
                        throw new RuntimeException("Renderer doesn't properly configured");
                    }
                case 1:
                    break;
                case 2:
                    // claim own context
                    this.contextHolder.updateSharedContext(EGL14.eglGetCurrentContext());
                    this.renderState = 1;
                    break;
                default:
                    throw new RuntimeException("unknown status " + this.renderState);
            }
        } else {
            // Without a shared context, states 1 and 2 release the holder, passing cleanupAction,
            // and return to state 0. Recording therefore stops on the first frame after
            // setCleanupAction.
            switch (this.renderState) {
                case 0:
                    break;
                case 1:
                case 2:
                    // release context
                    this.contextHolder.release(this.cleanupAction);
                    this.renderState = 0;
                    break;
                default:
                    throw new RuntimeException("unknown status " + this.renderState);
            }
        }

        // The holder receives the texture id and the frame every time, whatever the recording
        // state.
        this.contextHolder.setTextureId(this.textureId);
        this.contextHolder.frameAvailable(this.surfaceTexture);

        // Drawing is skipped until setVideoSize supplies positive dimensions, and again after
        // release resets them to -1.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);

            this.filter.draw(this.textureId, this.transformMatrix);
            this.onFrameRendered();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height)
    {
        // Lets CameraPreview recompute and report the aspect ratio before the new view size is
        // applied.
        this.preview.onSurfaceChanged();
        this.viewWidth = width;
        this.viewHeight = height;

        updateViewport();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        // check availability of existing shared context
        this.sharedContextAvailable = this.contextHolder.hasContext();
        if (this.sharedContextAvailable) {
            this.renderState = 2;
        } else {
            this.renderState = 0;
        }

        // prepare texture for camera frame
        this.filter = new TextureDrawer();
        this.textureId = this.filter.createTexture();

        // bind camera surface
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // CameraPreview binds the texture on its handler's thread. That binding is also what
        // routes frame-available events to its listener.
        this.preview.postFrameTexture(this.surfaceTexture);
    }

    public void setScale(float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        updateViewport();
    }

    public void setOutputPath(String outputPath)
    {
        this.outputPath = outputPath;
        // Recording starts on the next onDrawFrame, using this path.
        this.sharedContextAvailable = true;
    }

    public void setCleanupAction(Runnable action)
    {
        this.cleanupAction = action;
        // Recording stops on the next onDrawFrame, which passes this action to the holder's
        // release.
        this.sharedContextAvailable = false;
    }

    private void onFrameRendered()
    {
    }
}
