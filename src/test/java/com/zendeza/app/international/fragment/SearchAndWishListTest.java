/*
 * Drives SearchFragment and WishList on MainActivity against ShopServer, with wishlist rows
 * written straight into WishlistDatabase through save(). Searches are started both by submitting
 * the SearchView query and by typing into editText and tapping searchLayout. Each test then waits
 * for the adapter or rows before reading them. Results are looked up by product code in
 * visibleResults, and allResults holds every match, including those not yet shown. The wishlist
 * test checks that the screen, the database and the static MainActivity.wishlistCount all agree
 * after a removal.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import app.binding.model.ProductSummary;
import app.cart.adapter.SearchAdapter;
import app.localdb.WishlistDatabase;
import com.shopify.buy3.Storefront;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

/** Search from the menu, and the wishlist screen over the database. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndWishListTest {

    @BeforeClass
    public static void server() {
        ShopServer.start();
    }

    /**
     * Adds a wishlist row keyed by wishlistKey(productId) holding a Black variant at 99.00 with an
     * image, the given name and a fixed brand.
     */
    private static void save(MainActivity activity, String productId, String variantId, String name) {
        new WishlistDatabase(activity).addItem(ShopScreens.wishlistKey(productId),
                new Storefront.ProductVariant(variantId, "Black", "99.00", new Storefront.Image("https://cdn.shop.example/img/x.png")), name, "Vincent Chase");
    }

    @Test
    public void searchShowsTheMatchesWithTheirWishlistFlags() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Saving before the search is what makes the result's isActive() true.
        save(activity, "4521873375291", "91", "VC S14459");
        // Goes through onOptionsItemSelected with a RoboMenuItem, which is the path a toolbar menu
        // tap takes.
        shadowMenu(activity, R.id.menu_search);
        SearchFragment search = (SearchFragment) ShopScreens.current(activity);

        // Passing true submits the query as well as setting it.
        search.searchView.setQuery("round sunglasses", true);
        ShopScreens.until(() -> search.adapter != null && search.recyclerView.findViewHolderForAdapterPosition(0) != null);

        assertEquals("Your search for round sunglasses revealed the following:", search.resultText.getText().toString());
        assertEquals(1, search.adapter.getItemCount());
        // visibleResults holds the rows the adapter shows, and getCode() is the product id.
        ProductSummary found = search.visibleResults.get(0);
        assertEquals("4521873375291", found.getCode());
        assertTrue(found.isActive());

        // The row's next view opens ProductView for that product.
        ShopScreens.row(search.recyclerView, 0).itemView.findViewById(R.id.next).performClick();
        assertEquals("4521873375291", ((ProductView) ShopScreens.current(activity)).getArguments().getString("product_id"));
    }

    @Test
    public void recycledRowShowsNoOldPriceForAProductWithout() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigator.showSearch();
        SearchFragment search = (SearchFragment) ShopScreens.current(activity);
        search.searchView.setQuery("vincent chase", true);
        ShopScreens.until(() -> search.adapter != null && search.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Indices are found by product code, so the order of the reply does not matter. An index
        // stays 0 if its code is missing.
        int withOldPrice = 0, without = 0;
        for (int i = 0; i < search.visibleResults.size(); i++) {
            if (search.visibleResults.get(i).getCode().equals("4521873309755")) withOldPrice = i;
            if (search.visibleResults.get(i).getCode().equals("4521873342523")) without = i;
        }
        SearchAdapter.SearchHolder row = (SearchAdapter.SearchHolder) ShopScreens.row(search.recyclerView, withOldPrice);
        // Rebinding this holder to the product without an old price is the recycled-row case. The
        // "$129" text and its strike-through must both be cleared.
        assertEquals("$129", row.priceText.getText().toString());

        search.adapter.onBindViewHolder(row, without);
        assertEquals("", row.priceText.getText().toString());
        assertEquals(0, row.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void searchWithNoMatchSaysSo() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigator.showSearch();
        SearchFragment search = (SearchFragment) ShopScreens.current(activity);
        // Typing and tapping searchLayout is the other way to start a search. With no matches
        // there are no rows, so the test waits only for the adapter.
        search.editText.setText("titanium monocle");
        search.searchLayout.performClick();
        ShopScreens.until(() -> search.adapter != null);
        assertEquals("Your search for titanium monocle did not yield any results.", search.resultText.getText().toString());
    }

    @Test
    public void aLongerSearchShowsTenAtFirstAndABlankOneClearsTheRows() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigator.showSearch();
        SearchFragment search = (SearchFragment) ShopScreens.current(activity);
        search.editText.setText("eyeglasses");
        search.searchLayout.performClick();
        ShopScreens.until(() -> search.adapter != null && search.recyclerView.getChildCount() > 0);
        // "eyeglasses" matches 7 products, all shown at once.
        assertEquals(7, search.adapter.getItemCount());

        search.editText.setText("glasses");
        search.searchLayout.performClick();
        ShopScreens.until(() -> search.resultText.getText().toString().contains("for glasses"));
        // "glasses" matches 11 products, but only the first 10 are handed to the adapter.
        assertEquals(11, search.allResults.size());
        assertEquals(10, search.adapter.getItemCount());

        // A blank query resets the heading to "Search" and must empty the list; scrolling
        // afterwards must not bring rows back.
        search.editText.setText(" ");
        search.searchLayout.performClick();
        search.recyclerView.scrollBy(0, 2000);
        ShopScreens.until(() -> search.recyclerView.getChildCount() == 0);
        assertEquals("Search", search.resultText.getText().toString());
    }

    @Test
    public void wishListShowsRemovesAndOpensItsProducts() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity, "4521873309755", "81", "VC S11748");
        save(activity, "4521873342523", "82", "VC S13112");
        shadowMenu(activity, R.id.menu_wishlist);
        WishList wishList = (WishList) ShopScreens.current(activity);
        ShopScreens.until(() -> wishList.recyclerView.getAdapter() != null);
        // The count text reads "2 items" for the two rows saved above.
        assertEquals("2 items", wishList.countText.getText().toString());

        // Removing row 0, the product saved with variant 81, updates the count text, the database
        // and the counter from 2 to 1.
        ShopScreens.row(wishList.recyclerView, 0).itemView.findViewById(R.id.remove).performClick();
        ShopScreens.until(() -> wishList.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("1 items", wishList.countText.getText().toString());
        assertEquals(1, new WishlistDatabase(activity).getAll().size());
        assertFalse(new WishlistDatabase(activity).containsVariantId("81"));
        assertEquals(1, MainActivity.wishlistCount);

        // Opening a product from the wishlist passes isWishlist true along with its product_id.
        ShopScreens.row(wishList.recyclerView, 0).itemView.findViewById(R.id.layout).performClick();
        ProductView product = (ProductView) ShopScreens.current(activity);
        assertEquals("4521873342523", product.getArguments().getString("product_id"));
        assertTrue(product.getArguments().getBoolean("isWishlist"));
    }

    private static void shadowMenu(MainActivity activity, int id) {
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
    }
}
