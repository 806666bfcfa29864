/*
 * Forwards analytics events to the Segment library when this install has been sampled in. The
 * first construction draws a random number and stores the enabled flag in private
 * SharedPreferences, and every later construction reuses that flag. When enabled, it obtains the
 * Analytics client and at once sends an identify call plus an IDENTITY event. track then copies
 * each event's params into Segment Properties under the name eventName chooses. While segment is
 * null, track does nothing.
 */
package c.e.a.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import app.imageloader.Config;

import java.util.Map;
import java.util.Random;

public class SegmentAnalyticsTracker implements AnalyticsListener {
    private static final String LOG_TAG = "SegmentAnalyticsAPI";
    private static final String ANALYTICS_ENABLED_PREFS = "analytics.segment.enabled";

    public Analytics segment;

    public SegmentAnalyticsTracker(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.talveno.sdk.preferences", Context.MODE_PRIVATE);
        // nextInt(100) returns 0 to 99, so with a share of 30 the values 0 to 29 enable analytics,
        // 30 of the 100 outcomes. A share of 0 always disables it, and a share of 100 or more
        // always enables it.
        if (!sp.contains(ANALYTICS_ENABLED_PREFS)) {
            // only a random share of installs gets analytics; the choice is stored once
            boolean enabled = new Random().nextInt(100) < Config.getAnalyticsSharePercent();

            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(ANALYTICS_ENABLED_PREFS, enabled);
            // apply writes to the in-memory preferences at once and to disk in the background, so
            // the read below already sees the new value.
            editor.apply();
        }

        // The key is always present by this point, so the true default is never used in this flow.
        boolean segmentEnabled = sp.getBoolean(ANALYTICS_ENABLED_PREFS, true);

        Log.v(LOG_TAG, "Analytics is " + (segmentEnabled ? "enabled" : "disabled"));

        if (segmentEnabled) {
            try {
                // If Analytics.with throws IllegalArgumentException, the catch leaves segment
                // null, which turns track into a no-op for this tracker without failing
                // construction.
                this.segment = Analytics.with(context);
                Log.v(LOG_TAG, "Created");
                // Runs only after segment is assigned, because sendIdentity calls segment.identify
                // directly.
                sendIdentity();
            } catch (java.lang.IllegalArgumentException e) {
                Log.e(LOG_TAG, "Unable to instantiate Segment: ", e);
                this.segment = null;
            }
        }
    }

    /**
     * Param entries are copied as they are, including null values stored through put, into a
     * Properties sized to the param count.
     */
    @Override
    public void track(AnalyticsEvent analyticsEvent) {
        if (segment != null) {
            Properties properties = new Properties(analyticsEvent.getParams().size());

            for (Map.Entry<String, Object> entry : analyticsEvent.getParams().entrySet()) {
                properties.put(entry.getKey(), entry.getValue());
            }

            segment.track(eventName(analyticsEvent), properties);
        }
    }

    /**
     * Maps each EventType to the fixed event name sent to Segment; a type that is not listed falls
     * to default and gets the same name as INVALID.
     */
    public final String eventName(AnalyticsEvent event) {
        switch (event.getEventType()) {
            case IDENTITY:
                return "ev_tryon_scan_sdk_identity";
            case CREATION_FLOW_START:
                return "ev_tryon_scan_sdk_creation_flow_start";
            case CREATION_FLOW_LIGHTING:
                return "ev_tryon_scan_sdk_creation_flow_lighting";
            case CREATION_FLOW_LIGHTING_OFF:
                return "ev_tryon_scan_sdk_creation_flow_lighting_off";
            case CREATION_FLOW_POSITION:
                return "ev_tryon_scan_sdk_creation_flow_position";
            case CREATION_FLOW_POSITION_TOO_FAR:
                return "ev_tryon_scan_sdk_creation_flow_position_too_far";
            case CREATION_FLOW_POSITION_TOO_CLOSE:
                return "ev_tryon_scan_sdk_creation_flow_position_too_close";
            case CREATION_FLOW_FACE_ALIGNED:
                return "ev_tryon_scan_sdk_creation_flow_face_aligned";
            case CREATION_FLOW_RECORDING:
                return "ev_tryon_scan_sdk_creation_flow_recording";
            case CREATION_FLOW_SCALE_READY:
                return "ev_tryon_scan_sdk_creation_flow_scale_ready";
            case CREATION_FLOW_SCALE_RECORDING:
                return "ev_tryon_scan_sdk_creation_flow_scale_recording";
            case CREATION_FLOW_LOADING:
                return "ev_tryon_scan_sdk_creation_flow_loading";
            case CREATION_FLOW_DUMP_COMPLETED:
                return "ev_tryon_scan_sdk_creation_flow_dump_completed";
            case CREATION_FLOW_CREATION_COMPLETED:
                return "ev_tryon_scan_sdk_creation_flow_creation_completed";
            case CREATION_FLOW_ERROR:
                return "er_tryon_scan_sdk_creation_flow_error";
            case CREATION_REQUEST_RETRY:
                return "ev_tryon_scan_sdk_request_retry";
            case DITTO_TRY_ON:
                return "ev_tryon_scan_sdk_tryon";
            case TIMING_FACE_UPLOAD:
                return "ti_tryon_scan_sdk_face_upload";
            case TIMING_UPLOAD_AND_COMMIT:
                return "ti_tryon_scan_sdk_face_upload_and_commit";
            case TIMING_COMMIT:
                return "ti_tryon_scan_sdk_commit";
            case INVALID:
            default:
                return "ev_tryon_scan_sdk_unknown";
        }
    }

    /**
     * Sends the same four values twice, once as identify traits and once as IDENTITY event
     * properties, where putIfNotNull drops any Config value that is null.
     */
    public final void sendIdentity() {
        Traits traits = new Traits();
        traits.putValue("sdk_version", "1.0");
        traits.putValue("vto_url", Config.getBaseUrl());
        traits.putValue("faceiq_url", Config.getRegion());
        traits.putValue("partnerID", Config.getClientId());
        // Requires segment to be set; the constructor calls this only after Analytics.with has
        // succeeded.
        segment.identify(traits);

        // Goes through track, so the identity event gets its name from eventName and its params
        // are copied like any other event's.
        this.track(AnalyticsEvent
                .of(EventType.IDENTITY)
                .putIfNotNull("sdk_version", "1.0")
                .putIfNotNull("vto_url", Config.getBaseUrl())
                .putIfNotNull("faceiq_url", Config.getRegion())
                .putIfNotNull("partnerID", Config.getClientId())
        );
    }
}
