/*
 * Checks the try-on settings screen opened through showStart. Values changed there must read back
 * when the screen is opened again and must reach the recorder it starts. The scale spinner must
 * cope with a stored value that is not in its list, the timeout dialog must survive an activity
 * recreation, and clear cache must empty DataCache.
 */
package com.zendeza.app.international.fragment.ditto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.DataCache;
import app.network.core.NetworkStateChecker;
import app.prefs.SettingsPrefs;

import com.talveno.sdk.DittoRecorder;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The try-on settings screen: its choices are kept, reach the recorder, and "clear cache" empties the cache. */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

    /**
     * Casts right after showStart, so the settings screen must be current as soon as the call
     * returns.
     */
    private static StartFragment open(MainActivity main) {
        main.navigator.showStart("product", "4521873113147");
        return (StartFragment) ShopScreens.current(main);
    }

    @Test
    public void settingsAreKeptAndGiveTheRecorderItsOptions() throws Exception {
        NetworkStateChecker.getInstance().connectivityManager = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartFragment start = open(main);
        ((CompoundButton) start.getView().findViewById(R.id.intro_step)).setChecked(false);
        ((CompoundButton) start.getView().findViewById(R.id.scale_step)).setChecked(false);
        ((RadioButton) start.getView().findViewById(R.id.recorder_scale_type_fill_button)).setChecked(true);
        start.getView().findViewById(R.id.connection_timeout_text).performClick();
        ShopScreens.current(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.timeout_value_picker)).setValue(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopScreens.current(main);
        assertEquals("45", ((TextView) start.getView().findViewById(R.id.connection_timeout_text)).getText().toString());

        // Leaves the settings screen; the same four values must read back on the screen opened
        // next.
        main.onBackPressed();
        StartFragment again = open(main);
        assertFalse(((CompoundButton) again.getView().findViewById(R.id.intro_step)).isChecked());
        assertFalse(((CompoundButton) again.getView().findViewById(R.id.scale_step)).isChecked());
        assertTrue(((RadioButton) again.getView().findViewById(R.id.recorder_scale_type_fill_button)).isChecked());
        assertEquals("45", ((TextView) again.getView().findViewById(R.id.connection_timeout_text)).getText().toString());

        again.getView().findViewById(R.id.start_record).performClick();
        DittoRecorder recorder = ((RecorderFragment) ShopScreens.current(main)).recorder;
        // Intro off turns the intro step off, scale off disables the scale screen, and the fill
        // button maps to ASPECT_FILL.
        assertFalse(recorder.introStepEnabled);
        assertFalse(recorder.getScaleScreen().isEnabled());
        assertEquals(DittoRecorder.ScaleType.ASPECT_FILL, recorder.scaleType);
    }

    @Test
    public void aScaleOffTheListShowsTheFirstAndTheTimeoutPickerOutlivesARotation() throws Exception {
        NetworkStateChecker.getInstance().connectivityManager = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Stored before the screen opens; 1.05 is not among the spinner's entries, so the first
        // entry, "1.0", must be selected.
        SettingsPrefs.setDittoViewerScale(1.05f);
        StartFragment start = open(controller.get());
        assertEquals("1.0", ((Spinner) start.getView().findViewById(R.id.viewer_scale_spinner)).getSelectedItem().toString());

        start.getView().findViewById(R.id.connection_timeout_text).performClick();
        ShopScreens.current(controller.get());
        // Recreates the activity while the timeout dialog is open; the latest dialog must still be
        // showing afterwards.
        controller.recreate();
        ShopScreens.current(controller.get());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearCacheEmptiesTheTryOnCache() throws Exception {
        NetworkStateChecker.getInstance().connectivityManager = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checked present first, so a false result after the click can only come from clearing.
        DataCache.getInstance().put(new byte[]{1, 2, 3}, "DittoImages_cache_d_p_0_1_0_0");
        assertTrue(DataCache.getInstance().isCached("DittoImages_cache_d_p_0_1_0_0"));

        open(main).getView().findViewById(R.id.clear_cache).performClick();

        assertFalse(DataCache.getInstance().isCached("DittoImages_cache_d_p_0_1_0_0"));
        // The cache directory must still exist after clearing, since listFiles on a missing
        // directory gives null and .length would throw.
        assertEquals(0, DataCache.getInstance().getCacheDir().listFiles().length);
    }
}
