/*
 * Hosts a DittoRecorder view and drives its capture flow. onViewCreated configures the recorder
 * from SettingsPrefs, attaches an optional custom scale overlay, sets the listener, checks camera
 * and storage permissions and starts the flow only on a fresh creation. The lifecycle callbacks
 * resume and release the recorder and pass a pending review choice from the activity-scoped
 * FlagViewModel to the recorder. The listener keeps the reported ditto id, which is saved across
 * recreation. When a recording completes, the listener navigates to a collection or product screen
 * chosen by the "product_type" argument.
 */
package com.zendeza.app.international.fragment.ditto;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.prefs.FlagViewModel;
import app.prefs.SettingsPrefs;
import app.home.AppsFlyerTracker;

import com.talveno.sdk.DittoRecorder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;

public class RecorderFragment extends BaseFragment {

    public DittoRecorder recorder;

    public Button recordStartButton;
    public Button recordCancelButton;

    public View scaleView;
    public View scaleContinueButton;
    public View scaleSkipButton;
    /**
     * Read from the "product_type" and "id" arguments in onCreate; onReady compares it with
     * "collection" and "product" to pick the next screen.
     */
    public String productType = "";
    public String itemId = "";
    /**
     * Set to -1 in onReady once a recording completes and navigation starts.
     */
    public int recordingState;

    /**
     * Set by onDittoId, saved under "ditto_id" in onSaveInstanceState, restored in onViewCreated
     * and stored as the last recorded ditto in onReady.
     */
    public String dittoId;

    public FirebaseAnalytics analytics;

    /**
     * isSelected() decides whether isLoading() is passed to recorder.onReviewChoice in onResume,
     * and reset() clears that state after each resume.
     */
    public FlagViewModel reviewViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Obtained through the activity, so every fragment of that activity shares the same
            // instance and its state outlives this fragment's view.
            reviewViewModel = ViewModelProviders.of(getActivity()).get(FlagViewModel.class);
        }
        if (getArguments() != null) {
            productType = getArguments().getString("product_type");
            itemId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recorder, container, false);
    }

    @Override
    public void onDestroyView() {
        Log.e("dittodestroy", "onDestroyView");
        super.onDestroyView();

        // The listener is cleared first so recorder callbacks, which touch this fragment's buttons
        // and navigator, stop arriving once the view is gone.
        recorder.setListener(null);
        try {
            if (scaleContinueButton != null) {
                scaleContinueButton.setOnClickListener(null);
                scaleContinueButton = null;
            }
            if (scaleSkipButton != null) {
                scaleSkipButton.setOnClickListener(null);
                scaleSkipButton = null;
            }
            // Undoes the overlay added in onViewCreated: it hides the scale screen and detaches
            // the custom view from the recorder's container. Any exception during this cleanup is
            // caught and ignored.
            if (scaleView != null) {
                DittoRecorder.ScaleScreen scaleScreen = recorder.getScaleScreen();
                scaleScreen.setShown(false);
                scaleScreen.getContainer().removeView(scaleView);
                scaleView = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onPause() {
        Log.d("pause", "onPause: " + reviewViewModel.isSelected());
        super.onPause();
        try {
            // Players are released on every pause, and an exception here is caught so the pause
            // still completes.
            recorder.releasePlayers();
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[],
                                          final int[] grantResults) {
        // Code 1 is the request code used by checkCameraPermissions.
        if (requestCode == 1) {
            // This starts true so that a result without a CAMERA entry does not close the screen.
            // For example, if only storage was requested, the camera was already granted and
            // onViewCreated has already started the flow.
            boolean requestCamera = true;

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].contentEquals(Manifest.permission.CAMERA)) {
                    requestCamera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (requestCamera) {
                        Log.e("RecorderFragment", "Permission to access camera granted.");
                        // onViewCreated skipped startFlow while the camera permission was missing,
                        // so the flow starts here once it is granted.
                        recorder.startFlow();
                    }
                }
                if (permissions[i].contentEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("RecorderFragment", "Permission to write external storage granted.");
                    }
                }
            }
            if (!requestCamera) {
                Log.e("RecorderFragment", "Unable to work without a camera.");
                Toast.makeText(getContext(), "Unable to work without a camera", Toast.LENGTH_LONG).show();
                // Without the camera the recorder cannot run, so the fragment leaves by popping
                // the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        Log.d("resume", "onResume: " + reviewViewModel.isSelected());
        super.onResume();
        // After resuming the flow, a pending review choice is handed over once; reset() stops the
        // same choice from being applied again on the next resume.
        recorder.resumeFlow();
        if (reviewViewModel.isSelected()) {
            Log.e("dittoresult", "Review result is " + reviewViewModel.isLoading());
            recorder.onReviewChoice(reviewViewModel.isLoading());
        }
        reviewViewModel.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id across recreation; onViewCreated reads it back before deciding whether to
        // start the flow.
        outState.putString("ditto_id", dittoId);
    }

    @Override
    public void onStart() {
        Log.d("start", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("stop", "onStop: " + reviewViewModel.isSelected());
        super.onStop();
        try {
            // isRemoving() is true only when the fragment is being removed, not when it is merely
            // stopped, for example while the app is in the background.
            recorder.setFaceTurnActive(isRemoving());
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordStartButton = view.findViewById(R.id.button_record_start);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        recordStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorder.startAssistedRecord();
            }
        });
        recordCancelButton = view.findViewById(R.id.button_record_cancel);
        recordCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorder.cancelAssistedRecord();
            }
        });
        // Both buttons stay hidden until an assisted-mode state callback shows one of them.
        recordStartButton.setVisibility(View.GONE);
        recordCancelButton.setVisibility(View.GONE);
        recorder = view.findViewById(R.id.recorderView);
        // A stored scale type of 0 gives ASPECT_FIT, and any other value gives ASPECT_FILL.
        recorder.setScaleType(SettingsPrefs.getDittoRecorderScaleType() == 0 ? DittoRecorder.ScaleType.ASPECT_FIT : DittoRecorder.ScaleType.ASPECT_FILL);
        recorder.setErrorScreenEnabled(SettingsPrefs.isErrorScreenEnabled());
        recorder.setGuidanceEnabled(SettingsPrefs.isGuidanceEnabled());
        recorder.setFrontalCameraEnabled(SettingsPrefs.isFrontalCamera());
        recorder.setIntroStepEnabled(SettingsPrefs.isIntroStep());
        recorder.setMuteAudio(SettingsPrefs.isMuteAudio());
        // Face detection stays off while the custom align screen is on, even if its own setting is
        // enabled.
        recorder.setFaceDetectionEnabled(SettingsPrefs.isFaceDetection() && !SettingsPrefs.isCustomAlignScreen());
        recorder.setSmartFaceTurn(SettingsPrefs.isSmartFaceTurn());
        DittoRecorder.ScaleScreen scaleScreen = recorder.getScaleScreen();
        scaleScreen.setEnabled(SettingsPrefs.isScaleStep());
        if (SettingsPrefs.isAssistedMode()) {
            recorder.setAssistedModeEnabled(true, new DittoRecorder.AssistedModeListener() {
                @Override
                public void onAssistedState(DittoRecorder recorder, DittoRecorder.RecorderState state) {
                    Log.e("dittoassi", "Assisted mode state: " + state.toString());
                    // PRERECORD shows only the start button, RECORD shows only the cancel button,
                    // and every other state hides both.
                    switch (state) {
                        case PRERECORD:
                            recordStartButton.setVisibility(View.VISIBLE);
                            recordCancelButton.setVisibility(View.GONE);
                            break;

                        case RECORD:
                            recordStartButton.setVisibility(View.GONE);
                            recordCancelButton.setVisibility(View.VISIBLE);
                            break;

                        default:
                            recordStartButton.setVisibility(View.GONE);
                            recordCancelButton.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        } else {
            recordStartButton.setVisibility(View.GONE);
            recordCancelButton.setVisibility(View.GONE);
        }
        if (scaleScreen.isEnabled() && SettingsPrefs.isCustomScaleScreen()) {
            // The container is passed only for layout parameters, with attachToRoot false; the
            // view is added explicitly below and removed again in onDestroyView.
            scaleView = getLayoutInflater().inflate(R.layout.custom_scale, scaleScreen.getContainer(), false);
            scaleContinueButton = scaleView.findViewById(R.id.scale_continue_button);
            scaleContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each lookup goes through the recorder at click time instead of capturing the
                    // local scaleScreen.
                    recorder.getScaleScreen().onTakeImage();
                }
            });
            scaleSkipButton = scaleView.findViewById(R.id.scale_skip_button);
            scaleSkipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recorder.getScaleScreen().onSkip();
                }
            });
            scaleScreen.getContainer().addView(scaleView);
            scaleScreen.setShown(true);
        }
        if (SettingsPrefs.isCustomAlignScreen()) {
            recorder.setAlignMode(DittoRecorder.AlignMode.ALTERNATE);
        } else {
            recorder.setAlignMode(DittoRecorder.AlignMode.DEFAULT);
        }
        recorder.setVideoQuality(SettingsPrefs.getVideoQuality());
        // Feature detection is only ever switched on here, so when the setting is off the recorder
        // keeps whatever it had.
        if (SettingsPrefs.isFaceDetection()) {
            recorder.setFeatureDetectionEnabled(true);
        }
        recorder.setCustomUploadViewEnabled(SettingsPrefs.isCustomUploadScreen());
        // The stored setting is multiplied by 3000, so a stored 2 gives 6000 and a stored 90 gives
        // 270000.
        recorder.setConnectionRetryTimeout(SettingsPrefs.getConnectionRetryTimeout() * 30 * 100);
        recorder.setFaceMaskScaleFactor(SettingsPrefs.getFaceMaskScale());
        // The listener is attached after configuration and before the flow can start, so no early
        // callback is missed.
        setupRecorderListener();

        if (savedInstanceState != null) {
            dittoId = savedInstanceState.getString("ditto_id");
        }

        Log.e("dittoId", "" + dittoId);
        boolean permitted = checkCameraPermissions();

        // The flow starts here only on a first creation with no pending review choice and the
        // camera already granted. In the other cases startFlow is left to the permission result,
        // and onResume calls resumeFlow.
        if (savedInstanceState == null && !reviewViewModel.isSelected() && permitted) {
            recorder.startFlow();
        }
    }

    /**
     * Returns true without asking below API 23 or when there is no context. Otherwise it collects
     * the missing camera and storage permissions into one request with code 1. The result reflects
     * the camera alone, so a missing storage permission still returns true.
     */
    public final boolean checkCameraPermissions() {
        Context context = getContext();
        boolean permitted = true;

        if (context != null) {
            List<String> permissions = new ArrayList<>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED;
                if (!permitted) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                if (permissions.size() > 0) {
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                }
            }
        }

        return permitted;
    }

    public final void setupRecorderListener() {
        recorder.setListener(new DittoRecorder.RecorderListener() {

            @Override
            public void onError(DittoRecorder recorder, String statusCode) {
                Log.e("dittofailed", "Ditto creation failed. status: " + statusCode);
                // Reports the status code in a toast and hides both assisted-mode buttons, since
                // recording has ended.
                Toast.makeText(getActivity(), "Ditto creation failed. " +
                        "status: " + statusCode, Toast.LENGTH_LONG).show();
                recordStartButton.setVisibility(View.GONE);
                recordCancelButton.setVisibility(View.GONE);
            }

            @Override
            public void onRecorded(DittoRecorder recorder, String filepath) {
                Log.e("dittofile", filepath + "");
            }

            @Override
            public void onReady(DittoRecorder recorder) {
                Log.e("dittocompleted", "Ditto creation completed.");
                Context context = getContext();
                Bundle bundle = new Bundle();
                bundle.putString("event_dittosuccess", "succesful ditto creation");
                // Analytics and the tracker event are logged for every completion, even when the
                // fragment can no longer navigate.
                analytics.logEvent("event_dittosuccess", bundle);
                AppsFlyerTracker.trackCustomEvent(getActivity(), "event_dittosuccess", "succesful ditto creation");
                // Navigation happens only while the fragment is attached, visible and has a
                // context, so a completion that arrives after leaving the screen changes nothing.
                if (!isDetached() && isVisible() && context != null) {
                    SettingsPrefs.setLastRecordedDitto(dittoId);
                    recordingState = -1;
                    // "collection" opens the collection list for itemId and "product" opens the
                    // product view. Any other type shows a toast and opens a fixed collection.
                    if (productType.equals("collection")) {
                        navigator.showCollectionList(itemId, "", "", "", "", "", "", false, "true");
                    } else if (productType.equals("product")) {
                        navigator.showProductView(itemId, "", "true", false, "");
                    } else {
                        try {
                            Toast.makeText(getActivity(), "Image Recorded Successfully", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                        navigator.showCollectionList("80963928123", "", "", "", "", "", "", false, "true");
                    }
                }
            }

            @Override
            public void onDittoId(DittoRecorder recorder, String message) {
                Log.e("dittorecived", "Ditto ID received: " + message);
                // Only stored here; the id is persisted later, in onSaveInstanceState and onReady.
                dittoId = message;
            }

            @Override
            public void onGuidance(DittoRecorder recorder, CharSequence guidanceText) {
                Log.e("dittoguide", String.format("Ditto guidance text changed: %s", guidanceText));
            }

            @Override
            public void onFaceInfo(DittoRecorder recorder, DittoRecorder.FaceInfo faceInfo) {
                Log.e("dittotframe", String.format("Ditto frame captured: %s", faceInfo.toString()));
            }

        });
    }
}
