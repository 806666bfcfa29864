/*
 * Starts MainActivity on its home screen against ShopServer. It checks the text and lists filled
 * from the home data, the store locator reached from home, the offline banner and the force-update
 * dialog. Force-update behaviour comes from FirebaseRemoteConfig defaults that remoteConfig sets
 * before the activity is built. The @After hook resets them to not required, so one test's setting
 * cannot prompt the next. Store lists are read through the static HomeScreen.getStoreList, which
 * one test empties on purpose.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.databinding2.EyeglassItemBinding;
import app.home.BindingViewHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopScreens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubs.server.ShopServer;

/** The home job, the store locator and the force-update check, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void server() {
        ShopServer.start();
    }

    @After
    public void noForcedUpdate() {
        remoteConfig(false, "", "");
    }

    /**
     * Returns only when the sunglass adapter is attached and the first eyeglass row is bound, so
     * later assertions read loaded data and not an empty screen.
     */
    private static MainActivity startLoaded() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeScreen home = (HomeScreen) ShopScreens.current(activity);
        ShopScreens.until(() -> home.binding.sunglassRecycler.getAdapter() != null
                && home.binding.eyeglassRecycler.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    @Test
    public void homeShowsTheHomeDataAndOpensCollections() throws InterruptedException {
        MainActivity activity = startLoaded();
        HomeScreen home = (HomeScreen) ShopScreens.current(activity);

        assertEquals("Find your perfect pair\nEyewear designed in Singapore", home.titleText.getText().toString());
        // The store list is static and filled from the home data: three stores, the first being
        // Orchard Central.
        assertEquals(3, HomeScreen.getStoreList().size());
        assertEquals("Orchard Central Store", HomeScreen.getStoreList().get(0).getTitle());
        assertEquals(3, home.binding.eyeglassRecycler.getAdapter().getItemCount());
        assertEquals(2, home.binding.sunglassRecycler.getAdapter().getItemCount());
        // The row's binding is cast to EyeglassItemBinding to read the collection name shown on
        // it.
        BindingViewHolder<?> firstEyeglass = (BindingViewHolder<?>) ShopScreens.row(home.binding.eyeglassRecycler, 0);
        assertEquals("Eyeglasses For Men", ((EyeglassItemBinding) firstEyeglass.binding).primaryText.getText().toString());

        // The women entry opens the women collection the home data names.
        home.binding.womenLayout.performClick();
        CollectionList list = (CollectionList) ShopScreens.current(activity);
        assertEquals("80963567675", list.getArguments().getString("collection_id"));
    }

    @Test
    public void offlineHomeShowsTheInternetMessage() {
        // Clearing the active network before the activity is built makes the home screen see no
        // connection from the start. The banner is already visible after setup, so no wait is
        // needed.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeScreen home = (HomeScreen) ShopScreens.current(activity);
        assertEquals(View.VISIBLE, home.binding.internetLayout.getVisibility());
    }

    @Test
    public void storeLocatorShowsAStoreAndLocatesIt() throws InterruptedException {
        MainActivity activity = startLoaded();
        ((HomeScreen) ShopScreens.current(activity)).binding.buyStoreLayout.performClick();
        StoreFragment store = (StoreFragment) ShopScreens.current(activity);
        // The locator's list fills asynchronously, so the test waits for exactly the three stores.
        ShopScreens.until(() -> store.locationRecycler.getAdapter().getItemCount() == 3);

        // Tapping row 1's radio layout copies the second store's name, address and phone into the
        // detail views.
        ShopScreens.row(store.locationRecycler, 1).itemView.findViewById(R.id.radio_layout).performClick();
        assertEquals("Tampines Mall Store", store.storeName.getText().toString());
        assertEquals("4 Tampines Central 5, #03-22, Singapore 529510", store.locationText.getText().toString());
        assertEquals("+65 5550 0102", store.phoneText.getText().toString());

        store.locateButton.performClick();
        // The maps intent is recorded by the activity's shadow rather than launched, so its action
        // and URL can be read back.
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://www.google.com/maps?cid=11520000000000000002", maps.getDataString());
    }

    @Test
    public void storeLocatorLoadsTheStoresWhenTheHomeHasNone() throws InterruptedException {
        MainActivity activity = startLoaded();
        // With the shared list emptied, StoreFragment has to load the stores itself. The same
        // three come back, and row 2 is Jurong Point.
        HomeScreen.getStoreList().clear();
        activity.navigator.showStore();
        StoreFragment store = (StoreFragment) ShopScreens.current(activity);
        ShopScreens.until(() -> store.locationRecycler.getAdapter().getItemCount() == 3);

        ShopScreens.row(store.locationRecycler, 2).itemView.findViewById(R.id.radio_layout).performClick();
        assertEquals("Jurong Point Store", store.storeName.getText().toString());
    }

    @Test
    public void sameVersionAsksForNoUpdate() {
        // Update is required but the version is "1.0", and the test expects that no dialog appears
        // during setup.
        remoteConfig(true, "1.0", "https://store.example/app");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherVersionAsksToUpdateFromTheStore() {
        // Version "2.0" brings up an AlertDialog whose message contains the store URL.
        remoteConfig(true, "2.0", "https://store.example/app");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("https://store.example/app"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's intent is started through the main looper, so the looper is idled
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Defaults are set on the FirebaseRemoteConfig singleton. They therefore reach every activity
     * built later in the process until this is called again.
     */
    private static void remoteConfig(boolean required, String version, String url) {
        Map<String, Object> values = new HashMap<>();
        values.put("force_update_required", required);
        values.put("force_update_current_version", version);
        values.put("force_update_store_url", url);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }
}
