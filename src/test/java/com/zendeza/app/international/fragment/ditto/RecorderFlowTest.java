/*
 * Drives a try-on recording under Robolectric from the product page to the upload. setUp registers
 * a front camera and a 480p profile for it, grants camera and storage access, starts ShopServer
 * and builds MainActivity, and tearDown takes that activity down again. Each test calls
 * openRecorder first, because it stores the DittoRecorder that state(), guidance() and
 * recordUntilTheVideoStops read. The tests then call the frame-processor listeners by hand and
 * write the files the encoder and camera would leave. They check capture states, views,
 * preferences and the reopened product page.
 */
package com.zendeza.app.international.fragment.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.camera.ExposureListener;
import app.camera.DistanceListener;
import app.camera.PictureSavedListener;
import app.camera.PreviewRenderer;
import app.capture.CaptureState;
import app.network.core.NetworkStateChecker;
import app.prefs.SettingsPrefs;

import com.talveno.sdk.DittoRecorder;
import com.talveno.sdk.ui.AlternateAlignView;
import com.talveno.sdk.ui.UploadView;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopScreens;
import com.zendeza.app.international.fragment.ProductView;
import com.zendeza.app.international.fragment.TryGlass;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import stubs.server.ShopServer;

/**
 * Recording a try-on from a product page: try-on entry, settings, recorder, upload to the stand-in
 * try-on API. Camera frames, GL and the encoder do not run here, so the flow is driven by the
 * callbacks they would call: light and face from the frame processor, the frontal and scale
 * pictures once saved, the video file once the encoder has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderFlowTest {
    /**
     * Item id passed to showProductView, then expected back as RecorderFragment.itemId and, after
     * the upload, as ProductView.productId.
     */
    static final String PRODUCT = "4521873113147";

    ActivityController<MainActivity> controller;
    MainActivity main;
    DittoRecorder recorder;

    @Before
    public void setUp() throws Exception {
        ShopServer.start();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Degrees the sensor image must turn clockwise, per CameraInfo; index 0 below gives this
        // camera id 0.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        // Profile for camera 0 at 480p: 2 Mbit/s video at 30 fps and 640×480, with 96 kbit/s audio
        // at 44.1 kHz on one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 2, 2,
                        2000000, 30, 640, 480, 3, 96000, 44100, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkStateChecker.getInstance().connectivityManager = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // the recorder lets go of the shared try-on session when its screen goes
        controller.pause().stop().destroy();
    }

    /** Product page → try-on entry → get started → settings → start record. */
    private void openRecorder() throws Exception {
        // Its third argument is read back as ProductView.ditto in the upload test.
        main.navigator.showProductView(PRODUCT, "80963928123", "true", false, "Eyeglasses");
        // The click below needs a loaded product, so the wait checks both the screen type and a
        // non-null product.
        ShopScreens.until(() -> ShopScreens.current(main) instanceof ProductView && ((ProductView) ShopScreens.current(main)).product != null);
        ((ProductView) ShopScreens.current(main)).binding.shareLayout.performClick();
        ((TryGlass) ShopScreens.current(main)).getStartCard.performClick();
        // Each click above must switch the current screen at once, since every line casts
        // ShopScreens.current immediately and any other screen fails with ClassCastException.
        StartFragment start = (StartFragment) ShopScreens.current(main);
        // guidance as text only: the prompts' sound does not play to its end here
        ((CompoundButton) start.getView().findViewById(R.id.mute_audio)).setChecked(true);
        start.getView().findViewById(R.id.start_record).performClick();
        RecorderFragment fragment = (RecorderFragment) ShopScreens.current(main);
        assertEquals("product", fragment.productType);
        assertEquals(PRODUCT, fragment.itemId);
        // Read by every helper below; null until this line runs.
        recorder = fragment.recorder;
    }

    private CaptureState state() {
        return recorder.stateMachine.getState().getState();
    }

    private String guidance() {
        return recorder.guidanceView.getText().toString();
    }

    /** Intro, light and face, the frontal picture, then the turns until the encoder is asked to stop. */
    private Runnable recordUntilTheVideoStops() throws Exception {
        ShopScreens.until(() -> state() == CaptureState.INTRO_SCREEN);
        assertEquals(View.VISIBLE, recorder.introView.getVisibility());
        recorder.introView.findViewById(R.id.intro_button).performClick();

        // The processor's listeners are called only once the preview runs; by then the state must
        // be PRE_RECORDING with the align prompt shown.
        ShopScreens.until(() -> recorder.faceController.isPreviewRunning());
        assertEquals(CaptureState.PRE_RECORDING, state());
        assertEquals(main.getString(R.string.ditto_prerecord_align), guidance());
        // Normal exposure, then a Normal face distance with a null second argument, move the
        // machine to RECORDING, as asserted after the wait.
        recorder.faceController.processor.exposureListener.onExposure(ExposureListener.ExposureState.Normal);
        recorder.faceController.processor.framingListener.onFaceDistance(DistanceListener.DistanceState.Normal, null);
        ShopScreens.until(() -> recorder.faceController.processor.pictureListener != null);
        assertEquals(CaptureState.RECORDING, state());
        recorder.faceController.processor.pictureListener.onPictureSaved();

        // the outline turns the head left, back, right; at the right the recording is stopped
        Field cleanup = PreviewRenderer.class.getDeclaredField("cleanupAction");
        // cleanupAction is private in PreviewRenderer, so it is read by reflection; the wait below
        // holds until the renderer has one set.
        cleanup.setAccessible(true);
        ShopScreens.until(() -> {
            try {
                return cleanup.get(recorder.faceController.renderer) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Returned unrun: the caller first writes recordedFile and then runs it, as the encoder
        // would once it is done.
        return (Runnable) cleanup.get(recorder.faceController.renderer);
    }

    @Test
    public void recordedTryOnIsUploadedAndTheProductOpensWithIt() throws Exception {
        // Cleared first, so the later match on an 8-digit hex id can only pass if this upload
        // stored a new one.
        SettingsPrefs.setLastRecordedDitto(null);
        openRecorder();
        Runnable videoReady = recordUntilTheVideoStops();
        // A 12-byte non-empty video starting with an ftyp header, which the server accepts; the
        // failure test writes zero bytes instead.
        Files.write(recorder.recordedFile.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        videoReady.run();

        ShopScreens.until(() -> state() == CaptureState.SCALE);
        assertEquals(main.getString(R.string.ditto_scale_guidance), guidance());
        // The frontal picture's listener, kept so the wait below can tell when the scale picture
        // installs a new one.
        PictureSavedListener frontal = recorder.faceController.processor.pictureListener;
        recorder.recordButton.performClick();
        ShopScreens.until(() -> recorder.faceController.processor.pictureListener != frontal);
        // The scale picture's file, written to the external cache dir as ditto.jpg before its
        // listener is told it was saved.
        Files.write(new File(main.getExternalCacheDir(), "ditto.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // the sound is on, and the click's player cannot be made here
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        recorder.faceController.processor.pictureListener.onPictureSaved();

        // Advances the paused main looper by 2 s and runs whatever is posted within that time,
        // after which the capture must be in UPLOAD.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CaptureState.UPLOAD, state());
        assertEquals(View.VISIBLE, recorder.uploadView.getVisibility());
        ShopScreens.until(() -> ShopScreens.current(main) instanceof ProductView);
        ProductView product = (ProductView) ShopScreens.current(main);
        assertEquals(PRODUCT, product.productId);
        assertEquals("true", product.ditto);
        String ditto = SettingsPrefs.getLastRecordedDitto();
        // The stored id must be exactly 8 lowercase hex digits, such as "0a1b2c3d"; the value is
        // passed as the failure message, so a wrong one shows.
        assertTrue(ditto, ditto != null && ditto.matches("[0-9a-f]{8}"));
        // the product page shows the new try-on
        ShopScreens.until(() -> product.product != null);
        // Once the product is loaded, the viewer must show the id just stored, and at least one of
        // its image pages must load.
        assertEquals(View.VISIBLE, product.binding.dittoViewer.getVisibility());
        assertEquals(ditto, product.binding.dittoViewer.getDitto().getSessionId());
        ShopScreens.until(() -> product.binding.dittoViewer.getDitto().imageLoader.getLoadedPages().size() > 0);
    }

    @Test
    public void outlineFadedOutShowsAgainWithoutAnimation() throws Exception {
        // Switches to the alternate outline, lets 1 s of posted work run so its fade can progress,
        // then switches back to static indicators.
        openRecorder();
        recorder.setAlignMode(DittoRecorder.AlignMode.ALTERNATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recorder.setAlignMode(DittoRecorder.AlignMode.STATIC_INDICATORS);

        // The outline must be visible and at alpha exactly 1; the 0 tolerance allows no value left
        // partway through a fade.
        assertEquals(View.VISIBLE, recorder.faceOutlineContainer.getVisibility());
        assertEquals(1f, recorder.faceOutlineContainer.getAlpha(), 0f);
    }

    @Test
    public void failingUploadShowsTheErrorScreenAndReRecordGoesBack() throws Exception {
        openRecorder();
        String before = SettingsPrefs.getLastRecordedDitto();
        Runnable videoReady = recordUntilTheVideoStops();
        Files.write(recorder.recordedFile.toPath(), new byte[0]);  // the server refuses an empty video
        videoReady.run();

        ShopScreens.until(() -> state() == CaptureState.ERROR);
        assertEquals(View.VISIBLE, recorder.errorContainer.getVisibility());
        assertEquals(main.getString(R.string.ditto_error_general_heading), heading());
        assertEquals(before, SettingsPrefs.getLastRecordedDitto());
        assertTrue(ShopScreens.current(main) instanceof RecorderFragment);

        recorder.errorContainer.findViewById(R.id.error_button).performClick();
        ShopScreens.until(() -> state() == CaptureState.PRE_RECORDING);
        assertNotEquals(View.VISIBLE, recorder.errorContainer.getVisibility());
        assertEquals(View.VISIBLE, recorder.recordingView.getVisibility());

        // a session that timed out has its own texts
        new DittoRecorder.SessionCallback(recorder).onFailed("error-timed-out", null);
        ShopScreens.until(() -> state() == CaptureState.ERROR);
        assertEquals(main.getString(R.string.ditto_error_timed_out_heading), heading());
    }

    private String heading() {
        return ((TextView) recorder.errorContainer.findViewById(R.id.heading)).getText().toString();
    }

    @Test
    public void finishedUploadStaysFinishedAndTheMaskIsCutOutAtItsOwnSize() throws Exception {
        openRecorder();
        ShopScreens.until(() -> state() == CaptureState.INTRO_SCREEN);
        // the upload is done before its animation ends, then the screen pauses and resumes
        UploadView upload = recorder.uploadView;
        // Completing between a resume and a pause, then resuming again, must keep progress at 100
        // and leave timer null.
        upload.resume();
        upload.completeProgress();
        upload.pause();
        upload.resume();
        assertEquals(100, upload.progressPercent);
        assertNull(upload.timer);

        // a face rect of the mask's own size
        AlternateAlignView align = recorder.alternateAlignView;
        Bitmap mask = align.maskBitmap;
        // The view is laid out at twice the mask's size and the rect is the mask's exact size, so
        // the scale factor is 1; for example, a 200×100 mask gives a 400×200 view and rect
        // (10,10)-(210,110).
        align.layout(0, 0, 2 * mask.getWidth(), 2 * mask.getHeight());
        align.setRect(new Rect(10, 10, 10 + mask.getWidth(), 10 + mask.getHeight()));
        // Scaling to the rect's own size must still return a bitmap, and building the overlay must
        // leave the original mask bitmap unrecycled.
        assertNotNull(align.scaleMaskImage());
        align.buildOverlay();
        assertFalse(mask.isRecycled());
    }
}
