/*
 * Checks that launching MainActivity under Robolectric, with the shop server running, leaves a
 * HomeScreen fragment in the container view.
 */
package com.zendeza.app.international;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendeza.app.international.fragment.HomeScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before any test, so the server is already answering when MainActivity makes its
     * first requests.
     */
    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    @Test
    public void startShowsHomeInTheContainer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted fragment transaction, so the container is read
        // only after it has been filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
    }
}
