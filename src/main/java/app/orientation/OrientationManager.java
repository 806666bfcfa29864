/*
 * Wraps an OrientationEventListener that turns raw sensor angles into portrait/landscape
 * callbacks. Each event is ignored unless a callback was given and auto-rotate is on. Otherwise
 * the angle is snapped to 0, 90, 180 or 270 and compared with the last stored value, then reported
 * as 0 for 0/180, 1 for 90/270, or -1 when unchanged. No events arrive until enable() is called,
 * and disable() stops them.
 */
package app.orientation;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * Reports portrait/landscape changes while the system auto-rotate setting is on.
 */
public class OrientationManager {

    public final Context context;
    public final OrientationEventListener orientationListener;

    /**
     * Starts at -1, which no snapped angle equals, so the first recognized reading always reports
     * 0 or 1.
     */
    public int orientation = -1;

    public OrientationManager(Context context, final OrientationCallback callback) {
        this.context = context;
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int event) {

                if (callback != null && isAutoRotateEnabled()) {

                    if (event == ORIENTATION_UNKNOWN) {
                        callback.onOrientation(-1);
                        return;
                    }

                    // Snap the sensor angle to 0/90/180/270; angles in between are ignored
                    // Portrait mode
                    int newOrientation = 0;
                    // For example, 355 or 5 lies outside 10..350 and counts as 0. 45 matches no
                    // band and returns without calling back or updating orientation. 95 becomes 90
                    // and reports 1 if the last value was 0.
                    if ((event <= 350 && event >= 10)) {
                        if (event > 80 && event < 100) {
                            // Landscape
                            newOrientation = 90;
                        } else if (event > 170 && event < 190) {
                            // Portrait mode upside-down
                            newOrientation = 180;
                        } else if (event > 260 && event < 280) {
                            // Landscape
                            newOrientation = 270;
                        } else {
                            return;
                        }
                    }
                    if (orientation == newOrientation) {
                        callback.onOrientation(-1);
                        return;
                    }
                    orientation = newOrientation;
                    // portrait mode
                    if (orientation == 0 || orientation == 180) {
                        callback.onOrientation(0);
                    } else { // landscape mode
                        callback.onOrientation(1);
                    }
                }
            }
        };
    }

    public final boolean isAutoRotateEnabled() {
        int autoRotationStatus = 0;

        try {
            // Read on every sensor event, so a change to the system setting takes effect without
            // re-enabling the listener.
            autoRotationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(OrientationManager.class.getSimpleName(), "" + e.getMessage());
        }
        // If the setting is missing, the status stays 0 and auto-rotate counts as off.
        return 1 == autoRotationStatus;
    }

    public void enable() {
        orientationListener.enable();
    }

    public void disable() {
        orientationListener.disable();
    }
}
