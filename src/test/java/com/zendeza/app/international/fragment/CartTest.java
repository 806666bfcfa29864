/*
 * Builds a cart from two product pages. It then checks the rows, totals, quantity changes and
 * removal, a typed discount code, and the values the checkout button hands to ShippingActivity.
 * Setup waits for the automatic OFF15: 15% of $273 is 40.95, leaving 232.05, shown as $232. Each
 * test starts from that state.
 */
package com.zendeza.app.international.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.activity.ShippingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.localdb.CartDatabase;

/**
 * The cart with two products added from their pages: JJ E13370 with a $35 lens ($174)
 * and HL 2201 with a $0 lens ($99), so a subtotal of $273, less the automatic OFF15 (15%).
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        stubs.server.ShopServer.start();
    }

    @Before
    public void twoProductsInTheCart() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShopFlow.addToCart(activity, ShopFlow.openProduct(activity, "4521873080379"), 1, 0);
        ShopFlow.addToCart(activity, ShopFlow.openProduct(activity, "4521873178683"), 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_cart);
        // Waits until the cart is showing, with its binding, and the discounted total has arrived
        // from the server.
        ShopFlow.waitFor(() -> cart() != null && total().equals("$232"));
    }

    /** Stops this test's cart, so that it no longer hears the EventBus the next test posts on. */
    @After
    public void closeTheApp() {
        controller.pause().stop().destroy();
    }

    Cart cart() {
        // Returns null while another screen, or a cart whose view isn't created yet, is in the
        // container, so waits can poll it without a failed cast.
        return ShopFlow.screen(activity) instanceof Cart && ((Cart) ShopFlow.screen(activity)).binding != null
                ? (Cart) ShopFlow.screen(activity) : null;
    }

    String total() {
        return cart().totalText.getText().toString();
    }

    View row(int position) {
        RecyclerView rows = cart().recyclerView;
        // Measures and lays out the list by hand, 1080 wide and up to 4000 tall, so that holders
        // exist. Without layout, findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsTotalsAndQuantityFollowTheCart() throws Exception {
        assertEquals(2, cart().recyclerView.getAdapter().getItemCount());
        assertEquals("$ 273", cart().subtotalText.getText().toString());
        assertEquals(2, MainActivity.cartCount);

        row(0).findViewById(R.id.increase).performClick();
        // A second unit of the $174 line gives 174 + 174 + 99 = 447. Less 15% (67.05), that is
        // 379.95, shown as $380.
        ShopFlow.waitFor(() -> cart() != null && cart().recyclerView.getAdapter().getItemCount() == 3 && total().equals("$380"));
        assertEquals(3, MainActivity.cartCount);

        row(2).findViewById(R.id.decrease).performClick();
        // gold (on) recomputes the pairs: the cheaper ($99) is half price, $174 + $49 less 15%
        ShopFlow.waitFor(() -> cart() != null && cart().recyclerView.getAdapter().getItemCount() == 2 && total().equals("$190"));
        // 174 + 49.5 = 223.5, and less 15% that is 189.975, shown as $190. The database again
        // holds two lines.
        assertEquals(2, new CartDatabase(activity).getAllItems().size());

        row(1).findViewById(R.id.remove).performClick();
        ShopFlow.waitFor(() -> cart() != null && cart().recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(1, MainActivity.cartCount);

        // Tapping the row's body opens that product's page.
        row(0).findViewById(R.id.whole_layout).performClick();
        ShopFlow.waitFor(() -> ShopFlow.screen(activity) instanceof ProductView);
        assertEquals("4521873080379", ((ProductView) ShopFlow.screen(activity)).productId);
    }

    @Test
    public void typedDiscountCodeIsCheckedByTheServer() throws Exception {
        cart().discountCodeField.setText("0FF50");
        cart().applyButton.performClick();
        // 273 - 50 = 223, so the typed code replaces OFF15 instead of adding to it.
        ShopFlow.waitFor(() -> total().equals("$223"));
        assertEquals("-$ 50", cart().discountAmountText.getText().toString());

        cart().discountCodeField.setText("BOGUS");
        cart().applyButton.performClick();
        ShopFlow.waitFor(() -> cart().discountMessageText.getText().toString().equals("Discount code BOGUS is not valid"));
        // A refused code leaves no discount, so the total is the full subtotal.
        assertEquals("$273", total());
    }

    @Test
    public void checkoutHandsTheTotalToShipping() throws Exception {
        cart().checkoutButton.performClick();
        Intent shipping = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShippingActivity.class.getName(), shipping.getComponent().getClassName());
        // The extras are plain numbers without a currency sign: the total rounded as the cart
        // shows it, the subtotal, and the discount to the cent.
        assertEquals("232", shipping.getStringExtra("total"));
        assertEquals("273", shipping.getStringExtra("subtotal"));
        assertEquals("OFF15", shipping.getStringExtra("discount_code"));
        assertEquals("40.95", shipping.getStringExtra("discount_amount"));
    }
}
