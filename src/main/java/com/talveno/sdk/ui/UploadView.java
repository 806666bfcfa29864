package com.talveno.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ditto.view.RecorderTexts;
import app.imageloader.MainThreadPoster;
import com.talveno.sdk.Strings;
import app.imageloader.ViewIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An upload progress view.
 */
public final class UploadView extends FrameLayout {

    /**
     * Listener interface that is informed when the upload UI is cancelled.
     */
    public interface UploadListener {
        /** Called when the upload form is cancelled. */
        void onCancelled();
    }

    /** Default max upload time of 25s. */
    private static final int DEFAULT_UPLOAD_TIME = 25000;

    /** Listener for the UI events. */
    public UploadListener listener;

    //// Temporary properties used when state is being communicated.
    public final MainThreadPoster uiExecutor = new MainThreadPoster();
    /**
     * 0 means not started, and resume only captures a start time then. Pausing therefore does not
     * restart the clock, and paused time still counts toward progress.
     */
    public long uploadStartTime;
    /**
     * Ranges 0..100 and is derived from elapsed time by updateProgress; completeProgress forces it
     * to 100.
     */
    public int progressPercent;
    ///////

    //// View configurable properties
    /** Maximum duration of the upload period. After this time has elapsed, the upload progress will report 100%. */
    public int maxUploadDuration;
    /** Display text that appears in the header. */
    public String headerText;
    /** Text that appears as the detailed progress report of the upload. */
    public String lastStatusText = "";
    /** List of messages that appear in the detailed status field, arranged by the time in ms they get displayed. */
    public final SparseArray<String> messagesByTime;
    /** Timer that ticks the progress value used to periodically update the progress. */
    public Timer timer;
    ////////

    //// UI Components
    // Main properties
    public ViewGroup mainLayout;
    public ViewGroup customLayout;
    // Main components
    public ImageView frontalFrame;
    public TextView headerTextView;
    public TextView statusTextView;
    public ProgressBar progressBar;
    public View cancelButton;
    ////

    public UploadView(Context context) {
        super(context);
        messagesByTime = new SparseArray<>();
        maxUploadDuration = DEFAULT_UPLOAD_TIME;
    }

    public UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messagesByTime = new SparseArray<>();
        maxUploadDuration = DEFAULT_UPLOAD_TIME;
        setupViews(context, attrs);
    }

    public UploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        messagesByTime = new SparseArray<>();
        maxUploadDuration = DEFAULT_UPLOAD_TIME;
        setupViews(context, attrs);
    }

    @TargetApi(21)
    public UploadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        messagesByTime = new SparseArray<>();
        maxUploadDuration = DEFAULT_UPLOAD_TIME;
        setupViews(context, attrs);
    }

    public int getMaxUploadDuration() {
        return maxUploadDuration;
    }
    public void setMaxUploadDuration(int duration) {
        maxUploadDuration = duration;
    }

    @Override
    public void onFinishInflate() {
        // The child lookups happen here, so every method that touches these views needs the view
        // to be inflated from a layout first.
        super.onFinishInflate();
        mainLayout = findViewById(ViewIds.upload_layout);
        customLayout = findViewById(ViewIds.upload_custom);
        frontalFrame = findViewById(ViewIds.upload_frontal_frame_image);
        headerTextView = findViewById(ViewIds.upload_header_text);
        statusTextView = findViewById(ViewIds.upload_progress_text);
        progressBar = findViewById(ViewIds.upload_progress_bar);
        cancelButton = findViewById(ViewIds.upload_cancel_button);
    }

    /**
     * A layoutId of 0 or a failed inflation falls back to the main UI.
     */
    public void setCustomUploadLayout(int layoutId) {
        View customView = null;
        // Inflate the custom view
        if (layoutId != 0) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                try {
                    // With no parent given, the root's layout_ attributes are not applied.
                    customView = inflater.inflate(layoutId, null, false);
                } catch (Exception ex) {
                    Log.e("DittoRecorder.Upload", "Unable to inflate custom upload view", ex);
                }
            }
        }
        // Update the view
        setCustomUploadView(customView);
    }

    public void setFrontalFrame(String frontalFramePath) {
        // Decoding runs on the calling thread; only the ImageView update is posted to the UI
        // thread. If the file cannot be decoded, decodeFile yields null and the preview is
        // cleared.
        try {
            // Decode the frontal frame image
            final Bitmap bmp = BitmapFactory.decodeFile(frontalFramePath);
            // Set the preview image on the UI thread
            uiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    frontalFrame.setImageBitmap(bmp);
                }
            });
        } catch (IllegalArgumentException ex) {
            Log.e("DittoRecorder.Upload", "Unable to load frontal frame image file", ex);
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setTextResources(int headerResId, int statusArrayResId) {
        // Load the header text
        if (headerResId != 0) {
            headerText = getResources().getString(headerResId);
        }
        else {
            headerText = getResources().getString(Strings.upload_header_message);
        }
        // Load the progressive list of messages
        String[] statusMessages = loadMessageArray(statusArrayResId);
        for (int i = 0; i < statusMessages.length; i++) {
            // Message i is shown at i * 2000 ms, so three messages get keys 0, 2000 and 4000. A
            // repeat call overwrites matching keys but keeps any keys past the new array's end.
            messagesByTime.put(i * 2000, statusMessages[i]);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked. The start time is restored so
        // progress resumes from the original upload start rather than from zero.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // Update the header text
            headerTextView.setText(bundle.getCharSequence("headerText"));
            // Revert back to the last status text
            statusTextView.setText(bundle.getCharSequence("statusText"));
            // Reset all internal state properties
            uploadStartTime = bundle.getLong("startTime");
            updateProgress();
            postUiUpdate();
            // Restore the super state
            state = bundle.getParcelable("superState");
        }
        // super must receive its own saved state, not the wrapping Bundle.
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Save the UI state into the bundle
        Parcelable currentState = super.onSaveInstanceState();
        // The super state is wrapped so the start time and both texts survive recreation.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", currentState);
        bundle.putLong("startTime", uploadStartTime);
        bundle.putCharSequence("headerText", headerTextView.getText());
        bundle.putCharSequence("statusText", statusTextView.getText());
        return bundle;
    }

    /**
     * Only stops ticking. The start time is kept, so elapsed time keeps growing while paused.
     */
    public void pause() {
        // Pause the upload form progress timer
        stopTimer();
    }

    /**
     * Unlike reset, this leaves progressPercent and the preview image as they are.
     */
    public void cancelAndReset() {
        // Reset the internal properties
        uploadStartTime = 0;
        // Clear the timer
        stopTimer();
    }

    /**
     * Touches frontalFrame directly, so call it on the UI thread.
     */
    public void reset() {
        // Reset the internal properties
        uploadStartTime = 0;
        progressPercent = 0;
        frontalFrame.setImageBitmap(null);
        // Clear the timer
        stopTimer();
    }

    /**
     * Starts or continues the upload display. The timer is skipped when progress has already
     * reached 100.
     */
    public void resume() {
        // Capture the starting time
        if (uploadStartTime == 0) {
            uploadStartTime = System.currentTimeMillis();
            progressPercent = 0;
        }
        // Perform an initial update to set proper states; a completed upload stays at 100
        if (progressPercent != 100) {
            updateProgress();
        }
        postUiUpdate();
        // Restart the timer if not complete
        if (progressPercent != 100) {
            startTimer();
        }
        // Sign up for cancel
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
            }
        });
    }

    /**
     * Stops the timer before forcing 100, so later ticks no longer recompute progress from elapsed
     * time.
     */
    public void completeProgress() {
        stopTimer();
        progressPercent = 100;
        postUiUpdate();
    }

    public void bindViews(RecorderTexts texts) {
        texts.uploadView.applyBackground(this);
        texts.uploadLabel.apply(statusTextView);
        texts.uploadHeader.apply(headerTextView);
    }

    public final void setupViews(Context context, AttributeSet attrs) {

    }

    /**
     * Removing the view first keeps addView from throwing when the view is already in
     * customLayout.
     */
    private void setCustomUploadView(View view) {
        if (view != null) {
            // Add the view to the custom container
            customLayout.removeView(view);
            customLayout.addView(view);
            // Show the custom layout and hide the main UI
            customLayout.setVisibility(VISIBLE);
            mainLayout.setVisibility(GONE);
        }
        else {
            // Hide the new view and show the main UI
            customLayout.setVisibility(GONE);
            mainLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns an empty array for id 0 or a missing resource, never null.
     */
    public final String[] loadMessageArray(int arrayId) {
        if (arrayId != 0) {
            try {
                return getResources().getStringArray(arrayId);
            } catch (Resources.NotFoundException e) {
                Log.e("DittoRecorder.Upload", "Unable to load string array", e);
            }
        }
        return new String[0];
    }

    /** Handler for cancel button clicks. If the cancel listener is specified, it is notified of the event. */
    public final void cancelUpload() {

        // The click listener is removed first so a second tap cannot fire onCancelled again.
        // resume attaches it anew.
        cancelButton.setOnClickListener(null);
        cancelAndReset();
        // Fire the cancel event
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /** Starts the timer that drives the progress. */
    public final void startTimer() {
        // Stop the old timer
        stopTimer();
        // Build the new timer (10 updates/second)
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                updateProgress();
                postUiUpdate();
            }
        };
        // Runs with no delay, then every 100 ms. The task runs on the Timer's thread, so UI
        // changes go through postUiUpdate.
        timer.schedule(timerTask, 0, 100);
    }

    public final void stopTimer() {
        // Stop any existing timer
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer cannot be rescheduled, so it is dropped here and startTimer builds
            // a new one.
            timer = null;
        }
    }

    private long getUploadDuration() {
        // Amount of time elapsed since the upload started
        return System.currentTimeMillis() - uploadStartTime;
    }

    public final void updateProgress() {
        // Calculate the progress percent value
        float duration = getUploadDuration();
        float max = maxUploadDuration;
        // Clamped to the max. With the default 25000 ms, 12500 ms elapsed gives 50, and anything
        // past 25000 gives 100. A max of 0 gives NaN, which casts to 0.
        double ratio = Math.min(duration, max) / max;
        progressPercent = (int) (ratio * 100);
    }

    public final void postUiUpdate() {
        // Broadcast changes to the UI thread
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Progress
                ProgressBar bar = getProgressBar(UploadView.this);
                bar.setProgress(getProgress(UploadView.this));
                // Head field
                TextView headerField = getHeaderTextView(UploadView.this);
                headerField.setText(getHeaderText(UploadView.this));
                // Status progress field (animate any changes)
                long elapsedMillis = elapsedMillis(UploadView.this);
                // The cast applies to the sum, and integer division then rounds to the nearest
                // second: 1499 ms gives 1000, 1500 gives 2000. Only even seconds match a key, so
                // each message is found during a one-second window, e.g. 1500–2499 ms for key
                // 2000.
                int roundedMillis = (int) (elapsedMillis + 500L) / 1000 * 1000;
                String statusMsg = (String) getMessagesByTime(UploadView.this).get(roundedMillis);
                // The shown text persists between matches and only changes, with a crossfade, when
                // a different message comes up.
                if (statusMsg != null && !statusMsg.contentEquals(getLastStatusText(UploadView.this))) {
                    setLastStatusText(UploadView.this, statusMsg);
                    updateStatusText(UploadView.this, getStatusTextView(UploadView.this), statusMsg);
                }
            }
        });
    }

    /** Static accessors for the view's state. */
    public static String getLastStatusText(UploadView view) {
        return view.lastStatusText;
    }
    public static String setLastStatusText(UploadView view, String text) {
        return view.lastStatusText = text;
    }
    public static TextView getStatusTextView(UploadView view) {
        return view.statusTextView;
    }
    public static void updateStatusText(UploadView view, TextView textView, String newText) {
        view.crossfadeText(textView, newText);
    }
    public static String getHeaderText(UploadView view) {
        return view.headerText;
    }
    public static ProgressBar getProgressBar(UploadView view) {
        return view.progressBar;
    }
    public static TextView getHeaderTextView(UploadView view) {
        return view.headerTextView;
    }
    public static ImageView getFrontalFrame(UploadView view) {
        return view.frontalFrame;
    }
    public static int getProgress(UploadView view) {
        return view.progressPercent;
    }
    public static long elapsedMillis(UploadView view) {
        return view.getUploadDuration();
    }
    public static SparseArray getMessagesByTime(UploadView view) {
        return view.messagesByTime;
    }
    public static void handleCancelClick(UploadView view) {
        view.cancelUpload();
    }
    public static void refreshStatusText(UploadView view) {
        view.postUiUpdate();
    }
    public static void tickProgress(UploadView view) {
        view.updateProgress();
    }

    /**
     * Fades out over 400 ms, swaps the text when that ends, then fades in over 400 ms, so each
     * change takes 800 ms.
     */
    public final void crossfadeText(final TextView textView, final String newText) {
        Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeInAnim.setDuration(400);
        Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        fadeOutAnim.setDuration(400);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText(newText);
                textView.startAnimation(fadeInAnim);
            }

        });

        textView.startAnimation(fadeOutAnim);
    }
}
