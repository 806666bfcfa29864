/*
 * Drives MainActivity's collection list under Robolectric, with ShopServer started once for the
 * whole class before any test. Each test builds a fresh activity, opens the collection through the
 * navigator, and waits for the first card before reading any row. Products are found by position()
 * in the list's loaded products rather than by fixed indexes, so the order of the reply does not
 * matter. The tests cover card text and old-price clearing on rebind, the filter round trip, and
 * the wishlist heart in both directions. The heart tests check MainActivity.wishlistCount, which
 * is static and so shared by every activity in the run.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.adapter.GridCollectionAdapter;
import app.databinding2.ProductCardBinding;
import app.listeners.filter.FilterGroup;
import app.listeners.filter.FilterOption;
import app.localdb.WishlistDatabase;
import com.shopify.buy3.Storefront;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopScreens;
import com.zendeza.app.international.fragment.collectionfilter.Filter_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

/** A collection's cards, the filter and the wishlist heart. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListTest {
    /**
     * Collection id passed to showCollectionList, and expected back as the "category" argument of
     * a product page opened from a card.
     */
    private static final String MEN = "80963928123";

    @BeforeClass
    public static void server() {
        ShopServer.start();
    }

    /**
     * The other string arguments are empty and the flags are off. The list fills only after the
     * server reply, so this returns once adapter position 0 has a bound view holder, and callers
     * can fetch rows at once.
     */
    private static CollectionList open(MainActivity activity) throws InterruptedException {
        activity.navigator.showCollectionList(MEN, "", "", "", "", "", "", false, "false");
        CollectionList list = (CollectionList) ShopScreens.current(activity);
        ShopScreens.until(() -> list.productRecycler.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * Linear scan that compares each product's getTitle() with the given string and returns the
     * match's index, which is also its adapter position. It throws an AssertionError carrying the
     * string when nothing matches, so an absent product fails the test and is never used as an
     * index.
     */
    private static int position(CollectionList list, String productId) {
        for (int i = 0; i < list.products.size(); i++) {
            if (list.products.get(i).getTitle().equals(productId)) return i;
        }
        throw new AssertionError(productId);
    }

    @Test
    public void listShowsTheCollectionAndACardOpensItsProduct() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionList list = open(activity);

        assertEquals("Eyeglasses For Men (4)", list.titleText.getText().toString());
        assertEquals(4, list.productRecycler.getAdapter().getItemCount());
        // Index of product 4521873113147; its card is asserted to show "JJ E12944" and "$179.00".
        int e12944 = position(list, "4521873113147");
        GridCollectionAdapter.GridViewHolder holder = (GridCollectionAdapter.GridViewHolder) ShopScreens.row(list.productRecycler, e12944);
        assertEquals("JJ E12944", ((ProductCardBinding) holder.binding).priceText2.getText().toString());
        assertEquals("$179.00", holder.priceText.getText().toString());
        // no old price ("0") shows none
        assertEquals("", ((GridCollectionAdapter.GridViewHolder) ShopScreens.row(list.productRecycler,
                position(list, "4521873211451"))).priceText.getText().toString());
        // nor does a row recycled from a card that had one
        GridCollectionAdapter adapter = (GridCollectionAdapter) list.productRecycler.getAdapter();
        // Rebinding the holder that showed $179.00 to a product whose old price is "0" is what
        // happens to a recycled row. Both the text and the strike-through paint flag must be
        // reset, not left over from the earlier bind.
        adapter.onBindViewHolder(holder, position(list, "4521873211451"));
        assertEquals("", holder.priceText.getText().toString());
        assertEquals(0, holder.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Binds the holder back to its own product, so the click below opens 4521873113147 and not
        // the product bound just before.
        adapter.onBindViewHolder(holder, e12944);
        View card = holder.itemView;

        // The card's next view replaces the screen with ProductView, carrying product_id and the
        // collection id.
        card.findViewById(R.id.next).performClick();
        ProductView product = (ProductView) ShopScreens.current(activity);
        assertEquals("4521873113147", product.getArguments().getString("product_id"));
        assertEquals(MEN, product.getArguments().getString("category"));
    }

    @Test
    public void filterReopensTheListWithTheChosenShape() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The filter screen's shape list gets its adapter asynchronously, so the test waits for it
        // before reading rows.
        open(activity).filterButton.performClick();
        Filter_Fragment filter = (Filter_Fragment) ShopScreens.current(activity);
        ShopScreens.until(() -> filter.shapeRecycler.getAdapter() != null);

        RecyclerView shapes = filter.shapeRecycler;
        // Every row is fetched through ShopScreens.row, and only the row titled "Rectangle" has
        // its border layout tapped.
        for (int i = 0; i < shapes.getAdapter().getItemCount(); i++) {
            View row = ShopScreens.row(shapes, i).itemView;
            if (((android.widget.TextView) row.findViewById(R.id.txt_item_list_title)).getText().toString().equals("Rectangle")) {
                row.findViewById(R.id.border_layout).performClick();
            }
        }
        ShopScreens.row(shapes, 0);
        // after the tap's redraw the chosen shape is listed once
        assertEquals(List.of("Rectangle"), filter.shapeAdapter.getSelectedNames());
        // Apply opens a new CollectionList whose arguments carry the chosen shape; its products
        // arrive later, hence the wait below.
        filter.applyButton.performClick();

        CollectionList filtered = (CollectionList) ShopScreens.current(activity);
        assertEquals("Rectangle", filtered.getArguments().getString("shape"));
        ShopScreens.until(() -> filtered.productRecycler.getAdapter() != null);
        // Two of the collection's four products remain for Rectangle; the position() calls that
        // follow fail if either expected id is missing.
        assertEquals(2, filtered.products.size());
        position(filtered, "4521873080379");
        position(filtered, "4521873178683");
    }

    @Test
    public void filterWithoutSomeGroupsAppliesAndClears() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A filter with a single SHAPE group holding one unselected option, so the screen has to
        // cope with every other group being absent.
        ArrayList<FilterGroup> shapeOnly = new ArrayList<>(List.of(new FilterGroup("SHAPE",
                new ArrayList<>(List.of(new FilterOption("Round", "", false))))));
        // Tap 0 presses apply, tap 1 clear and tap 2 clear-all. The filter is reopened each round,
        // and every button must lead back to a CollectionList.
        for (int tap = 0; tap < 3; tap++) {
            activity.navigator.showFilter(shapeOnly, MEN, "4", "false");
            Filter_Fragment filter = (Filter_Fragment) ShopScreens.current(activity);
            (tap == 0 ? filter.applyButton : tap == 1 ? filter.clearButton : filter.clearAllLayout).performClick();
            assertTrue(ShopScreens.current(activity) instanceof CollectionList);
        }
    }

    @Test
    public void heartTakesAWishlistedProductOut() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The product is saved before the list opens, so its card loads already flagged. The count
        // of 1 shows that addItem alone raises MainActivity.wishlistCount.
        new WishlistDatabase(activity).addItem(ShopScreens.wishlistKey("4521873113147"),
                new Storefront.ProductVariant("31", "Gold", "149.00", null), "JJ E12944", "John Jacobs");
        assertEquals(1, MainActivity.wishlistCount);
        CollectionList list = open(activity);
        int e12944 = position(list, "4521873113147");
        // getEnabled() is the card's wishlist flag.
        assertTrue(list.products.get(e12944).getEnabled());

        View heart = ShopScreens.row(list.productRecycler, e12944).itemView.findViewById(R.id.wish);
        heart.performClick();
        // a second tap before the list is laid out again (the row's position unknown) is ignored
        heart.performClick();

        // The flag, the database row and the counter all drop. The counter going from 1 to 0, and
        // not to -1, shows that the second tap changed nothing.
        assertFalse(list.products.get(e12944).getEnabled());
        assertFalse(new WishlistDatabase(activity).containsProductId(ShopScreens.wishlistKey("4521873113147")));
        assertEquals(0, MainActivity.wishlistCount);
    }

    @Test
    public void heartAddsTheProductThroughTheCartPresenter() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionList list = open(activity);
        int hl3105 = position(list, "4521873211451");

        // This product starts out of the wishlist. Its flag flips as soon as it is tapped, but the
        // database write arrives later, so the test waits for it before checking the counter.
        ShopScreens.row(list.productRecycler, hl3105).itemView.findViewById(R.id.wish).performClick();

        assertTrue(list.products.get(hl3105).getEnabled());
        ShopScreens.until(() -> new WishlistDatabase(activity).containsProductId(ShopScreens.wishlistKey("4521873211451")));
        assertEquals(1, MainActivity.wishlistCount);
    }
}
