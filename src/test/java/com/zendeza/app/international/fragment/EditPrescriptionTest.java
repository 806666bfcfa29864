/*
 * Follows one shopper from the prescription now/later choice into EditPrescription, through saving
 * to Cart, and back into the form. ShopFlow.waitFor runs the main looper between steps, because
 * each screen replaces the last one asynchronously. The binding field names do not say what they
 * hold, so the trailing comments map each widget to its value and the key it is saved under. After
 * saving, the test checks the JSON, type and image prefs. It then reopens the form from the cart
 * and checks that the saved values are shown again.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zendeza.app.international.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.home.PrefsHelper;

/** "Now" on the prescription choice leads to the form, saving it writes the three prefs, and the cart reopens it on them. */
@RunWith(RobolectricTestRunner.class)
public class EditPrescriptionTest {

    @Test
    public void savingThePowersWritesPresTypeAndImage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.navigator.showPresNowLater();
        ShopFlow.waitFor(() -> ShopFlow.screen(activity) instanceof PresNowLater);
        PresNowLater choice = (PresNowLater) ShopFlow.screen(activity);
        // Choosing Now and then Continue is what leads to the form, rather than back to the cart.
        choice.binding.clNow.performClick();
        choice.binding.btnContinue.performClick();
        ShopFlow.waitFor(() -> ShopFlow.screen(activity) instanceof EditPrescription);

        EditPrescription form = (EditPrescription) ShopFlow.screen(activity);
        select(form.binding.spinnerAxis, "-1.25");             // right spherical (right_eye)
        select(form.binding.spinnerCylindricalLeft, "-1.50");  // left spherical (left_eye)
        // The left cylindrical spinner is never touched, so it is saved at its default, which is
        // asserted below as "+0.00".
        form.binding.checkboxCylindrical.performClick();
        select(form.binding.spinnerPower, "-0.75");            // right cylindrical (cright_eye)
        select(form.binding.spinnerSphericalRight, "90");      // right axis (aright_eye)
        form.binding.btnSkip.performClick();                   // the save button (btn_update)

        // getPres returns a JSON string keyed by spaced names such as "right spherical".
        JSONObject pres = new JSONObject(PrefsHelper.getPres(activity));
        assertEquals("-1.25", pres.getString("right spherical"));
        assertEquals("-1.50", pres.getString("left spherical"));
        assertEquals("-0.75", pres.getString("right cylindrical"));
        assertEquals("+0.00", pres.getString("left cylindrical"));
        assertEquals("90", pres.getString("right axis"));
        assertEquals("MANUAL", PrefsHelper.getPresType(activity));
        // The image pref is Base64 text. Decoding it must give a bitmap that BitmapFactory can
        // read, or the assertion fails.
        byte[] jpeg = Base64.decode(PrefsHelper.getPresImage(activity), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // The cart's binding must exist before its prescription heading can be clicked, so the
        // wait covers both the screen type and the binding.
        ShopFlow.waitFor(() -> ShopFlow.screen(activity) instanceof Cart && ((Cart) ShopFlow.screen(activity)).binding != null);

        // the cart's heading opens the form on what was saved
        ((Cart) ShopFlow.screen(activity)).prescriptionButtonLayout.performClick();
        ShopFlow.waitFor(() -> ShopFlow.screen(activity) instanceof EditPrescription);
        EditPrescription shown = (EditPrescription) ShopFlow.screen(activity);
        assertEquals("-1.25", shown.binding.spinnerAxis.getSelectedItem());
        assertEquals("90", shown.binding.spinnerSphericalRight.getSelectedItem());
        // The checkbox state and the left axis image come back as they were when the form was
        // saved.
        assertTrue(shown.binding.checkboxCylindrical.isChecked());
        assertNotNull(shown.binding.ivAxisLeft.getDrawable());
        // Tears down the activity this test built.
        controller.pause().stop().destroy();
    }

    /**
     * Selects every item that equals value, so with duplicates the last one wins. If value is
     * absent the selection stays where it was, and the assertion fails unless that item already
     * equals value.
     */
    static void select(android.widget.Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(value)) spinner.setSelection(i);
        }
        assertEquals(value, spinner.getSelectedItem());
    }
}
