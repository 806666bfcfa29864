package com.talveno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import app.capture.CaptureState;
import app.imageloader.DittoApi;

import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * The capture flow of the recorder, from the record button to the upload step. The camera is
 * Robolectric's; its frames do not come, so the processor's picture callback is called here.
 */
@RunWith(RobolectricTestRunner.class)
public class DittoRecorderTest {

    final List<String> guidance = new ArrayList<>();
    final List<String> recorded = new ArrayList<>();
    final List<String> errors = new ArrayList<>();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void recordButtonLeadsThroughTheTurnsToTheUpload() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 2, 2,
                        2000000, 30, 640, 480, 3, 96000, 44100, 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DittoApi.getInstance().init(activity.getApplication());
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_recorder, null);
        activity.setContentView(root);
        final DittoRecorder recorder = root.findViewById(R.id.recorderView);
        recorder.setIntroStepEnabled(false);
        recorder.setMuteAudio(true);
        recorder.setFaceDetectionEnabled(false);
        recorder.getScaleScreen().setEnabled(false);
        recorder.setListener(new DittoRecorder.RecorderListener() {
            public void onReady(DittoRecorder r) { }
            public void onFaceInfo(DittoRecorder r, DittoRecorder.FaceInfo faceInfo) { }
            public void onGuidance(DittoRecorder r, CharSequence text) { guidance.add(String.valueOf(text)); }
            public void onStateMessage(DittoRecorder r, String status) { }
            public void onRecorded(DittoRecorder r, String path) { recorded.add(path); }
            public void onError(DittoRecorder r, String error) { errors.add(error); }
        });

        recorder.startFlow();
        await(() -> recorder.faceController.isPreviewRunning());
        assertEquals(CaptureState.PRE_RECORDING, recorder.stateMachine.getState().getState());
        // without face detection the record button stands for a well placed face
        assertEquals(View.VISIBLE, recorder.recordButton.getVisibility());
        assertEquals(activity.getString(R.string.ditto_prerecord_action), recorder.recordButton.getText().toString());

        recorder.recordButton.performClick();
        await(() -> recorder.faceController.processor.pictureListener != null);
        assertEquals(CaptureState.RECORDING, recorder.stateMachine.getState().getState());
        // the processor saves the next camera frame as the frontal picture, then calls back
        recorder.faceController.processor.pictureListener.onPictureSaved();

        await(() -> recorder.stateMachine.getState().getState() == CaptureState.UPLOAD);
        assertEquals(CaptureState.UPLOAD, recorder.stateMachine.getState().getState());
        assertEquals(View.VISIBLE, recorder.uploadView.getVisibility());
        assertFalse(recorder.faceController.isPreviewRunning());
        assertEquals(1, recorded.size());
        assertTrue(recorded.get(0).endsWith("frontal_frame.jpg"));
        assertTrue(recorder.recordedState.portrait && recorder.recordedState.flipped);
        assertEquals(List.of(), errors);
        assertEquals(List.of(
                activity.getString(R.string.ditto_prerecord_align),
                activity.getString(R.string.ditto_prerecord_good_job),
                activity.getString(R.string.ditto_record_turn_left),
                activity.getString(R.string.ditto_record_back_to_center),
                activity.getString(R.string.ditto_record_turn_right),
                activity.getString(R.string.ditto_record_back_to_center),
                activity.getString(R.string.ditto_record_good_job)), guidance);
    }
}
