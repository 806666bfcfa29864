/*
 * Starts the app. onCreate sets up the Facebook event logger and the try-on API, builds the
 * navigator, shows home on a fresh start and then runs the version check. Cart and wishlist counts
 * live in static fields. updateCounts recomputes them from the local databases after any change
 * reported through the listener callbacks, and the options menu reads them for its titles. Other
 * screens read and write the static fields directly, and their progress calls toggle one shared
 * ProgressBar.
 */
package com.zendeza.app.international;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.model.ProductDetails;
import app.event.CartRefreshEvent;
import app.cart.CartWishlistListener;
import app.cart.StateListener;
import app.home.FragmentNavigator;
import app.home.VersionChecker;
import app.imageloader.Config;
import app.imageloader.DittoApi;
import app.localdb.CartDatabase;
import app.localdb.WishlistDatabase;
import com.zendeza.app.international.fragment.Cart;
import com.zendeza.app.international.fragment.collectionfilter.Filter_Fragment;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's start: one container the navigator swaps screens in, with home as the first screen,
 * and a menu to search, the cart, the wishlist and the account. It holds the values the screens
 * share and hears when the cart or the wishlist changes.
 */
public class MainActivity extends AppCompatActivity implements CartWishlistListener, StateListener, Cart.CartListener,
        Filter_Fragment.FilterListener, VersionChecker.UpdateListener {
    /**
     * Static and shared by every screen. goldFlag is passed to the cart from the menu, and
     * shipping reads it for its price rows.
     */
    public static Boolean goldFlag = false;
    public static boolean goldPendingFlag;
    /**
     * Recomputed by updateCounts: cartCount counts units and wishlistCount counts entries.
     */
    public static int cartCount;
    public static int wishlistCount;
    /** The collection ids of the home's men and women entries, and its store image and promo. */
    public static String menCollectionId;
    public static String womenCollectionId;
    public static String storeImageUrl;
    public static String promoImageUrl;
    public static String promoVideoUrl;
    /** Facebook app events: the purchase and the payment-info events of the checkout. */
    public static AppEventsLogger appEventsLogger;

    public FragmentNavigator navigator;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appEventsLogger = AppEventsLogger.newLogger(this);
        // The API is initialised, then given its base URL and credentials from string resources,
        // and only then started.
        DittoApi.getInstance().init(this);
        Config.setBaseUrl(getString(R.string.tryon_base_url));
        Config.setClientId(getString(R.string.tryon_client_id));
        Config.setAccessKeyId(getString(R.string.tryon_access_key_id));
        Config.setSecret(getString(R.string.tryon_secret));
        DittoApi.getInstance().start();
        progressBar = findViewById(R.id.progress);
        navigator = new FragmentNavigator(this);
        // Counts are loaded before the menu is first built, so its titles start with the current
        // numbers.
        updateCounts();
        // On recreation the fragment manager restores the screen that was shown, so home is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            navigator.showHome();
        }
        VersionChecker.createBuilder(this).setListener(this).build();
    }

    /** The force-update check found another version: ask to update from the store. */
    @Override
    public void onUpdateRequired(String storeUrl) {
        // Not cancelable, so neither back nor an outside tap can close it; the button opens
        // storeUrl in whatever app handles ACTION_VIEW.
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(getString(R.string.update_message, storeUrl))
                .setCancelable(false)
                .setPositiveButton(R.string.update_button, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))))
                .show();
    }

    /** The filter screen's choices reopen the collection with them. */
    @Override
    public void applyFilters(String collectionID, String shape, String size, String type, String material, String price,
                             String color, Boolean appliedFilters, String ditto) {
        // All filter values pass through unchanged, and the navigator decides what to show.
        navigator.showCollectionList(collectionID, shape, size, type, material, price, color, appliedFilters, ditto);
    }

    public void updateCounts() {
        // Example: cart lines with quantities 1 and 3 give cartCount 4, while three wishlist
        // entries give wishlistCount 3.
        cartCount = 0;
        for (ProductDetails line : new CartDatabase(this).getAllItems()) {
            cartCount += line.getQuantity();
        }
        wishlistCount = new WishlistDatabase(this).getAll().size();
        // Invalidating makes the system call onCreateOptionsMenu again, and that call puts the new
        // counts in the titles.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Each title is a format string filled with the current count.
        menu.findItem(R.id.menu_cart).setTitle(getString(R.string.menu_cart, cartCount));
        menu.findItem(R.id.menu_wishlist).setTitle(getString(R.string.menu_wishlist, wishlistCount));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            navigator.showSearch();
        } else if (id == R.id.menu_cart) {
            // The cart opens with the shared gold flag and empty strings for its other two
            // arguments.
            navigator.showCart(goldFlag, "", "");
        } else if (id == R.id.menu_wishlist) {
            navigator.showWishList("");
        } else if (id == R.id.menu_account) {
            navigator.showMyAccount("");
        } else {
            // Unhandled items go to the default handling; handled ones return true to consume the
            // selection.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCartItemAdded() {
        // Every add or remove, in the cart or the wishlist, recounts both from the databases.
        updateCounts();
    }

    @Override
    public void onWishlistItemAdded() {
        updateCounts();
    }

    @Override
    public void onCartItemRemoved() {
        updateCounts();
    }

    @Override
    public void onWishlistItemRemoved() {
        updateCounts();
    }

    /** The cart's gold or discount changed: the cart rebuilds itself from the database. */
    @Override
    public void updateCart(Boolean goldFlag, String discount) {
        // Counts are refreshed before the event is posted; EventBus delivers CartRefreshEvent to
        // the subscribers registered at that moment.
        updateCounts();
        EventBus.getDefault().post(new CartRefreshEvent());
    }

    @Override
    public void showProgress(boolean cancelable) {
        // One shared ProgressBar is shown or hidden for every screen.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
