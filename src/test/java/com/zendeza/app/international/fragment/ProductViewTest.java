/*
 * Opens ProductView through ShopFlow against ShopServer and checks what the page shows: title,
 * prices, rating, images, reviews, footer sections and the lens dialog. It then checks the cart
 * line written by adding to cart with a chosen lens and power. The binding field names do not
 * describe what they hold. The asserted values show it: phoneText holds the title, pageCountText
 * the current price and brandText the old price. Footer sections and the store list are read from
 * statics on ProductView.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import app.binding.model.ProductDetails;
import app.cart.adapter.LensDialogAdapter;
import app.cart.adapter.ProductDetailAdapter;
import app.home.AppUtils;
import app.localdb.CartDatabase;

/** The product page: its details, and add to cart with a lens and a power. */
@RunWith(RobolectricTestRunner.class)
public class ProductViewTest {

    @BeforeClass
    public static void server() throws Exception {
        stubs.server.ShopServer.start();
    }

    @Test
    public void productPageShowsTheProductFromTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductView page = ShopFlow.openProduct(activity, "4521873080379");

        assertEquals("John Jacobs JJ E13370 Black Full Rim Rectangle Eyeglasses", page.binding.phoneText.getText().toString());
        assertEquals("$139.00", page.binding.pageCountText.getText().toString());
        assertEquals("$169.00", page.binding.brandText.getText().toString());
        // pageTitleText holds the review count, which matches the two rows in the review recycler.
        assertEquals("2 reviews", page.binding.pageTitleText.getText().toString());
        assertEquals(4.5f, ((RatingBar) page.binding.getRoot().findViewById(R.id.full_rating)).getRating(), 0.01);
        assertEquals(3, page.binding.imagePager.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) page.binding.getRoot().findViewById(R.id.review_recycler)).getAdapter().getItemCount());
        assertEquals(3, ProductView.getFooterSections().size());
        assertEquals("Orchard Central Store", ProductView.getStoreList().get(0).getTitle());

        // a footer header's tap sizes the list to its rows: the first section closes, three headers stay
        ExpandableListView footer = ((ProductDetailAdapter) page.binding.bottomRecycler.getAdapter()).expandableList;
        // Tapping header 0 toggles its section. The list is then measured with an AT_MOST height
        // of 100000, so equal heights show that its layout height was set to exactly what its rows
        // need.
        footer.performItemClick(footer.getAdapter().getView(0, null, footer), 0, 0);
        footer.measure(View.MeasureSpec.makeMeasureSpec(footer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        assertEquals(footer.getMeasuredHeight(), footer.getLayoutParams().height);

        // a lens row recycled from a blue lens to another drops the blue styling
        page.binding.featureLayout.performClick();
        // The lens dialog is laid out by ShopFlow.layout so that its rows have view holders.
        RecyclerView lenses = ShopFlow.layout(ShadowDialog.getLatestDialog());
        // Row 1's holder is rebound to lens 0. The background must become null and the text must
        // stop being white, rather than keep row 1's styling.
        LensDialogAdapter.LensViewHolder row = (LensDialogAdapter.LensViewHolder) lenses.findViewHolderForAdapterPosition(1);
        ((LensDialogAdapter) lenses.getAdapter()).onBindViewHolder(row, 0);
        assertNull(row.backgroundLayout.getBackground());
        assertNotEquals(Color.WHITE, row.titleView.getCurrentTextColor());
        // a lens with no old price shows none
        assertEquals(" ", row.originalPriceView.getText().toString());
        // no old price ("0") shows none
        assertEquals("", ShopFlow.openProduct(activity, "4521873145915").binding.brandText.getText().toString());
    }

    @Test
    public void addToCartWithLensAndPowerStoresTheLineAndCountsIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductView page = ShopFlow.openProduct(activity, "4521873080379");

        // Lens row 1 is "Blue Block Zero Power" ($35), power row 0 is "Zero Power".
        ShopFlow.addToCart(activity, page, 1, 0);

        List<ProductDetails> lines = new CartDatabase(activity).getAllItems();
        assertEquals(1, lines.size());
        ProductDetails line = lines.get(0);
        // The line's category holds the product gid and its code holds the product title.
        assertEquals(AppUtils.toShopifyProductGid("4521873080379"), line.getCategory());
        assertEquals("John Jacobs JJ E13370 Black Full Rim Rectangle Eyeglasses", line.getCode());
        // The price is 174.0: the frame's 139.0 plus the $35 lens. The frame price is kept in the
        // footnote and the total in the subtitle.
        assertEquals(174.0, line.getPrice(), 0.001);
        assertEquals("139.0", line.getFootnote());
        assertEquals("174.0", line.getSubtitle());
        assertEquals("39870000000102", line.getNote());
        // The lens chosen in row 1 is recorded as badge "blue" and brand "true", and the power
        // row's name goes into prestype.
        assertEquals("blue", line.getBadge());
        assertEquals("true", line.getBrand());
        assertEquals("Zero Power", line.prestype);
        assertEquals("Eyeglasses", line.getLink());
        assertEquals("Black Black", line.getLabel());
        // The SKU is Base64, and only the end of its decoded text is checked.
        assertTrue(new String(android.util.Base64.decode(line.getSku(), 0)).endsWith("/45218730803791"));
        // cartCount is static on MainActivity and counts this one line.
        assertEquals(1, MainActivity.cartCount);
    }
}
