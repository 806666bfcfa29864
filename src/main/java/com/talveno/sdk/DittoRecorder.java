/*
 * Hosts a guided face-capture flow in one view: a lighting and distance check, a video recorded
 * while an on-screen face outline turns left and right, an optional review, an optional scale
 * photo with a countdown, and an upload screen. An FsmFlow state machine holds the flow state and
 * calls back into the FsmListener methods here; those methods switch screens, play guidance audio
 * and send the next event. Every event goes through sendEvent or sendEventDelayed, which drop it
 * unless active has been set by startFlow or resumeFlow. CameraController reports exposure, face
 * distance and features through weakly held forwarder objects, and DittoSession reports upload
 * results through SessionCallback. The host hears guidance, results and errors through
 * RecorderListener, and the machine's state plus the recorded file paths survive view state save
 * and restore.
 */
package com.talveno.sdk;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talveno.core.AnimIds;
import app.imageloader.DittoSession;
import app.imageloader.ErrorBroadcast;
import com.talveno.core.LayoutIds;
import app.imageloader.MainThreadPoster;
import app.imageloader.RawIds;
import com.talveno.core.StringIds;
import app.imageloader.StyleableAttrs;
import app.imageloader.UploadStatusTexts;
import app.imageloader.ViewIds;
import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.AnalyticsManager;
import c.e.a.analytics.EventType;
import app.camera.ActionListener;
import com.talveno.core.camera.CameraController;
import app.camera.CameraSizes;
import app.camera.DistanceListener;
import app.camera.ExposureListener;
import app.camera.Face;
import app.camera.FaceRectMapper;
import app.camera.FaceListener;
import app.camera.PictureSavedListener;
import app.capture.CaptureState;
import app.capture.FlowContext;
import app.capture.FsmFlow;
import app.ditto.view.RecorderTexts;
import app.ditto.view.StyledText;
import app.ditto.view.ViewAnimations;
import com.talveno.sdk.ui.AlternateAlignView;
import com.talveno.sdk.ui.UploadView;
import com.talveno.sdk.video.VideoRelativeLayout;
import app.dispatch.EventContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DittoRecorder extends RelativeLayout implements FsmFlow.FsmListener {
    /**
     * Process-wide session from getInstance. onFinishInflate installs SessionCallback on it.
     * showPrerecordState, showError and onSuccess stop it, so each return to the prerecord screen
     * begins with a stopped session.
     */
    public final DittoSession dittoSession = DittoSession.getInstance();

    /** If enabled (the default), an error view is displayed. */
    public boolean errorScreenEnabled = true;
    public CameraController faceController;
    /**
     * Last exposure and distance results seen by the forwarders. A forwarder sends an event only
     * when a new result differs from the stored one. showPrerecordState resets them to null and
     * NoFace, so the first exposure result is always forwarded, while a first NoFace distance
     * result is not.
     */
    public ExposureListener.ExposureState exposureState;
    public DistanceListener.DistanceState faceState;
    /** If enabled (the default), the SDK automatically tracks face positions and issues directions to the user */
    public boolean faceDetectionEnabled = true;
    /** If enabled (the default), guidance text is displayed on the recording screen */
    public boolean guidanceEnabled = true;
    /** If enabled, a tutorial screen is displayed to inform the user of the recording process */
    public boolean introStepEnabled = true;
    /** If enabled, the user gets an option to review the video after it has been recorded */
    public boolean reviewEnabled = false;
    /** If enabled, recording is started and cancelled by the app instead of the UI controls. */
    public boolean assistedModeEnabled = false;
    
    /**
     * Gate for sendEvent and sendEventDelayed: while false, events are dropped without a trace.
     * startFlow and resumeFlow set it; releasePlayers clears it.
     */
    public boolean active;

    /**
     * Video output path, ditto.mp4 in the external cache dir. It is set in init, set again (and
     * any old file deleted) in onTurnLeft, and restored from the saved bundle. startUpload,
     * showReview and onReviewChoice read it.
     */
    public File recordedFile;
    /**
     * Absolute path of frontal_frame.jpg, set only once the picture taken in showRecordingScreen
     * is saved. It is cleared by showPrerecordState and passed to the upload view by
     * showUploadState, so it may still be null there.
     */
    public String frontalFrameFileName;

    /**
     * The machine gets this view as its listener. Its FlowContext holds the state, status and
     * message that showErrorState reads and onSaveInstanceState stores.
     */
    public final FsmFlow stateMachine = new FsmFlow(this);

    public RecorderListener listener;
    public AnalyticsManager analytics;

    public View introView;
    public VideoView introVideo;

    public View recordingView;

    public VideoRelativeLayout videoPreviewLayout;
    public GLSurfaceView previewSurface;

    public View haloContainer;
    public Halo halo;

    public View haloLeft;
    public View haloRight;

    public View errorContainer;
    public TextView headingView;
    public TextView errorMessageView;

    public View faceOutlineContainer;
    public View bottomErrorBar;
    public View topErrorBar;
    public TextView guidanceView;
    public Guideline topGuideline;
    public Guideline leftGuideline;
    public Guideline rightGuideline;
    /**
     * Guideline positions as laid out, captured once in onFinishInflate. applyScaleFactor always
     * scales from these and not from the current positions, so repeated calls do not compound.
     */
    public float topGuidelinePercent;
    public float leftGuidelinePercent;
    public float rightGuidelinePercent;
    public Pointers pointers;
    public Button recordButton;
    public HandScaleScreen scaleScreen;
    public FaceOutline faceOutline;
    public DebugDrawView debugView;
    public MediaPlayer guidancePlayer;
    public MediaPlayer cameraClickPlayer;

    /** The time of routine UI animations, in milliseconds. */
    public int shortAnimTime;

    /**
     * Orientation of the current recording, filled in right after startRecording and passed with
     * the video to uploadVideo.
     */
    public final RecordedState recordedState = new RecordedState();

    public UploadView uploadView;

    public AlternateAlignView alternateAlignView;

    /**
     * Runs posted and delayed runnables for listener callbacks, countdown steps and audio
     * continuations.
     */
    public final MainThreadPoster delayedRunner = new MainThreadPoster();
    /**
     * Non-null only while waiting for faceRegion to be computed. LayoutReadyListener removes it
     * once the region exists, and showPrerecordState replaces or clears it.
     */
    public LayoutReadyListener preDrawListener;
    public final RecorderTexts strings = new RecorderTexts();
    /**
     * Resource ids read from XML attributes in init. customUploadLayoutId is -1 when the attribute
     * is absent; the other two fall back to library defaults.
     */
    public int customUploadLayoutId;
    public int uploadMessageTextId;
    public int uploadStatusTextsId;
    public boolean muteAudio = false;
    public boolean smartFaceTurn = false;
    /**
     * Face area in preview-surface pixels. updateFaceRect computes it once and reuses it; no code
     * here resets it to null.
     */
    public Rect faceRegion;
    public AlignMode alignMode = AlignMode.DEFAULT;
    /**
     * Set only through setFaceMaskScaleFactor, within [1, 2]; applyScaleFactor reads it.
     */
    public float faceScale;
    public ScaleType scaleType = ScaleType.ASPECT_FIT;
    public AssistedModeListener assistedListener;
    public int uploadAnimationDuration = 0;
    /**
     * Align mode named by the prerecord_alignMode attribute. It is read in init and applied in
     * onFinishInflate when it differs from DEFAULT.
     */
    public AlignMode prerecordAlignMode;

    /** Receives events from the recording process. */
    public interface RecorderListener {
        void onReady(DittoRecorder recorder);
        
        void onFaceInfo(DittoRecorder recorder, FaceInfo faceInfo);

        void onGuidance(DittoRecorder recorder, CharSequence guidance);

        void onDittoId(DittoRecorder recorder, String dittoId);

        void onRecorded(DittoRecorder recorder, String frontalFramePath);

        void onError(DittoRecorder recorder, String error);
    }

    /** If review is enabled, receives the recorded video for the review screen */
    public interface ReviewListener {
        void onReviewVideo(DittoRecorder recorder, String videoPath);
    }

    /** If assisted mode is enabled, reports the recorder's state to the application */
    public interface AssistedModeListener {
        void onAssistedState(DittoRecorder recorder, RecorderState state);
    }

    /**
     * Snapshot of one detected face handed to RecorderListener.onFaceInfo. The fields hold the
     * same objects as the Face they come from, not copies.
     */
    public static class FaceInfo {
        public final RectF rect;
        public final PointF leftEye;
        public final PointF rightEye;
        public final float angle;

        public FaceInfo(Face face) {
            rect = face.bounds;
            leftEye = face.leftEye;
            rightEye = face.rightEye;
            angle = face.rotation;
        }

        @Override
        public final String toString() {
            return String.format(Locale.US, "rect: %s, leftEye: %s, rightEye: %s, angle: %f",
                    rect.toShortString(),
                    ((leftEye != null) ? leftEye.toString() : "<none>"),
                    ((rightEye != null) ? rightEye.toString() : "<none>"),
                    angle);
        }
    }

    /**
     * Holds the recorder weakly, so the controller's reference to this listener does not keep the
     * view reachable. After the view is collected, callbacks return without doing anything.
     */
    public static class ExposureEventForwarder implements ExposureListener {
        public final WeakReference<DittoRecorder> recorderRef;

        public ExposureEventForwarder(DittoRecorder recorder) {
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void onExposure(ExposureState result) {
            DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            // Only changes are forwarded. The sequence Normal, Normal, Underexposed produces two
            // PRE_RECORDING_EXP_EVENT events.
            if (!result.equals(recorder.exposureState)) {
                recorder.exposureState = result;
                EventContext data = EventContext.of("PRE_RECORDING_EXP_EVENT");
                data.put("result", result);
                recorder.sendEvent(data);
            }
        }
    }

    /**
     * Same weak-reference pattern as the exposure forwarder, for face distance results.
     */
    public static class DistanceEventForwarder implements DistanceListener {
        public final WeakReference<DittoRecorder> recorderRef;

        public DistanceEventForwarder(DittoRecorder recorder) {
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void onFaceDistance(DistanceState result, RectF faceRect) {
            DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            // Deduplicated like exposure results. The face rect travels with the event in preview
            // coordinates.
            if (!result.equals(recorder.faceState)) {
                recorder.faceState = result;
                EventContext data = EventContext.of("PRE_RECORDING_FACE_EVENT");
                data.put("result", result);
                data.put("faceRect", faceRect);
                recorder.sendEvent(data);
            }

            // The debug overlay is updated on every callback, repeats included. The rect is mapped
            // from camera preview size to surface size using the controller's scale and rotation,
            // and it is marked good only for Normal.
            if (recorder.debugView.getVisibility() == VISIBLE) {
                RectF rect = FaceRectMapper.mapRectF(recorder.faceController.getPreviewWidth(),
                    recorder.faceController.getPreviewHeight(),
                    recorder.previewSurface.getWidth(),
                    recorder.previewSurface.getHeight(),
                    recorder.faceController.getScaleX(),
                    recorder.faceController.getScaleY(), faceRect, recorder.faceController.getRotation());
                recorder.debugView.setFaceRect(rect, result == DistanceState.Normal);
            }
        }
    }

    /**
     * Waits for layout so updateFaceRect can measure the face outline, then detaches itself.
     */
    public static class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
        public final WeakReference<DittoRecorder> recorderRef;

        public LayoutReadyListener(DittoRecorder recorder) {
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public boolean onPreDraw() {
            Log.d("DittoRecorder", "Layout: onPreDraw");
            DittoRecorder recorder = recorderRef.get();
            if (recorder != null) {
                // Runs on each pre-draw until faceRegion exists. Earlier frames produce nothing
                // because the preview is not ready or the outline has zero size.
                recorder.updateFaceRect();
                if (recorder.faceRegion != null) {
                    Log.d("DittoRecorder", "Layout: mFaceRegion ready");
                    recorder.faceOutline.getViewTreeObserver().removeOnPreDrawListener(recorder.preDrawListener);
                    recorder.preDrawListener = null;
                }
            }

            // Returning true lets the frame draw; this listener only observes layout.
            return true;
        }
    }

    /**
     * Relays DittoSession results to the recorder through a weak reference. Only onSessionStarted
     * posts its work through delayedRunner.
     */
    public static class SessionCallback implements DittoSession.SessionListener {
        public final WeakReference<DittoRecorder> recorderRef;

        public SessionCallback(DittoRecorder recorder) {
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void onSessionStarted(String sessionId) {
            final DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            // Posted, and the listener is read when the runnable runs, so a listener set in
            // between still receives the id.
            recorder.delayedRunner.post(new Runnable() {
                @Override
                public void run() {
                    RecorderListener listener = recorder.listener;
                    if (listener != null) {
                        listener.onDittoId(recorder, sessionId);
                    }
                }
            });
        }

        @Override
        public void onSessionComplete() {
            DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            // Order on completion: finish the progress display, stop the session, then send
            // SUCCESS. SUCCESS is dropped if the flow is no longer active.
            recorder.uploadView.completeProgress();
            recorder.dittoSession.stop();

            recorder.sendEvent(EventContext.of("SUCCESS"));
        }

        @Override
        public void onFailed(String code, String details) {
            DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            Log.e("DittoRecorder", "Ditto session failure: " + code);
            // The failure code becomes the error status. showError then shows the error screen, or
            // restarts at GET_STARTED when the error screen is disabled. Analytics records the
            // same code and the session id.
            recorder.uploadView.cancelAndReset();
            recorder.dittoSession.stop();
            recorder.showError(code, details);

            AnalyticsEvent event = AnalyticsEvent.of(EventType.CREATION_FLOW_ERROR);
            event.withError(code);
            event.withDittoId(recorder.dittoSession.getSessionId());
            recorder.analytics.dispatch(event);
        }

        @Override
        public void onCommitted() {
            DittoRecorder recorder = recorderRef.get();
            if (recorder == null) return;

            // Only records analytics; the flow moves on through onSessionComplete.
            AnalyticsEvent event = AnalyticsEvent.of(EventType.CREATION_FLOW_DUMP_COMPLETED);
            event.withDittoId(recorder.dittoSession.getSessionId());
            recorder.analytics.dispatch(event);
        }
    }

    /**
     * Installed by setFeatureDetectionEnabled(true). Unlike the distance and exposure forwarders,
     * it forwards every detected face without deduplication.
     */
    public static class FeatureDetectionListener implements FaceListener {
        public final WeakReference<DittoRecorder> recorderRef;

        public FeatureDetectionListener(DittoRecorder recorder) {
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void onFacesDetected(Face face) {
            DittoRecorder recorder = recorderRef.get();
            if (recorder != null && recorder.listener != null) {
                recorder.listener.onFaceInfo(recorder, new FaceInfo(face));
            }
        }
    }

    /**
     * Each value string is the spelling used by the prerecord_alignMode XML attribute.
     */
    public enum AlignMode {
        DEFAULT("default"),
        STATIC_INDICATORS("static"),
        HIDDEN("hidden"),
        ALTERNATE("alternate");

        public final String value;

        AlignMode(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Exact, case-sensitive match on value, not on the constant name: "static" gives
         * STATIC_INDICATORS, while "STATIC_INDICATORS", "Static" or null give defaultValue.
         */
        public static AlignMode fromString(String value, AlignMode defaultValue) {
            for (AlignMode mode : AlignMode.values()) {
                if (String.valueOf(mode.value).equals(value)) {
                    return mode;
                }
            }

            return defaultValue;
        }
    }

    /** Possible values for the recorder's scaling strategy. */
    public enum ScaleType {
        ASPECT_FIT("aspectFit"),
        ASPECT_FILL("aspectFill");

        public final String value;

        ScaleType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Same matching as AlignMode.fromString. "aspectFill" gives ASPECT_FILL; an unknown or
         * missing attribute gives defaultValue.
         */
        public static ScaleType fromString(String value, ScaleType defaultValue) {
            for (ScaleType type : ScaleType.values()) {
                if (String.valueOf(type.value).equals(value)) {
                    return type;
                }
            }

            return defaultValue;
        }
    }

    /**
     * Captured from the controller immediately after startRecording, uploaded with the video, and
     * kept across save and restore so an upload after recreation uses the same orientation.
     */
    public static class RecordedState {
        public boolean portrait;
        public boolean flipped;

        public void update(CameraController faceController) {
            portrait = faceController.isPortrait();
            flipped = faceController.isFlipped();
        }
    }

    /** If the recorder is in assisted mode, indicates what state the recorder is in at the moment. */
    public enum RecorderState {
        /**
         * Reported to AssistedModeListener by setState, and only in assisted mode.
         */
        INTRO,
        PRERECORD,
        RECORD,
        REVIEW,
        SCALE,
        UPLOAD;
    }

    /**
     * Shows both side halos and restarts the outline rotation after 150 ms. When the outline angle
     * reaches 0, rotation stops and TURN_TO_RIGHT is sent.
     */
    @Override
    public void onTurnBackToCenter() {
        setGuidanceText(strings.recordBackToCenter1);
        playGuidanceAudio(strings.recordBackToCenter1.getDescription(), null);

        ViewAnimations.setVisibilityAnimated(haloLeft, View.VISIBLE);
        ViewAnimations.setVisibilityAnimated(haloRight, View.VISIBLE);

        faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
            @Override
            public void onTurn(int angle) {
                // Rotation is stopped before the event so the right-turn handler installed next
                // starts from a still outline.
                if(angle == 0){
                    faceOutline.stopRotation();
                    sendEvent(EventContext.of("TURN_TO_RIGHT"));
                }
            }
        });
        faceOutline.postRotationDelayed(150);
    }

    @Override
    public void onReviewContinue() {
        showScaleState();
    }

    /**
     * The countdown runs as chained events 1000 ms apart. This step highlights "1" and queues
     * SCALING_PICTURE_2, onScalePicture2 highlights "2", and onScalePicture1 highlights "3" and
     * shoots 1000 ms later, about 3 s after the tap.
     */
    @Override
    public void onScalePicture3() {
        analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_SCALE_RECORDING));

        showCountdown(1);

        scaleScreen.stopHandAnimation();
        sendEventDelayed(EventContext.of("SCALING_PICTURE_2"), 1000);
    }

    @Override
    public void onScalePicture2() {
        showCountdown(2);
        sendEventDelayed(EventContext.of("SCALING_PICTURE_1"), 1000);
    }

    /**
     * Same releaseAfterStart call that startUpload makes when the scale step is disabled, followed
     * by the upload screen.
     */
    @Override
    public void onSkip() {
        dittoSession.releaseAfterStart();
        sendEvent(EventContext.of("START_UPLOAD"));
    }

    @Override
    public void onError() {
        showErrorState();
    }

    @Override
    public void showIntroScreen() {
        showIntroState();
    }

    @Override
    public void onStartUpload() {
        analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_LOADING));

        showUploadState();
    }

    @Override
    public void onTakeImage() {
        // Shares ditto.jpg with onScalePicture1, so a later shot overwrites it. START_UPLOAD is
        // sent only after the file is saved and handed to uploadScale.
        final String path = new File(getContext().getExternalCacheDir(), "ditto.jpg").getAbsolutePath();
        faceController.takePicture(path, new PictureSavedListener(){
            @Override
            public void onPictureSaved() {
                dittoSession.uploadScale(path);
                sendEvent(EventContext.of("START_UPLOAD"));
            }
        });
    }

    @Override
    public void onReviewContinueSkipScale() {
        showUploadState();
    }

    @Override
    public void onReviewRestart() {
        showPrerecordState();
    }

    @Override
    public void onReturnBackToCenter() {
        // Runs after the right turn, when startUpload has already stopped the recording. At angle
        // 0 the outline resets and GOOD_JOB follows 100 ms later; onGoodJob then picks review,
        // scale or upload from the machine's state.
        setGuidanceText(strings.recordBackToCenter2);
        playGuidanceAudio(strings.recordBackToCenter2.getDescription(), null);

        ViewAnimations.setVisibilityAnimated(haloLeft, View.VISIBLE);
        ViewAnimations.setVisibilityAnimated(haloRight, View.VISIBLE);

        faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
            @Override
            public void onTurn(int angle) {
                if(angle == 0){
                    faceOutline.reset();
                    sendEventDelayed(EventContext.of("GOOD_JOB"), 100);
                }
            }
        });
        faceOutline.startRotation();
    }

    @Override
    public void onStartScale() {
        analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_SCALE_READY));
        showScaleState();
    }

    /**
     * Stops the session, logs completion with the session id, then tells the host the result is
     * ready through onReady.
     */
    @Override
    public void onSuccess() {
        dittoSession.stop();
        AnalyticsEvent event = AnalyticsEvent.of(EventType.CREATION_FLOW_CREATION_COMPLETED);
        event.withDittoId(dittoSession.getSessionId());
        analytics.dispatch(event);

        if (listener != null) {
            listener.onReady(this);
        }
    }

    @Override
    public void activatePreRecordingScreen() {
        showPrerecordState();
    }

    @Override
    public void onStateChanged(FlowContext ctx) {
    }

    @Override
    public void onTurnLeft() {
        // With smartFaceTurn, reaching 90 degrees only stops the outline, and recording starts
        // when the controller fires its action listener. Without it, reaching 90 degrees starts
        // recording directly. Both paths capture the orientation and send TURN_BACK_TO_CENTER.
        if(smartFaceTurn){

            faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
                @Override
                public void onTurn(int angle) {
                    if(angle == 90){
                        faceOutline.stopRotation();
                    }
                }
            });

            faceController.setActionListener(new ActionListener() {
                @Override
                public void onAction() {
                    faceController.startRecording(recordedFile.getAbsolutePath());
                    recordedState.update(faceController);

                    faceOutline.stopRotation();
                    sendEvent(EventContext.of("TURN_BACK_TO_CENTER"));
                }
            });

        } else {
            faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
                @Override
                public void onTurn(int angle) {
                    if(angle == 90){
                        faceController.startRecording(recordedFile.getAbsolutePath());
                        recordedState.update(faceController);

                        faceOutline.stopRotation();
                        sendEvent(EventContext.of("TURN_BACK_TO_CENTER"));
                    }
                }
            });
        }
        // Reassigned after the listeners are installed but before rotation starts. The listeners
        // read the field when they fire, so they use this path. Deleting the old file means
        // startUpload's canRead check fails unless the new recording wrote one.
        recordedFile = new File(getContext().getExternalCacheDir(), "ditto.mp4");
        if (recordedFile.exists()) {
            recordedFile.delete();
        }

        faceOutline.startRotation();
    }

    @Override
    public void onScalePicture1() {
        // Highlights "3", then after 1000 ms shoots the scale photo. The click sound, the scale
        // upload and a GOOD_JOB event 300 ms later all wait until the picture is saved.
        showCountdown(3);
        delayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String path = new File(getContext().getExternalCacheDir(), "ditto.jpg").getAbsolutePath();
                faceController.takePicture(path, new PictureSavedListener(){
                    @Override
                    public void onPictureSaved() {
                        playCameraClick();
                        dittoSession.uploadScale(path);
                        sendEventDelayed(EventContext.of("GOOD_JOB"), 300);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void showReview() {
        // Reports REVIEW and hands the video path to the review listener. The flow then waits
        // until the host calls onReviewChoice.
        setState(RecorderState.REVIEW);
        ReviewListener reviewListener = this.reviewListener;
        if (reviewListener != null) {
            reviewListener.onReviewVideo(this, recordedFile.getAbsolutePath());
        }
    }

    /**
     * Registered in onAttachedToWindow and unregistered on detach. It turns an in-process error
     * broadcast into an internal-error screen.
     */
    public final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Throwable ex = (Throwable) intent.getSerializableExtra("exception");
            String message = null;
            if (ex != null) {
                StringBuilder text = new StringBuilder();
                boolean needSep = false;
                // Walks the cause chain, joining entries with a blank line.
                // RuntimeException("boom") caused by an IOException with no message gives
                // "RuntimeException: boom", a blank line, then "IOException". A chain with no
                // names or messages leaves message null.
                while (ex != null) {
                    if (needSep) {
                        text.append("\n\n");
                        needSep = false;
                    }
                    String detail = ex.getClass().getSimpleName();
                    if (!TextUtils.isEmpty(detail)) {
                        text.append(detail);
                        needSep = true;
                    }
                    detail = ex.getLocalizedMessage();
                    if (!TextUtils.isEmpty(detail)) {
                        if (needSep) {
                            text.append(": ");
                        }
                        text.append(detail);
                        needSep = true;
                    }
                    ex = ex.getCause();
                }
                if (text.length() > 0) {
                    message = text.toString();
                }
            } else {
                // Without an exception extra, the plain message extra is used; it may be null.
                message = intent.getStringExtra("message");
            }
            // The status is always internal-error, which showErrorState renders with the status as
            // heading and the message as body.
            showError("internal-error", message);
        }
    };

    public DittoRecorder(Context context) {
        this(context, null);
    }

    public DittoRecorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init inflates the child layout and reads XML attributes. Child views are looked up later, in
     * onFinishInflate.
     */
    public DittoRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(errorReceiver, new IntentFilter(ErrorBroadcast.ACTION));
    }

    @Override
    public void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        // Step order matters here. Child views must be found before init(Context), because
        // attachPreview uses previewSurface and videoPreviewLayout. The upload view is configured
        // with the resource ids read in the constructor.
        super.onFinishInflate();

        errorContainer = findViewById(ViewIds.error);

        headingView = errorContainer.findViewById(ViewIds.heading);
        errorMessageView = errorContainer.findViewById(ViewIds.text);
        Button errorAction = errorContainer.findViewById(ViewIds.error_button);

        // The error screen's button sends RE_RECORD to restart the capture.
        strings.errorAction.apply(errorAction);
        errorAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(EventContext.of("RE_RECORD"));
            }
        });

        introView = findViewById(ViewIds.intro);
        setupIntroView(getContext(), introView);

        recordingView = findViewById(ViewIds.recording);

        topGuideline = recordingView.findViewById(ViewIds.guideline_h);
        leftGuideline = recordingView.findViewById(ViewIds.guideline_v_left);
        rightGuideline = recordingView.findViewById(ViewIds.guideline_v_right);

        // Baseline guideline percentages from the layout, which applyScaleFactor scales from.
        topGuidelinePercent = ((ConstraintLayout.LayoutParams) topGuideline.getLayoutParams()).guidePercent;
        leftGuidelinePercent = ((ConstraintLayout.LayoutParams) leftGuideline.getLayoutParams()).guidePercent;
        rightGuidelinePercent = ((ConstraintLayout.LayoutParams) rightGuideline.getLayoutParams()).guidePercent;

        faceOutlineContainer = recordingView.findViewById(ViewIds.face_outline_container);
        alternateAlignView = recordingView.findViewById(ViewIds.alternate_align_view);
        recordButton = recordingView.findViewById(ViewIds.button);
        faceOutline = recordingView.findViewById(ViewIds.face_outline);
        // The outline's rotation angle drives the halo, keeping the two in step during turns.
        faceOutline.setOnDegreeListener(new FaceOutline.DegreeListener() {
            @Override
            public void onDegreeChanged(int degree) {
                halo.setDegree(degree);
            }
        });
        pointers = recordingView.findViewById(ViewIds.pointers);

        guidanceView = recordingView.findViewById(ViewIds.guidance);

        videoPreviewLayout = recordingView.findViewById(ViewIds.video_preview_layout);
        previewSurface = recordingView.findViewById(ViewIds.preview);

        haloContainer = recordingView.findViewById(ViewIds.halo_container);
        halo = recordingView.findViewById(ViewIds.halo);
        debugView = recordingView.findViewById(ViewIds.debug_view);
        // Starts hidden. Both the distance forwarder and updateFaceRect skip the debug drawing
        // unless this view is visible.
        debugView.setVisibility(View.INVISIBLE);

        bottomErrorBar = recordingView.findViewById(ViewIds.bottom_error_bar);
        topErrorBar = recordingView.findViewById(ViewIds.top_error_bar);

        haloLeft = recordingView.findViewById(ViewIds.halo_left);
        haloRight = recordingView.findViewById(ViewIds.halo_right);

        scaleScreen = new HandScaleScreen(findViewById(ViewIds.scale));

        uploadView = findViewById(ViewIds.upload);
        uploadView.bindViews(strings);
        uploadView.setCustomUploadLayout(customUploadLayoutId);
        uploadView.setTextResources(uploadMessageTextId, uploadStatusTextsId);

        uploadView.setListener(new UploadView.UploadListener() {
            @Override
            public void onCancelled() {
                showError("cancelled", "Operation cancelled by user");

                AnalyticsEvent event = AnalyticsEvent.of(EventType.CREATION_FLOW_ERROR);
                event.withError("cancelled");
                event.withDittoId(dittoSession != null ? dittoSession.getSessionId() : null);
                analytics.dispatch(event);
            }
        });

        // Creates the camera controller now that the preview views exist.
        init(getContext());

        dittoSession.setListener(new SessionCallback(this));

        analytics = AnalyticsManager.getInstance(getContext());

        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // All four screens start GONE. hideView only changes VISIBLE views, so each stays GONE
        // until a show...State method calls showView on it.
        errorContainer.setVisibility(GONE);
        introView.setVisibility(GONE);
        recordingView.setVisibility(GONE);
        uploadView.setVisibility(GONE);

        // DEFAULT is skipped because alignMode already starts as DEFAULT.
        if (!prerecordAlignMode.equals(AlignMode.DEFAULT)) {
            setAlignMode(prerecordAlignMode);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Reads back exactly the keys that onSaveInstanceState writes; a key renamed in one method
        // must be renamed in the other.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            stateMachine.getState().setState(CaptureState.valueOf(bundle.getString("fsmState")));
            stateMachine.getState().setStatus(bundle.getString("status"));
            stateMachine.getState().setMessage(bundle.getString("message"));

            recordedState.portrait = bundle.getBoolean("recorded_state_portrait", false);
            recordedState.flipped = bundle.getBoolean("recorded_state_flipped", false);

            String fileName = bundle.getString("recorded_file_name");
            if (fileName != null) {
                recordedFile = new File(fileName);
            }

            fileName = bundle.getString("frontal_frame_file_name");
            if (fileName != null) {
                frontalFrameFileName = fileName;
            }

            // Replaces the bundle with the parent's own saved state before passing it up, so
            // RelativeLayout receives what it produced.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent's state together with the machine's state, status and message, the
        // recorded orientation, and the file paths. Paths are stored only when non-null.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());

        bundle.putString("fsmState", stateMachine.getState().getState().name());
        bundle.putString("status", stateMachine.getState().getStatus());
        bundle.putString("message", stateMachine.getState().getMessage());

        bundle.putBoolean("recorded_state_portrait", recordedState.portrait);
        bundle.putBoolean("recorded_state_flipped", recordedState.flipped);

        if (recordedFile != null) {
            bundle.putString("recorded_file_name", recordedFile.getAbsolutePath());
        }
        if (frontalFrameFileName != null) {
            bundle.putString("frontal_frame_file_name", frontalFrameFileName);
        }

        return bundle;
    }

    // MARK: -- Public APIs

    /**
     *  Sets the listener to be called when events in the recording process complete.
     *
     * @param listener  The listener of recorded events
     */
    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     *  If enabled, the user is asked to complete a tutorial before recording. You can disable this if
     *  you have already displayed one elsewhere.
     *
     * @param enabled   If {@code true}, display a tutorial
     */
    public void setIntroStepEnabled(boolean enabled) {
        introStepEnabled = enabled;
    }

    /**
     *  If enabled, an error screen is displayed in case an error is encountered; otherwise the listener
     *  must handle the error
     *
     * @param enabled   If {@code true}, display an error screen
     */
    public void setErrorScreenEnabled(boolean enabled) {
        errorScreenEnabled = enabled;
    }

    /**
     *  If enabled, the Scale step is performed.
     *
     * @param enabled   If {@code true}, perform Scale step.
     *
     * @deprecated Use {@link ScaleScreen#setEnabled(boolean)} instead
     */
    @Deprecated
    public void setScaleStepEnabled(boolean enabled) {
        scaleScreen.setEnabled(enabled);
    }

    /**
     *  If enabled (the default), the recorder process will pause when the user is not facing the camera
     *  and the user will be asked to reposition themselves.
     *
     * @param enabled   If {@code false}, face detection is turned off; this also turns off smart face turn
     */
    public void setFaceDetectionEnabled(boolean enabled) {
        faceDetectionEnabled = enabled;
        if (!faceDetectionEnabled) {
            smartFaceTurn = false;
        }
        // Needs faceController, which init(Context) creates during onFinishInflate.
        faceController.setFaceDetectionEnabled(enabled);
    }

    /**
     *  If enabled (the default), the recorder will use front camera to record video. Otherwise, rear camera is used.
     *
     * @param enabled   Enables/disables use of front camera
     */
    public void setFrontalCameraEnabled(boolean enabled) {
        faceController.setFrontalCamera(enabled);
    }

    /**
     *  If enabled, the recorder will report detected features such as eyes' coordinates
     *  and head angle to the listener.
     *
     * @param enabled   Enables/disables feature detection
     */
    public void setFeatureDetectionEnabled(boolean enabled) {
        // Enabling installs a new forwarder each time; passing null to the controller removes it.
        if (enabled) {
            faceController.setFeatureListener(new FeatureDetectionListener(this));
        } else {
            faceController.setFeatureListener(null);
        }
    }

    public void setGuidanceEnabled(boolean enabled) {
        guidanceEnabled = enabled;
    }

    /**
     * Configures the review step after the video has been recorded.
     *
     * @param enabled If true, the user is asked to review the recorded video.
     * @param reviewListener The listener to be called when recording is finished and the video is ready for display.
     */
    public void setReviewVideoEnabled(boolean enabled, ReviewListener reviewListener) {
        // Stored together. The listener may be null, in which case showReview only reports the
        // REVIEW state.
        this.reviewEnabled = enabled;
        this.reviewListener = reviewListener;
    }

    /**
     *  If enabled the user is not presented with UI controls and instead depends on the controlling
     *  application starting the recording. All relevant states in the process are
     *  reported to the app.
     *
     * @param enabled   Enables/disables assisted  mode
     */
    public void setAssistedModeEnabled(boolean enabled, AssistedModeListener listener) {
        this.assistedModeEnabled = enabled;
        // Turning assisted mode on disables the scale step and the intro and mutes audio. Turning
        // it off restores none of these.
        if (assistedModeEnabled) {
            this.scaleScreen.setEnabled(false);
            this.introStepEnabled = false;
            this.muteAudio = true;
        }
        this.assistedListener = listener;
    }

    /** Starts the recording flow. */
    public void startFlow() {
        // active must be set before sending, or sendEvent would drop the first event. With the
        // intro enabled the flow begins at START, otherwise directly at GET_STARTED.
        this.active = true;
        sendEvent(EventContext.of((this.introStepEnabled) ? "START" : "GET_STARTED"));

        analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_START));
    }

    /**
     * Returns the video qualities (0, 1 and 2) that can be used with this device.
     *
     * @return  A list of supported video qualities for the selected camera
     */
    public static List<Integer> buildVideoQualityList(boolean frontalCamera) {
        // Checks only qualities 0 to 2, even though setVideoQuality accepts up to 4. If the camera
        // has profiles for CIF and 480P but not 720P, the result is [0, 1].
        ArrayList<Integer> resolutions = new ArrayList<>();

        for (int q: new int[] {0, 1, 2}) {
            if (CameraSizes.hasCameraProfile(frontalCamera, videoQualityFor(q))) {
                resolutions.add(q);
            }
        }

        return resolutions;
    }

    /** Resumes the flow at its current state. */
    public void resumeFlow() {
        active = true;
        // Restarts what each screen needs: the looping intro video, the upload view, or the camera
        // preview for the capture and scale screens. Error and review screens need nothing
        // restarted.
        switch (stateMachine.getState().getState()) {
        case INTRO_SCREEN:
            playIntroVideo();
            break;

        case ERROR:
            break;

        case REVIEW:
            break;

        case UPLOAD:
            uploadView.resume();
            break;

        default:
            faceController.startPreview();
            break;
        }

        // Re-shows the screen for the current state. An interrupted recording falls back to the
        // prerecord screen.
        returnToPreviousState();
    }

    /** Stops playback and the camera preview. */
    public void releasePlayers() {
        // Stops everything that plays or captures and clears active, so later events are dropped
        // until resumeFlow.
        introVideo.stopPlayback();

        if (guidancePlayer != null) {
            guidancePlayer.stop();
            guidancePlayer.release();
            guidancePlayer = null;
        }

        uploadView.reset();
        faceController.stopPreview();

        faceOutline.reset();

        this.active = false;

        // Detaches a pending layout listener so it does not run while the flow is released.
        if (faceOutline != null && preDrawListener != null) {
            faceOutline.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Selects the video quality configured on the internal video capture session.
     *
     * @param value A video quality value from 0 to 4
     */
    public void setVideoQuality(int value) {
        // Converts the public 0 to 4 scale to a CamcorderProfile constant before handing it to the
        // controller.
        value = videoQualityFor(value);

        faceController.setVideoQuality(value);
    }

    /** Maps a public video quality value to the camera's quality level. */
    public static int videoQualityFor(int quality) {
        // Mapping: 0 CIF, 1 480P, 2 720P, 3 1080P, 4 2160P. Value 4 on devices older than
        // Lollipop, and any other number such as 7 or -1, fall back to 480P.
        switch (quality) {
            case 0:
                return CamcorderProfile.QUALITY_CIF;
            case 1:
                return CamcorderProfile.QUALITY_480P;
            case 2:
                return CamcorderProfile.QUALITY_720P;
            case 3:
                return CamcorderProfile.QUALITY_1080P;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return CamcorderProfile.QUALITY_2160P;
                }
                return CamcorderProfile.QUALITY_480P;
            default:
                return CamcorderProfile.QUALITY_480P;
        }
    }

    /** Checks whether Play Services are available and the face detector is operational. */
    public static boolean isFaceDetectionAvailable(Context context) {
        // A throwaway detector is built only to ask isOperational, then released at once.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.getApplicationContext()) == ConnectionResult.SUCCESS) {
            FaceDetector detector = new FaceDetector.Builder(context.getApplicationContext()).build();
            boolean operational = detector.isOperational();
            detector.release();
            return operational;
        }
        return false;
    }

    @Deprecated
    public void setAccessKeyId(String accessKeyId) {
    }

    public void setConnectionRetryTimeout(int timeout) {
    }

    @Deprecated
    public void setDittoCreationTimeout(int timeout) {
    }

    /**
     * Sets the scale factor of the face mask.
     *
     * @param factor The scale factor, from 1 to 2
     */
    public void setFaceMaskScaleFactor(float factor) {
        // Inclusive range: 1.0 and 2.0 are applied, while 0.5 or 2.5 are only logged and leave
        // faceScale unchanged.
        if (factor >= 1.0 && factor <= 2.0) {
            faceScale = factor;
            applyScaleFactor();
        } else {
            Log.w("DittoRecorder", "Invalid face mask scale factor value: " + factor);
        }
    }

    public ScaleScreen getScaleScreen() {
        return this.scaleScreen;
    }

    // MARK: -- Scale screen

    public final class HandScaleScreen implements ScaleScreen {
        /**
         * shown changes only through setShown and makes showScaleState hide the built-in button
         * and guidance. animating guards the hand animation loop. enabled decides whether the
         * scale step follows recording.
         */
        public boolean shown;
        public boolean animating;
        public boolean enabled = true;

        /**
         * Loops the hand animation with a pause: each end schedules a restart 2000 ms later, and
         * the restart runs only while animating is still true.
         */
        public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            public final Runnable restartRunnable = new Runnable() {
                @Override
                public void run() {
                    if (animating) {
                        handView.startAnimation(handAnimation);
                    }
                }
            };

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handView.postDelayed(restartRunnable, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        public final ViewGroup container;
        public final Animation handAnimation;
        public final View handView;

        public HandScaleScreen(ViewGroup container) {
          // The container is the scale view found in onFinishInflate; the hand view and its
          // animation come from inside it.
          this.container = container;

          this.handAnimation = AnimationUtils.loadAnimation(this.container.getContext(), AnimIds.hand);
          this.handView = this.container.findViewById(ViewIds.hand);
        }

        public boolean isShown() {
            return shown;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void setShown(boolean shown) {
            this.shown = shown;
        }

        @Override
        public ViewGroup getContainer() {
            return this.container;
        }

        public void setContainerVisibility(int visibility) {
            this.container.setVisibility(visibility);
        }

        public void startHandAnimation() {
            // The guard keeps repeated calls from restarting the animation mid-run.
            if (!animating) {
                animating = true;
                handAnimation.setAnimationListener(animationListener);
                handView.startAnimation(handAnimation);
            }
        }

        public void stopHandAnimation() {
            if (animating) {
                // The listener is removed before clearAnimation, so the end callback cannot
                // schedule another restart. A restart already pending sees animating false and
                // does nothing.
                handAnimation.setAnimationListener(null);
                handView.clearAnimation();
                handView.animate().cancel();
                animating  = false;
            }
        }

        @Override
        public void onSkip() {
            // SKIP and TAKE_IMAGE are routes forward from the scale step when the built-in button
            // is hidden.
            sendEvent(EventContext.of("SKIP"));
        }

        @Override
        public void onTakeImage() {
            sendEvent(EventContext.of("TAKE_IMAGE"));
        }

    }

    /** The mode that will be used on the recording screen. */
    public void setAlignMode(AlignMode alignMode) {
        // Stored for later prerecord screens and applied at once, which needs the child views from
        // onFinishInflate.
        this.alignMode = alignMode;
        applyAlignMode(this.alignMode);
    }

    /**
     * The scale step as exposed to the host through getScaleScreen.
     */
    public interface ScaleScreen {
        boolean isEnabled();
        void setEnabled(boolean enabled);

        void setShown(boolean shown);

        ViewGroup getContainer();

        void onSkip();

        void onTakeImage();
    }

    /** Indicates that the default UI is replaced by a custom upload screen UI. */
    public void setCustomUploadViewEnabled(boolean enabled) {
        // Disabling passes 0. Enabling passes the id from the uploadLayout attribute, which is -1
        // when none was set.
        uploadView.setCustomUploadLayout(enabled ? customUploadLayoutId : 0);
    }

    /**
     *  Determines whether to mute audio messages.
     *
     * @param mute  If {@code true}, mute audio messages
     */
    public void setMuteAudio(boolean mute) {
        this.muteAudio = mute;
    }

    /**
     * Determines the type of scaling performed on the captured image (see {@link ScaleType}). The default value is
     * {@link ScaleType#ASPECT_FIT}.
     *
     * @param scaleType The scaling setting to be used
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        // Before onFinishInflate the controller does not exist yet; init(Context) applies the
        // stored scaleType when it creates the controller.
        if (this.faceController != null) {
            this.faceController.setScaleType(this.scaleType);
        }
    }

    /** Enables smart face turn. */
    public void setSmartFaceTurn(boolean smartFaceTurn) {
        this.smartFaceTurn = smartFaceTurn;
        // Smart face turn sets the faceDetectionEnabled field to true;
        // setFaceDetectionEnabled(false) clears smartFaceTurn in return.
        if (smartFaceTurn) {
            faceDetectionEnabled = true;
        }
    }

    public void setFaceTurnActive(boolean active) {
        // Always stops the outline rotation; passing true also stops the session.
        faceOutline.stopRotation();
        if(active) {
            dittoSession.stop();
        }
    }

    /**
     * The duration of the upload animation on the Upload screen. The default value ({@code 0}) keeps the
     * upload view's own duration.
     *
     * @param duration The duration of the upload animation.
     */
    public void setUploadAnimationDuration(int duration) {
        this.uploadAnimationDuration = duration;
    }

    /**
     * Invoked when review is enabled and the recording has finished. The user may
     * choose to reject the video, in which case recording starts over, or accept it.
     *
     * @param accepted  If app returns true, video will be uploaded.  If false, recording will start over.
     */
    public void onReviewChoice(boolean accepted) {
        // Ignored unless review is enabled. On accept, the upload starts here, because startUpload
        // skips uploading while review is on. Without the scale step the session is released at
        // once, as in startUpload.
        if (reviewEnabled) {
            if (accepted) {
                dittoSession.start();
                dittoSession.uploadVideo(recordedFile.getAbsolutePath(), recordedState.portrait, recordedState.flipped);

                if (this.scaleScreen.isEnabled()) {
                    sendEvent(EventContext.of("REVIEW_CONTINUE"));
                } else {
                    dittoSession.releaseAfterStart();
                    sendEvent(EventContext.of("REVIEW_CONTINUE_SKIP_SCALE"));
                }

            } else {
                sendEvent(EventContext.of("REVIEW_RESTART"));
            }
        }
    }

    /** Starts the recording as requested by the controlling application in assisted mode. */
    public void startAssistedRecord() {
        // Only valid in assisted mode, where onGoodJob sends no START_RECORDING of its own after
        // the prerecord check.
        if (assistedModeEnabled) {
            sendEvent(EventContext.of("START_RECORDING"));
        } else {
            Log.e("DittoRecorder", "A method 'assistedModeStartRecord' may only be invoked if assisted mode is turned ON");
        }
    }

    /**
     * Set by setReviewVideoEnabled and read by showReview.
     */
    public ReviewListener reviewListener;

    /** Cancels the recording as requested by the controlling application. */
    public void cancelAssistedRecord() {
        Log.d("DittoRecorder", "assistedModeCancelRecord()");
        // Sends the same RE_RECORD event as the error screen's button.
        if (assistedModeEnabled) {
            sendEvent(EventContext.of("RE_RECORD"));
        } else {
            Log.e("DittoRecorder", "A method 'assistedModeCancelRecord' may only be invoked if assisted mode is turned ON");
        }
    }

    // MARK: -- Internals


    public final void applyAlignMode(AlignMode alignMode) {
        // Static pointer mode is on only for STATIC_INDICATORS. HIDDEN and ALTERNATE leave the
        // outline and halo visibility as they were and only swap the two containers.
        pointers.setStaticMode(alignMode == AlignMode.STATIC_INDICATORS);
        switch (alignMode) {
            case STATIC_INDICATORS:
                faceOutline.setVisibility(INVISIBLE);
                pointers.setImageLevel(3);
                haloContainer.setVisibility(View.INVISIBLE);
                ViewAnimations.setVisibilityAnimated(faceOutlineContainer, View.VISIBLE, false);
                ViewAnimations.setVisibilityAnimated(alternateAlignView, View.INVISIBLE, false);
                break;
            case DEFAULT:
                faceOutline.setVisibility(View.VISIBLE);
                haloContainer.setVisibility(View.VISIBLE);
                ViewAnimations.setVisibilityAnimated(faceOutlineContainer, View.VISIBLE);
                ViewAnimations.setVisibilityAnimated(alternateAlignView, View.INVISIBLE);
                break;
            case HIDDEN:
                ViewAnimations.setVisibilityAnimated(faceOutlineContainer, View.INVISIBLE, false);
                ViewAnimations.setVisibilityAnimated(alternateAlignView, View.INVISIBLE, false);
                break;
            case ALTERNATE:
                ViewAnimations.setVisibilityAnimated(faceOutlineContainer, View.INVISIBLE);
                ViewAnimations.setVisibilityAnimated(alternateAlignView, View.VISIBLE);
                break;
        }
    }

    public final void showView(View view) {
        // Fades in from transparent over shortAnimTime, and only if the view is not already
        // visible, so repeated calls do not flicker.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0.f);
            view.setVisibility(View.VISIBLE);
            view
                    .animate()
                    .alpha(1.f)
                    .setDuration(shortAnimTime);
        }
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // Runs in the constructor before any child view exists. It sets the default video path,
        // loads the styled texts, inflates the layout into this view, then reads the XML
        // attributes.
        recordedFile = new File(context.getExternalCacheDir(), "ditto.mp4");
        strings.init(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(LayoutIds.recorder_view_layout, this, true);

            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.DittoRecorder, defStyle, 0);
            // A missing uploadLayout attribute gives -1; the message and status texts fall back to
            // the library's own resources.
            customUploadLayoutId = ta.getResourceId(StyleableAttrs.DittoRecorder_uploadLayout, -1);
            uploadMessageTextId = ta.getResourceId(StyleableAttrs.DittoRecorder_upload_message_text, StringIds.upload_header_message);
            uploadStatusTextsId = ta.getResourceId(StyleableAttrs.DittoRecorder_upload_status_texts, UploadStatusTexts.upload_status_texts);
            ta.recycle();

            ta = context.obtainStyledAttributes(attrs, StyleableAttrs.DittoRecorder, defStyle, 0);
            // Unknown or missing strings fall back to DEFAULT and ASPECT_FIT through fromString.
            prerecordAlignMode = AlignMode.fromString(ta.getString(StyleableAttrs.DittoRecorder_prerecord_alignMode), AlignMode.DEFAULT);
            scaleType = ScaleType.fromString(ta.getString(StyleableAttrs.DittoRecorder_scaleType), ScaleType.ASPECT_FIT);
            ta.recycle();
        }
    }

    public final void init(Context context) {
        // Creates the controller, binds it to the preview views, installs the exposure and
        // distance forwarders, and applies the scaleType read from attributes.
        faceController = new CameraController(context);
        faceController.attachPreview(previewSurface, videoPreviewLayout);
        faceController.setExposureListener(new ExposureEventForwarder(this));
        faceController.setDistanceListener(new DistanceEventForwarder(this));
        faceController.setScaleType(scaleType);
    }

    public final void setupIntroView(Context context, View introView) {
        // introVideo is always looked up because other methods use it. The button, image, text and
        // looping only take effect when introStepEnabled is true at inflation time.
        introVideo = introView.findViewById(ViewIds.intro_video);
        if (introStepEnabled) {
            View introButton = introView.findViewById(ViewIds.intro_button);
            if (introButton != null) {
                strings.introAction.apply((Button) introButton);
                introButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEvent(EventContext.of("GET_STARTED"));
                    }
                });
            }
            ImageView introImage = introView.findViewById(ViewIds.intro_image);
            TextView introText = introView.findViewById(ViewIds.intro_text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the video surface is placed above the window so it is not
                // drawn behind the intro layout.
                introVideo.setZOrderOnTop(true);
            }
            introImage.setImageDrawable(strings.introView.getLogoImage());
            strings.introView.apply(introText);
            introVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The intro video loops for as long as the intro screen is shown.
                    mp.setLooping(true);
                }
            });
        }
    }

    public final void updateFaceRect() {
        int width = faceOutline.getWidth(), height = faceOutline.getHeight();
        // The region is computed only once: the preview must be ready, no region may exist yet,
        // and the outline must be measured.
        if (videoPreviewLayout.isPreviewReady() && faceRegion == null && (width > 0 && height > 0)) {
            int[] viewPos = new int[2], surfacePos = new int[2];
            faceOutline.getLocationInWindow(viewPos);
            previewSurface.getLocationInWindow(surfacePos);
            // The face region is the outline inset by 8% horizontally and 6% vertically
            int insetX = (int) (width * 8.0 / 100.0);
            int insetY = (int) (height * 6.0 / 100.0);
            int left = viewPos[0] - surfacePos[0] + insetX;
            int top = viewPos[1] - surfacePos[1] + insetY;
            faceRegion = new Rect(left, top, width + left - insetX * 2, height + top - insetY * 2);
        }
        if (faceRegion != null) {
            // Each call maps the stored region into camera preview coordinates, so the controller
            // can judge the face against the current preview size, scale and rotation.
            Rect rect = FaceRectMapper.mapRect(faceController.getPreviewWidth(), faceController.getPreviewHeight(), previewSurface.getWidth(), previewSurface.getHeight(), faceController.getScaleX(), faceController.getScaleY(), faceRegion, faceController.getRotation());
            faceController.setFaceRegion(rect);
            if (debugView.getVisibility() == VISIBLE) {
                RectF frame = FaceRectMapper.mapRectF(faceController.getPreviewWidth(), faceController.getPreviewHeight(), previewSurface.getWidth(), previewSurface.getHeight(), faceController.getScaleX(), faceController.getScaleY(), new RectF(rect), faceController.getRotation());
                debugView.setRect(new Rect((int)frame.left, (int)frame.top, (int)frame.right, (int)frame.bottom));
            }
            // The alternate align view receives the region only when visible, that is in ALTERNATE
            // mode.
            if (alternateAlignView.getVisibility() == VISIBLE) {
                alternateAlignView.setRect(faceRegion);
            }
        }
    }

    public final void showIntroState() {
        // Only the intro screen is shown; the video is made fully visible again because
        // showPrerecordState fades it out.
        hideView(recordingView);
        hideView(uploadView);
        hideView(errorContainer);

        showView(introView);

        introVideo.setAlpha(1.f);
        introVideo.setVisibility(View.VISIBLE);

        playIntroVideo();

        setState(RecorderState.INTRO);
    }

    public final void hideView(View view) {
        // Only VISIBLE views become INVISIBLE, without animation; GONE views stay GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final void showPrerecordState() {
        // Resets the capture screen for a new attempt. Another route back here is the review
        // restart.
        hideView(introView);
        hideView(uploadView);
        hideView(errorContainer);

        scaleScreen.setContainerVisibility(View.GONE);

        showView(recordingView);

        // Stopping the session here means an attempt started over never continues an earlier
        // upload.
        dittoSession.stop();

        frontalFrameFileName = null;

        // Reset so the forwarders report the new attempt's first exposure result.
        exposureState = null;
        faceState = DistanceListener.DistanceState.NoFace;
        // With face detection on, the button stays hidden and progress comes from distance events.
        // Otherwise the button advances the flow, unless assisted mode leaves that to the host.
        if (faceDetectionEnabled) {
            recordButton.setVisibility(View.INVISIBLE);
        } else {
            strings.prerecordAction.apply(recordButton);
            recordButton.setVisibility(assistedModeEnabled ? View.INVISIBLE : View.VISIBLE);
            if (recordButton.getVisibility() == View.VISIBLE) {
                recordButton.setOnClickListener(preRecordClick);
            }
        }

        pointers.setImageLevel(3);

        bottomErrorBar.setVisibility(INVISIBLE);
        topErrorBar.setVisibility(INVISIBLE);

        faceOutline.reset();

        applyAlignMode(alignMode);
        debugView.setVisibility(View.INVISIBLE);

        // Any earlier layout listener is removed first, so at most one is registered. If the
        // region is already known, it is only remapped.
        if (preDrawListener != null) {
            faceOutline.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        if (faceRegion == null) {
            preDrawListener = new LayoutReadyListener(this);
            faceOutline.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            updateFaceRect();
        }

        guidanceView.setVisibility(guidanceEnabled ? View.VISIBLE : View.GONE);
        halo.setVisibility(View.INVISIBLE);
        ViewAnimations.setVisibilityAnimated(haloLeft, View.INVISIBLE, false);
        ViewAnimations.setVisibilityAnimated(haloRight, View.INVISIBLE, false);

        introVideo.setAlpha(0.f);
        introVideo.setVisibility(View.INVISIBLE);
        introVideo.stopPlayback();

        setGuidanceText(strings.prerecordGuidance);

        // The exposure check starts only after the prompt finishes, or after the muted delay, so
        // lighting feedback does not talk over the prompt.
        playGuidanceAudio(strings.prerecordGuidance.getDescription(), new Runnable() {
            @Override
            public void run() {
                analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_LIGHTING));
                faceController.startExposureCheck();
            }
        });

        uploadView.cancelAndReset();

        setState(RecorderState.PRERECORD);

        // The preview start is posted rather than run inline, so it runs after the visibility
        // changes above.
        delayedRunner.post(new Runnable() {
            @Override
            public void run() {
                faceController.startPreview();
            }
        });
    }

    /**
     * Used when face detection is off. It sends the same event a Normal distance result would,
     * with no face rect, so the flow moves on as if the face were aligned.
     */
    public final OnClickListener preRecordClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            recordButton.setVisibility(INVISIBLE);
            recordButton.setOnClickListener(null);
            EventContext data = EventContext.of("PRE_RECORDING_FACE_EVENT");
            data.put("result", DistanceListener.DistanceState.Normal);
            data.put("faceRect", null);
            sendEvent(data);
        }
    };

    /**
     * Hides the button and starts the scale countdown with SCALING_PICTURE_3.
     */
    public final View.OnClickListener scaleClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recordButton.setVisibility(INVISIBLE);
            recordButton.setOnClickListener(null);

            sendEvent(EventContext.of("SCALING_PICTURE_3"));
        }
    };

    public final void showScaleState() {
        // Reuses the recording screen with the scale container shown on top and the face outline
        // hidden.
        hideView(introView);
        hideView(uploadView);
        hideView(errorContainer);

        scaleScreen.setContainerVisibility(View.VISIBLE);

        showView(recordingView);

        // Started only if stopped, since review or a skipped preview may have left it running.
        if (!faceController.isPreviewRunning()) {
            faceController.startPreview();
        }

        pointers.setImageLevel(0);

        bottomErrorBar.setVisibility(INVISIBLE);
        topErrorBar.setVisibility(INVISIBLE);

        ViewAnimations.setVisibilityAnimated(faceOutlineContainer, View.INVISIBLE, false);
        debugView.setVisibility(View.INVISIBLE);

        scaleScreen.startHandAnimation();

        // When the host has marked the scale screen as shown, the built-in button, guidance text
        // and audio are suppressed.
        if (scaleScreen.isShown()) {
            recordButton.setVisibility(View.INVISIBLE);
            guidanceView.setVisibility(View.GONE);

        } else {
            strings.scaleAction.apply(recordButton);

            recordButton.setVisibility(VISIBLE);
            recordButton.bringToFront();
            recordButton.setOnClickListener(scaleClick);
            guidanceView.setVisibility(guidanceEnabled ? View.VISIBLE : View.GONE);
            setGuidanceText(strings.scaleGuidance);

            playGuidanceAudio(strings.scaleGuidance.getDescription(), null);
        }

        setState(RecorderState.SCALE);
    }

    // MARK: - Countdown

    public final void showCountdown(int number) {
        int color = strings.scaleCountdown.getHighlightColor();
        // The countdown text " 1 2 3" has each digit preceded by a space, so number n covers
        // characters 2n-2 to 2n. For example, 2 highlights " 2" at positions 2 to 4.
        Spannable countdown = new SpannableString(" 1 2 3");
        countdown.setSpan(new ForegroundColorSpan(color), (number - 1) * 2, number * 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.scaleCountdown.setText(countdown);
        setGuidanceText(strings.scaleCountdown);
    }

    // MARK: - UI related

    public final void showUploadState() {
        // Shows only the upload screen, stops the camera and resumes the upload progress view.
        hideView(introView);
        hideView(recordingView);
        hideView(errorContainer);

        uploadView.setFrontalFrame(frontalFrameFileName);
        // 0 leaves the upload view's own duration.
        if (uploadAnimationDuration != 0) {
            uploadView.setMaxUploadDuration(uploadAnimationDuration);
        }

        showView(uploadView);

        faceController.stopPreview();
        uploadView.resume();

        setState(RecorderState.UPLOAD);
    }

    @Override
    public void showRecordingScreen() {
        // Entered once the prerecord check passes. The frontal frame is captured first, and the
        // left turn begins only after that picture is saved.
        analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_RECORDING));

        setGuidanceText(strings.recordTurnLeft);

        playGuidanceAudio(strings.recordTurnLeft.getDescription(), null);

        pointers.setImageLevel(3);

        bottomErrorBar.setVisibility(INVISIBLE);
        topErrorBar.setVisibility(INVISIBLE);

        faceOutline.reset();
        halo.resetColor();
        halo.setVisibility(View.VISIBLE);
        // Recording always uses the DEFAULT outline and halo. alignMode itself is untouched, so
        // the next prerecord screen uses the chosen mode again.
        applyAlignMode(AlignMode.DEFAULT);

        ViewAnimations.setVisibilityAnimated(haloLeft, View.VISIBLE);
        ViewAnimations.setVisibilityAnimated(haloRight, View.INVISIBLE);

        final String path = new File(getContext().getExternalCacheDir(), "frontal_frame.jpg").getAbsolutePath();
        faceController.takePicture(path, new PictureSavedListener(){
            @Override
            public void onPictureSaved() {
                if (listener != null) {
                    listener.onRecorded(DittoRecorder.this, path);
                }
                frontalFrameFileName = path;
                // The host gets the frontal frame path through onRecorded, and TURN_TO_LEFT
                // follows 500 ms later.
                sendEventDelayed(EventContext.of("TURN_TO_LEFT"), 500);
            }
        });

        setState(RecorderState.RECORD);

    }

    public final void showErrorState() {
        // Shows the error screen, cancels any upload, stops the camera and the hand animation,
        // then fills the texts from the status and message that showError stored.
        hideView(introView);
        hideView(recordingView);
        hideView(uploadView);

        showView(errorContainer);

        uploadView.cancelAndReset();
        faceOutline.reset();

        faceController.stopPreview();
        scaleScreen.stopHandAnimation();
        final String status = stateMachine.getState().getStatus();
        final String details = stateMachine.getState().getMessage();
        // Status matching ignores case. A null status fails every test and reaches the final
        // branch, which shows the general heading and text.
        if ("error-timed-out".equalsIgnoreCase(status)) {
            strings.timedOutHeading.apply(headingView);
            strings.timedOutText.apply(errorMessageView);
        } else if ("error-detection".equalsIgnoreCase(status)) {
            strings.detectionErrorHeading.apply(headingView);
            strings.detectionErrorText.apply(errorMessageView);
        } else if ("internal-error".equalsIgnoreCase(status)) {
            strings.generalErrorHeading.apply(headingView);
            headingView.setText(status);
            strings.generalErrorText.apply(errorMessageView);
            errorMessageView.setText(details);
        } else if ("network-error".equalsIgnoreCase(status)) {
            strings.networkErrorHeading.apply(headingView);
            strings.networkErrorText.apply(errorMessageView);
            // Network errors keep the default text unless details were supplied.
            if (!TextUtils.isEmpty(details)) {
                errorMessageView.setText(details);
            }
        } else if ("no-network".equalsIgnoreCase(status)) {
            strings.noNetworkHeading.apply(headingView);
            strings.noNetworkText.apply(errorMessageView);
        } else if ("error".equalsIgnoreCase(status)) {
            strings.generalErrorHeading.apply(headingView);
            strings.generalErrorText.apply(errorMessageView);
        } else {
            // Any other non-empty status, e.g. error-missing-video-file, becomes the heading, with
            // an empty body.
            if (!TextUtils.isEmpty(status)) {
                strings.generalErrorHeading.apply(headingView);
                headingView.setText(status);
                strings.generalErrorText.apply(errorMessageView);
                errorMessageView.setText("");
            } else {
                strings.generalErrorHeading.apply(headingView);
                strings.generalErrorText.apply(errorMessageView);
            }
        }
    }

    public final void applyScaleFactor() {
        // The guidelines move outward by faceScale - 1. With top 0.2, left 0.1, right 0.9 and
        // faceScale 1.5, they become 0.1, 0.05 and 0.95; faceScale 2 moves them to the edges 0, 0
        // and 1.
        float topPercent = topGuidelinePercent, leftPercent = leftGuidelinePercent, rightPercent = rightGuidelinePercent;
        float scaleFactor = faceScale - 1;
        topGuideline.setGuidelinePercent(topPercent - topPercent * scaleFactor);
        leftGuideline.setGuidelinePercent(leftPercent - leftPercent * scaleFactor);
        rightGuideline.setGuidelinePercent(rightPercent + (1 - rightPercent) * scaleFactor);
    }

    /*
     * Called on GOOD_JOB, in the state where the step succeeded.
     */
    @Override
    public void onGoodJob(FlowContext ctx) {
        // The machine's current state picks the success prompt and the next event, which defaults
        // to START_UPLOAD.
        String event = "START_UPLOAD";
        String message;
        if (ctx.isState(CaptureState.PRE_RECORDING)) {
            setGuidanceText(strings.prerecordSuccess);
            message = strings.prerecordSuccess.getDescription();

            recordButton.setVisibility(INVISIBLE);
            pointers.setImageLevel(1);
            bottomErrorBar.setVisibility(INVISIBLE);
            topErrorBar.setVisibility(INVISIBLE);
            // In assisted mode no event follows, and recording waits for startAssistedRecord.
            event = (assistedModeEnabled) ? null : "START_RECORDING";

        } else if (ctx.isState(CaptureState.RECORDING)) {
            setGuidanceText(strings.recordSuccess);
            message = strings.recordSuccess.getDescription();
            pointers.setImageLevel(1);
            halo.setHighlight();
            bottomErrorBar.setVisibility(INVISIBLE);
            topErrorBar.setVisibility(INVISIBLE);
            // After recording, review comes before scale. The scale step comes next if enabled;
            // otherwise the default START_UPLOAD applies.
            if (reviewEnabled) {
                event = "REVIEW";
            } else if (scaleScreen.isEnabled()) {
                event = "START_SCALE";
            }

        } else if (ctx.isState(CaptureState.SCALE)) {
            setGuidanceText(strings.scaleSuccess);
            message = strings.scaleSuccess.getDescription();

        } else {
            // In any other state there is no prompt and no next step, which leads to showError
            // with a null status.
            message = null;
            event = null;
        }

        // A non-null prompt path sends the next event after the audio, through playGuidanceAudio's
        // continuation. With a null prompt, the event goes 1500 ms later.
        if (message != null) {
            final String eventToSend = event;
            playGuidanceAudio(message, new Runnable() {
                @Override
                public void run() {
                    if (eventToSend != null) {
                        sendEvent(EventContext.of(eventToSend));
                    }
                }
            });
        } else {
            if (event != null) {
                sendEventDelayed(EventContext.of(event), 1500);
            } else {
                showError(null, null);
            }
        }
    }

    private void setGuidanceText(StyledText text) {
        // The styled text goes to the on-screen view, and its plain text is echoed to the host
        // through onGuidance.
        text.apply(guidanceView);

        RecorderListener listener = this.listener;
        if (listener != null) {
            listener.onGuidance(this, text.getText());
        }
    }

    private void setState(RecorderState state) {
        // Outside assisted mode, state changes are not reported to anyone.
        if (assistedModeEnabled) {
            AssistedModeListener listener = this.assistedListener;
            if (listener != null) {
                listener.onAssistedState(this, state);
            }
        }
    }

    /**
     *  Update state of the capture machine upon receiving new event.
     */
    @Override
    public void onFaceEvent(DistanceListener.DistanceState result, RectF faceRect) {
        // Too close or too far shows the matching guidance and the error bars, the bars only when
        // guidance is enabled. Normal clears them and sends GOOD_JOB. NoFace restores the default
        // prompt.
        switch (result) {
            case TooClose:
                setGuidanceText(strings.prerecordTooClose);
                pointers.setImageLevel(2);
                bottomErrorBar.setVisibility(guidanceEnabled ? VISIBLE : INVISIBLE);
                topErrorBar.setVisibility(guidanceEnabled ? VISIBLE : INVISIBLE);
                analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_POSITION_TOO_CLOSE));
                break;
            case TooFar:
                setGuidanceText(strings.prerecordTooFar);
                pointers.setImageLevel(2);
                bottomErrorBar.setVisibility(guidanceEnabled ? VISIBLE : INVISIBLE);
                topErrorBar.setVisibility(guidanceEnabled ? VISIBLE : INVISIBLE);
                analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_POSITION_TOO_FAR));
                break;
            case Normal:
                analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_FACE_ALIGNED));
                pointers.setImageLevel(3);
                bottomErrorBar.setVisibility(INVISIBLE);
                topErrorBar.setVisibility(INVISIBLE);
                // Without smart face turn, detection pauses once the face is aligned; with it,
                // detection keeps running into the recording turns.
                if (!smartFaceTurn) {
                    faceController.pauseFaceDetection();
                }
                sendEvent(EventContext.of("GOOD_JOB"));
                break;
            case NoFace:
                setGuidanceText(strings.prerecordGuidance);
                pointers.setImageLevel(3);
                bottomErrorBar.setVisibility(INVISIBLE);
                topErrorBar.setVisibility(INVISIBLE);
                break;
        }
    }


    /**
     *  Update state of the capture machine upon receiving new event.
     */
    @Override
    public void onExposureEvent(ExposureListener.ExposureState result) {
        // Any bad lighting result shows the lighting prompt. A Normal result hands over to face
        // positioning when detection is enabled, and otherwise keeps detection paused so the
        // record button drives the flow.
        switch (result) {
            case Underexposed:
            case Overexposed:
            case UnevenLighting:
                setGuidanceText(strings.prerecordLight);
                pointers.setImageLevel(2);
                if (guidanceEnabled) {
                    bottomErrorBar.setVisibility(VISIBLE);
                    topErrorBar.setVisibility(VISIBLE);
                }
                break;
            case Normal:
                if (faceDetectionEnabled) {
                    analytics.dispatch(AnalyticsEvent.of(EventType.CREATION_FLOW_POSITION));
                    setGuidanceText(strings.prerecordGuidance);
                    pointers.setImageLevel(3);
                    if (guidanceEnabled) {
                        bottomErrorBar.setVisibility(INVISIBLE);
                        topErrorBar.setVisibility(INVISIBLE);
                    }
                    faceController.resumeFaceDetection();
                } else {
                    faceController.pauseFaceDetection();
                }
                break;
        }
    }

    @Override
    public void onTurnToRight() {
        // Mirrors the left turn toward -90 degrees, with the right halo shown instead of the left.
        setGuidanceText(strings.recordTurnRight);
        playGuidanceAudio(strings.recordTurnRight.getDescription(), null);

        ViewAnimations.setVisibilityAnimated(haloLeft, View.INVISIBLE);
        ViewAnimations.setVisibilityAnimated(haloRight, View.VISIBLE);

        // Same split as in onTurnLeft. Smart face turn waits for the controller's action;
        // otherwise the outline reaching -90 degrees stops recording and starts the upload.
        if (smartFaceTurn) {
            faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
                @Override
                public void onTurn(int angle) {
                    if(angle == -90 ){
                        faceOutline.stopRotation();
                    }
                }
            });
            faceController.setActionListener(new ActionListener() {
                @Override
                public void onAction() {
                    // startUpload stops the recording first; the upload itself starts in the
                    // controller's stop callback.
                    startUpload();
                    faceOutline.stopRotation();
                    sendEvent(EventContext.of("RETURN_BACK_TO_CENTER"));
                }
            });
        } else {
            faceOutline.setOnTurnListener(new FaceOutline.TurnListener() {
                @Override
                public void onTurn(int angle) {
                    if(angle == -90){
                        startUpload();
                        faceOutline.stopRotation();
                        sendEvent(EventContext.of("RETURN_BACK_TO_CENTER"));
                    }
                }
            });
        }
        faceOutline.startRotation();
    }

    public final void showError(String status, String message) {
        // The session is stopped and the status and message are stored in the machine's context
        // for showErrorState. The listener hears the status later through a post, as "unknown"
        // when null.
        dittoSession.stop();

        stateMachine.getState().setStatus(status);
        stateMachine.getState().setMessage(message);
        delayedRunner.post(new Runnable() {
            @Override
            public void run() {
                final RecorderListener listener = DittoRecorder.this.listener;
                if (listener != null) {
                    listener.onError(DittoRecorder.this, (status != null) ? status : "unknown");
                }
            }
        });
        // With the error screen disabled, the flow restarts at GET_STARTED, and the host handles
        // the error from onError.
        sendEvent(EventContext.of(errorScreenEnabled ? "ERROR" : "GET_STARTED"));
    }

    public final void sendEvent(EventContext message) {
        // Dropped while inactive, e.g. a session callback after releasePlayers.
        if (active) {
            stateMachine.sendEvent(message);
        }
    }

    public final void sendEventDelayed(EventContext event, long delay) {
        if (active) {
            stateMachine.sendEventDelayed(event, delay);
        }
    }

    public final void playGuidanceAudio(String aFileName, final Runnable processEvent) {

        // A 1500 ms pause stands in for the audio when audio is muted and guidance is shown;
        // otherwise the continuation runs with no extra delay.
        long delayStartTransmission = (muteAudio && guidanceEnabled) ? 1500 : 0;

        // Plays the asset named by aFileName. A null or empty name, or muted audio, skips playback
        // and only schedules the continuation.
        if (!muteAudio && aFileName != null && aFileName.length() > 0) {

            // A prompt still playing is released, so a new prompt cuts off the previous one.
            if (guidancePlayer != null) {
                guidancePlayer.release();
                guidancePlayer = null;
            }

            guidancePlayer = new MediaPlayer();
            try {
                AssetFileDescriptor afd = getContext().getAssets().openFd(aFileName);
                guidancePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                guidancePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                afd.close();

                // On completion the player is released and the continuation is posted, so the next
                // flow step waits for the prompt to end.
                guidancePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        guidancePlayer.release();
                        guidancePlayer = null;

                        if (processEvent != null) {
                            delayedRunner.postDelayed(processEvent, delayStartTransmission);
                        }
                    }
                });

                guidancePlayer.prepare();
                guidancePlayer.start();

            } catch (IOException e) {
                // A missing asset still runs the continuation, so the flow does not stall on a bad
                // file name.
                Log.e("DittoRecorder", "Unable to open asset file " + aFileName, e);
                guidancePlayer.release();
                guidancePlayer = null;

                if (processEvent != null) {
                    delayedRunner.postDelayed(processEvent, delayStartTransmission);
                }

            }

        } else if (processEvent != null) {
            delayedRunner.postDelayed(processEvent, delayStartTransmission);
        }
    }

    public final void playIntroVideo() {
        // -1 means no intro video is configured. Otherwise an android.resource URI is built from
        // the resource's package, type and entry names.
        int videoId = strings.introView.getVideoResId();
        if (videoId != -1) {
            Uri uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getContext().getResources().getResourcePackageName(videoId))
                    .appendPath(getContext().getResources().getResourceTypeName(videoId))
                    .appendPath(getContext().getResources().getResourceEntryName(videoId))
                    .build();
            introVideo.setVideoURI(uri);
            introVideo.start();
        }
    }

    public final void playCameraClick() {
        AudioManager mgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The click plays only when the music stream volume is not zero. The player is created
        // lazily and released after each click, so the next click creates a new one.
        if (mgr != null && mgr.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            if (cameraClickPlayer == null) {
                cameraClickPlayer = MediaPlayer.create(getContext(), RawIds.camera_click);
            }
            if (cameraClickPlayer != null) {
                cameraClickPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                cameraClickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        cameraClickPlayer.release();
                        cameraClickPlayer = null;
                    }
                });
                cameraClickPlayer.start();
            }
        }
    }

    public final void startUpload() {
        // The readability check runs in the stop callback, after the controller has finished
        // writing the file. With review enabled, the upload waits for onReviewChoice.
        faceController.stopRecording(new Runnable() {
            @Override
            public void run() {
                if (recordedFile.canRead()) {
                    if (!reviewEnabled) {
                        dittoSession.start();
                        dittoSession.uploadVideo(recordedFile.getAbsolutePath(), recordedState.portrait, recordedState.flipped);

                        // Without the scale step the session is released immediately after the
                        // upload starts.
                        if (!scaleScreen.isEnabled()) {
                            dittoSession.releaseAfterStart();
                        }
                    }
                } else {
                    Log.e("DittoRecorder", "Video file is missing, nothing to upload");

                    // A missing video file shows the error screen, or restarts the flow when the
                    // error screen is disabled.
                    showError("error-missing-video-file", null);
                }
            }
        });
    }

    public final void returnToPreviousState() {
        // Re-shows the screen for the machine's saved state. A state not listed, such as review,
        // shows nothing.
        FlowContext flowState = stateMachine.getState();
        switch (flowState.getState()) {
            case INTRO_SCREEN:
                showIntroState();
                break;

            case PRE_RECORDING:
            case RECORDING:
                // An interrupted pre-recording or recording step stops any prompt and rewinds the
                // machine to PRE_RECORDING, so the capture restarts from the lighting and distance
                // check.
                if (guidancePlayer != null) {
                    guidancePlayer.stop();
                    guidancePlayer.release();
                    guidancePlayer = null;
                }
                flowState.setState(CaptureState.PRE_RECORDING);
                showPrerecordState();
                break;

            case SCALE:
                showScaleState();
                break;

            case UPLOAD:
                showUploadState();
                break;

            case ERROR:
                showErrorState();
                break;
        }
    }
}
