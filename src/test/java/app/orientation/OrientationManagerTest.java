/*
 * Feeds raw angles straight into the manager's orientationListener and records what its callback
 * reports. It checks that nothing is reported while auto-rotate is off, and that only changes are
 * reported once it is on.
 */
package app.orientation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The orientation reporter: a turn is reported while auto-rotate is on. */
@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    @Test
    public void reportsATurnWhileAutoRotateIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> reports = new ArrayList<>();
        // reports::add is the callback, so the list holds every reported value in order.
        OrientationManager manager = new OrientationManager(context, reports::add);

        // With ACCELEROMETER_ROTATION set to 0, even a 90-degree turn must bring no report.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        manager.orientationListener.onOrientationChanged(90);
        assertEquals(0, reports.size());

        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        manager.orientationListener.onOrientationChanged(3);    // portrait
        manager.orientationListener.onOrientationChanged(92);   // turned to landscape
        manager.orientationListener.onOrientationChanged(95);   // still landscape
        manager.orientationListener.onOrientationChanged(45);   // between bands: no report
        manager.orientationListener.onOrientationChanged(182);  // upside-down portrait
        // Five angles after auto-rotate is turned on give four reports, so exactly one of them is
        // not reported. The list fixes the value and order of each reported change.
        assertEquals(List.of(0, 1, -1, 0), reports);
    }
}
