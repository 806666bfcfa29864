/*
 * Builds a settings screen whose switches, spinners, radio group and timeout text each take their
 * starting value from SettingsPrefs and write every change straight back to it, plus a button that
 * opens the recorder through navigator with the product type and id from the arguments.
 * onViewCreated binds the controls and wires their listeners. Several listeners also enable,
 * disable or check other controls, so dependent settings stay consistent: face detection and smart
 * face turn, scale step and custom scale screen, assisted mode and the capture steps, and single
 * viewer with the viewer scale controls. populateQualities refills the quality spinner from
 * DittoRecorder for the chosen camera, and updateSingleViewerState ties the single viewer switch
 * to whether a last recording is stored. The scroll offset lives in scrollY across pause and
 * resume, and in the saved state bundle across recreation.
 */
package com.zendeza.app.international.fragment.ditto;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.cache.DataCache;
import app.prefs.SettingsPrefs;

import com.talveno.sdk.DittoRecorder;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.List;

public class StartFragment extends BaseFragment {

    /**
     * These switch fields are set in onViewCreated, and the listeners and helper methods below
     * read them, so none of the helpers may run before the view is built.
     */
    public Spinner qualitySpinner;
    public SwitchCompat singleViewerSwitch;
    public SwitchCompat customScaleScreenSwitch;
    public SwitchCompat scaleStepSwitch;
    public SwitchCompat smartFaceTurnSwitch;
    public SwitchCompat faceDetectionSwitch;
    public SwitchCompat introStepSwitch;
    public SwitchCompat muteAudioSwitch;

    /**
     * Starts empty in onViewCreated and is refilled from mQualityLabels by each populateQualities
     * call.
     */
    public ArrayAdapter<CharSequence> mQualityAdapter;

    /**
     * Kept parallel to mQualityValues: the label at index i names the quality code at index i, and
     * index i is also the spinner position.
     */
    public final ArrayList<CharSequence> mQualityLabels = new ArrayList<>();
    public final ArrayList<Integer> mQualityValues = new ArrayList<>();

    public ScrollView scrollView;

    /**
     * Offset saved in onPause or read from the saved state at the end of onViewCreated, then
     * applied in onResume.
     */
    public int scrollY = 0;

    /**
     * These keep their empty defaults without arguments; with arguments, Bundle.getString yields
     * null for a missing key, so either field can become null.
     */
    public String productType = "";
    public String itemId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productType = getArguments().getString("product_type");
            itemId = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // scrollView is assigned in onViewCreated, which runs before the fragment can be paused.
        scrollY = scrollView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a fresh screen this is 0; after recreation it is the value restored from "ScrollY" in
        // onViewCreated.
        scrollView.setScrollY(scrollY);

        // Run on every resume so the switch reflects a recording stored while this screen was
        // away.
        updateSingleViewerState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollView != null) {//protect null Object
            // Saved under "ScrollY", the key read back at the end of onViewCreated.
            outState.putInt("ScrollY", scrollView.getScrollY());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = view.findViewById(R.id.scroll_view);

        // Start recorder with the same settings
        view.findViewById(R.id.start_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showRecorder(productType, itemId);
            }
        });

        qualitySpinner = view.findViewById(R.id.video_quality_spinner);
        // The adapter starts with no items; populateQualities fills it once the listener is
        // attached.
        mQualityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<CharSequence>());
        mQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualitySpinner.setAdapter(mQualityAdapter);
        qualitySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("mQualityValue", String.valueOf(mQualityValues.get(position)));
                // position indexes mQualityValues, which populateQualities builds in the same
                // order as the adapter labels, so position 2 saves the third code in the list.
                SettingsPrefs.setVideoQuality(mQualityValues.get(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        populateQualities();

        Spinner spinner = view.findViewById(R.id.recording_mask_scale_spinner);
        // Every entry is parsed with Float.parseFloat by both scale spinners and findScaleIndex,
        // so each must be a plain decimal number or a NumberFormatException is thrown.
        CharSequence[] scaleDropDownArray = getContext().getResources().getTextArray(R.array.mask_scale_values);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<CharSequence>());
        adapter.addAll(scaleDropDownArray);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SettingsPrefs.setFaceMaskScale(Float.parseFloat(parent.getItemAtPosition(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selects the stored scale without animation; findScaleIndex falls back to the first entry
        // when the stored value is not listed.
        spinner.setSelection(findScaleIndex(scaleDropDownArray, SettingsPrefs.getFaceMaskScale()), false);

        final TextView timeoutText = view.findViewById(R.id.connection_timeout_text);
        // Both this text and the retry_tv_2 view open the same dialog, which updates this text
        // when a value is chosen.
        timeoutText.setText(String.valueOf(SettingsPrefs.getConnectionRetryTimeout()));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeoutDialog(timeoutText);
            }
        };
        timeoutText.setOnClickListener(listener);
        view.findViewById(R.id.retry_tv_2).setOnClickListener(listener);

        RadioGroup rg = view.findViewById(R.id.recorder_scale_type_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The fit button stores 0 and any other checked id stores 1, which includes the
                // fill button and the -1 a cleared group reports.
                SettingsPrefs.setDittoRecorderScaleType(
                        checkedId == R.id.recorder_scale_type_fit_button
                                ? 0
                                : 1
                );
            }
        });
        // Called after the listener is attached, so it writes back the same value it read, 0 for
        // fit and 1 otherwise.
        rg.check(
                SettingsPrefs.getDittoRecorderScaleType() == 0
                        ? R.id.recorder_scale_type_fit_button
                        : R.id.recorder_scale_type_fill_button
        );

        final SwitchCompat cameraToggle = view.findViewById(R.id.toggle_frontal_camera);
        cameraToggle.setChecked(SettingsPrefs.isFrontalCamera());
        cameraToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setFrontalCamera(isChecked);
                // The quality list is rebuilt because DittoRecorder.buildVideoQualityList is given the camera setting.
                populateQualities();
            }
        });

        introStepSwitch = view.findViewById(R.id.intro_step);
        introStepSwitch.setChecked(SettingsPrefs.isIntroStep());
        introStepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isEnabled check keeps setCaptureOptionsEnabled from saving its forced false,
                // because it disables the switch before unchecking it; the stored choice survives
                // and is restored when the switch is re-enabled.
                if (buttonView.isEnabled()) {
                    SettingsPrefs.setIntroStep(isChecked);
                }
            }
        });

        //Mute Audio Switch
        muteAudioSwitch = view.findViewById(R.id.mute_audio);
        muteAudioSwitch.setChecked(SettingsPrefs.isMuteAudio());
        muteAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard as the intro step switch, so the stored mute choice is kept while
                // assisted mode forces the switch off.
                if (buttonView.isEnabled()) {
                    SettingsPrefs.setMuteAudio(isChecked);
                }
            }
        });

        final SwitchCompat previewToggle = view.findViewById(R.id.review_enabled);
        previewToggle.setChecked(SettingsPrefs.isReviewVideo());
        previewToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setReviewVideo(isChecked);
            }
        });

        final SwitchCompat assistedModeToggle = view.findViewById(R.id.assisted_mode);
        assistedModeToggle.setChecked(SettingsPrefs.isAssistedMode());
        assistedModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setAssistedMode(isChecked);
                // Turning assisted mode on disables and unchecks scale step, intro step and mute
                // audio; turning it off restores them from SettingsPrefs.
                setCaptureOptionsEnabled(isChecked);
            }
        });

        final SwitchCompat enableGuidanceToggle = view.findViewById(R.id.enable_guidance);
        enableGuidanceToggle.setChecked(SettingsPrefs.isGuidanceEnabled());
        enableGuidanceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setGuidanceEnabled(isChecked);
            }
        });

        faceDetectionSwitch = view.findViewById(R.id.face_detection);
        faceDetectionSwitch.setChecked(SettingsPrefs.isFaceDetection());
        faceDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Smart face turn depends on face detection: turning detection off also unchecks
                // smart face turn, and that switch's own listener saves false only if it is
                // enabled.
                if (faceDetectionSwitch.isEnabled()) SettingsPrefs.setFaceDetection(isChecked);
                if (!isChecked) smartFaceTurnSwitch.setChecked(false);
            }
        });

        smartFaceTurnSwitch = view.findViewById(R.id.smart_face_turn);
        // If there is no context, or DittoRecorder.isFaceDetectionAvailable does not return true, the preference is
        // forced off and the switch disabled with no listener attached.
        if (getContext() == null || !DittoRecorder.isFaceDetectionAvailable(getContext())) {
            SettingsPrefs.setSmartFaceTurn(false);
            smartFaceTurnSwitch.setChecked(false);
            smartFaceTurnSwitch.setEnabled(false);
        } else {
            smartFaceTurnSwitch.setChecked(SettingsPrefs.isSmartFaceTurn());
            smartFaceTurnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (smartFaceTurnSwitch.isEnabled()) SettingsPrefs.setSmartFaceTurn(isChecked);
                    // The reverse link: checking smart face turn checks face detection, so the two
                    // are never left as smart turn on with detection off.
                    if (isChecked) faceDetectionSwitch.setChecked(true);
                }
            });
        }

        scaleStepSwitch = view.findViewById(R.id.scale_step);
        scaleStepSwitch.setChecked(SettingsPrefs.isScaleStep());
        scaleStepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The guard keeps the stored value when setCaptureOptionsEnabled disables and
                // unchecks this switch, yet the custom scale screen switch still follows the
                // visible state.
                if (scaleStepSwitch.isEnabled()) SettingsPrefs.setScaleStep(isChecked);
                // The custom scale screen can only change while the scale step is on. The
                // setEnabled call after the custom scale switch's listener sets the same rule at start.
                customScaleScreenSwitch.setEnabled(isChecked);
            }
        });

        customScaleScreenSwitch = view.findViewById(R.id.custom_scale_screen);
        customScaleScreenSwitch.setChecked(SettingsPrefs.isCustomScaleScreen());
        customScaleScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setCustomScaleScreen(isChecked);
            }
        });
        // Matches the stored scale step value at start, since the scale step listener only runs on
        // later changes.
        customScaleScreenSwitch.setEnabled(SettingsPrefs.isScaleStep());

        final SwitchCompat errorToggle = view.findViewById(R.id.enable_error_screen);
        errorToggle.setChecked(SettingsPrefs.isErrorScreenEnabled());
        errorToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setErrorScreenEnabled(isChecked);
            }
        });

        final SwitchCompat customAlignScreenToggle = view.findViewById(R.id.custom_align_screen);
        customAlignScreenToggle.setChecked(SettingsPrefs.isCustomAlignScreen());
        customAlignScreenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setCustomAlignScreen(isChecked);
                // Turning the custom align screen on disables and unchecks the face detection
                // controls; turning it off restores them from SettingsPrefs.
                setFaceControlsEnabled(isChecked);
            }
        });

        final SwitchCompat customUploadScreenToggle = view.findViewById(R.id.custom_upload_screen);
        customUploadScreenToggle.setChecked(SettingsPrefs.isCustomUploadScreen());
        customUploadScreenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setCustomUploadScreen(isChecked);
            }
        });

        Spinner scaleSpinner = view.findViewById(R.id.viewer_scale_spinner);
        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new ArrayList<CharSequence>());
        adapter2.addAll(scaleDropDownArray);
        scaleSpinner.setAdapter(adapter);
        scaleSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SettingsPrefs.setDittoViewerScale(Float.parseFloat(parent.getItemAtPosition(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the same scale array and fallback as the recording mask spinner, so an unlisted
        // stored viewer scale selects the first entry.
        scaleSpinner.setSelection(findScaleIndex(scaleDropDownArray, SettingsPrefs.getDittoViewerScale()), false);
        // A provisional state; the full rule is applied once scaleByFaceToggle and
        // singleViewerSwitch are bound.
        scaleSpinner.setEnabled(!SettingsPrefs.isSingleDittoView());

        CompoundButton scaleByFaceToggle = view.findViewById(R.id.viewer_scale_by_face);
        scaleByFaceToggle.setChecked(SettingsPrefs.isDittoRecorderScaleByFace());
        scaleByFaceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setDittoRecorderScaleByFace(isChecked);
                // The viewer scale spinner is usable only while both scale by face and single
                // viewer are off; singleViewerSwitch is assigned below, before this listener can
                // fire.
                scaleSpinner.setEnabled(!isChecked && !singleViewerSwitch.isChecked());
            }
        });

        // Image size validation
        CompoundButton imageConstraintToggle = view.findViewById(R.id.multiple_viewer_limit_image_size);
        imageConstraintToggle.setChecked(SettingsPrefs.isDittoViewerLimitImageSize());
        imageConstraintToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setDittoViewerLimitImageSize(isChecked);
                // Scale by face is usable only while both limit image size and single viewer are
                // off.
                scaleByFaceToggle.setEnabled(!isChecked && !singleViewerSwitch.isChecked());
            }
        });

        singleViewerSwitch = view.findViewById(R.id.single_viewer);
        singleViewerSwitch.setChecked(SettingsPrefs.isSingleDittoView());
        singleViewerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setSingleDittoView(isChecked);
                // For example, with single viewer off and limit image size on and enabled, the
                // last line disables scale by face. With single viewer on, limit image size is
                // disabled, so scale by face is enabled whatever its check state.
                scaleSpinner.setEnabled(!isChecked && !scaleByFaceToggle.isChecked());
                imageConstraintToggle.setEnabled(!singleViewerSwitch.isChecked());
                scaleByFaceToggle.setEnabled(!(imageConstraintToggle.isChecked() && imageConstraintToggle.isEnabled()));
            }
        });

        // Applies the same rules as the single viewer listener at start, because the setChecked
        // calls above ran before those listeners were attached.
        imageConstraintToggle.setEnabled(!singleViewerSwitch.isChecked());
        scaleByFaceToggle.setEnabled(!(imageConstraintToggle.isChecked() && imageConstraintToggle.isEnabled()));
        scaleSpinner.setEnabled(!scaleByFaceToggle.isChecked() && !singleViewerSwitch.isChecked());

        final SwitchCompat quarterTurnToggle = view.findViewById(R.id.viewer_quarter_turn_mode);
        quarterTurnToggle.setChecked(SettingsPrefs.isDittoViewerQuarterTurn());
        quarterTurnToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setDittoViewerQuarterTurn(isChecked);
            }
        });

        Button mClearCache = view.findViewById(R.id.clear_cache);
        mClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single viewer state is read again afterwards, since it depends on whether
                // SettingsPrefs still reports a last recorded ditto.
                DataCache.getCache().clear();
                updateSingleViewerState();
            }
        });

        // These run last because they touch switches bound throughout the method;
        // scaleStepSwitch's listener also needs customScaleScreenSwitch to be assigned. Disabling
        // before unchecking keeps the stored preferences intact.
        setCaptureOptionsEnabled(assistedModeToggle.isChecked());
        setFaceControlsEnabled(customAlignScreenToggle.isChecked());

        if (savedInstanceState != null) { //protect null Object
            // Only read here; onResume applies it to the scroll view.
            scrollY = savedInstanceState.getInt("ScrollY", 0);
        }
    }

    /**
     * This changes only whether the switch can be used, never its check state or the stored single
     * viewer preference.
     */
    public final void updateSingleViewerState() {
        boolean hasLastRecording = SettingsPrefs.getLastRecordedDitto() != null;
        singleViewerSwitch.setEnabled(hasLastRecording);
    }

    /**
     * For example, if the camera gives codes [1, 2, 3] and the stored quality is 3, the labels are
     * 480P, 720P, 1080P and position 2 is selected. A stored 4 is not listed, so position 0 (480P)
     * is selected.
     */
    public final void populateQualities() {
        List<Integer> qualities = DittoRecorder.buildVideoQualityList(SettingsPrefs.isFrontalCamera());
        final int currentQuality = SettingsPrefs.getVideoQuality();

        // Cleared first because the camera toggle calls this again, and appending would repeat
        // entries.
        mQualityLabels.clear();
        mQualityValues.clear();
        for (int quality : qualities) {

            mQualityValues.add(quality);
            // Codes 0 to 4 get a label; any other code adds a null label so both lists keep the
            // same length and positions still line up.
            String label = null;
            switch (quality) {
                case 0:
                    label = "288P";
                    break;
                case 1:
                    label = "480P";
                    break;
                case 2:
                    label = "720P";
                    break;
                case 3:
                    label = "1080P";
                    break;
                case 4:
                    label = "2160P";
                    break;
                default:
                    break;
            }
            mQualityLabels.add(label);
        }
        mQualityAdapter.clear();
        mQualityAdapter.addAll(mQualityLabels);

        // indexOf compares the boxed currentQuality by equals, and -1 means the stored quality is
        // not offered for this camera.
        int i = mQualityValues.indexOf(currentQuality);
        if (i == -1) {
            i = 0;
        }
        qualitySpinner.setSelection(i, false);
    }

    public final void setFaceControlsEnabled(boolean enabled) {
        // When true, both switches are disabled before face detection is unchecked, so neither
        // listener saves the forced false. When false, both are re-enabled and their checks are
        // reloaded from SettingsPrefs.
        if (enabled) {
            faceDetectionSwitch.setEnabled(false);
            smartFaceTurnSwitch.setEnabled(false);
            faceDetectionSwitch.setChecked(false);
        } else {
            faceDetectionSwitch.setEnabled(true);
            faceDetectionSwitch.setChecked(SettingsPrefs.isFaceDetection());
            smartFaceTurnSwitch.setEnabled(true);
            smartFaceTurnSwitch.setChecked(SettingsPrefs.isSmartFaceTurn());
        }
    }

    public final void setCaptureOptionsEnabled(boolean enabled) {
        // Disabling each switch before unchecking it lets the isEnabled guards in its listener
        // skip saving, so the false values shown here never reach SettingsPrefs. The else branch
        // reloads the stored values.
        if (enabled) {
            scaleStepSwitch.setEnabled(false);
            scaleStepSwitch.setChecked(false);
            introStepSwitch.setEnabled(false);
            introStepSwitch.setChecked(false);
            muteAudioSwitch.setEnabled(false);
            muteAudioSwitch.setChecked(false);
        } else {
            scaleStepSwitch.setEnabled(true);
            scaleStepSwitch.setChecked(SettingsPrefs.isScaleStep());
            introStepSwitch.setEnabled(true);
            introStepSwitch.setChecked(SettingsPrefs.isIntroStep());
            muteAudioSwitch.setEnabled(true);
            muteAudioSwitch.setChecked(SettingsPrefs.isMuteAudio());
        }
    }

    public final void showTimeoutDialog(final TextView timeoutText) {
        // Returns without doing anything when the fragment has no activity or fragment manager, so
        // no dialog is shown and nothing is saved.
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        ConnectionRetryTimeoutDialog dialog = ConnectionRetryTimeoutDialog.newInstance(
                getActivity(),
                SettingsPrefs.getConnectionRetryTimeout(), new ConnectionRetryTimeoutDialog.TimeoutListener() {
                    @Override
                    public void onTimeoutSelected(int timeout) {
                        // The chosen timeout is saved first and then shown, keeping the text in
                        // step with SettingsPrefs.
                        SettingsPrefs.setConnectionRetryTimeout(timeout);
                        timeoutText.setText(String.valueOf(timeout));
                    }
                });

        // Shown under the "timeoutPicker" tag.
        dialog.show(getFragmentManager(), "timeoutPicker");
    }

    /**
     * Returns the index of the first entry whose parsed float equals scale exactly, or 0 (the
     * first entry) when none match. For example, with entries "0.5" and "1.0" and scale 1.0, it
     * returns 1.
     */
    public final int findScaleIndex(CharSequence[] values, float scale) {
        int i = 0;
        for (CharSequence s : values) {
            // An exact float compare, so the stored value must equal the parsed entry exactly; 1.0
            // matches "1.0" and "1", but 0.9999 matches neither.
            if (Float.parseFloat(s.toString()) == scale) {
                break;
            }
            i++;
        }
        // When nothing matches, the loop ends with i equal to values.length and 0 is returned; an
        // empty array also gives 0.
        return i < values.length ? i : 0;
    }
}
