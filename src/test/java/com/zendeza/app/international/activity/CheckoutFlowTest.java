/*
 * Drives MainActivity from a two-frame cart through shipping, payment and the thank-you page. It
 * checks what each screen hands the next and what the server recorded. Every test starts a fresh
 * MainActivity with the 139.00 and 149.00 lines from fillCart and the payment answer set to
 * unpaid. Only the paid test switches it to paid, after the card is entered. Orders are read back
 * by creating the customer through the API with the checkout email and listing that customer's
 * orders.
 */
package com.zendeza.app.international.activity;

import static com.zendeza.app.international.ShopFlow.fillAddress;
import static com.zendeza.app.international.ShopFlow.fillCart;
import static com.zendeza.app.international.ShopFlow.openPayment;
import static com.zendeza.app.international.ShopFlow.openShipping;
import static com.zendeza.app.international.ShopFlow.pay;
import static com.zendeza.app.international.ShopFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.stripe.android.view.CardMultilineWidget;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.ShopFlow;
import com.zendeza.app.international.ShopScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cart.adapter.CartPriceAdapter;
import app.localdb.CartDatabase;
import stubs.server.ShopServer;

/** Cart → shipping → payment → order, from a cart with two frames. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {
    /**
     * Kept so that teardown can take the activity through pause, stop and destroy.
     */
    ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        ShopServer.start();
    }

    @Before
    public void start() {
        // Set before the activity is built, so a paid answer from an earlier test cannot carry
        // over.
        Stripe.answerPaid(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The lines are stored before any test opens the cart, so the cart screen reads both of
        // them.
        fillCart(main);
    }

    @After
    public void unpaid() {
        // Reset again after each test, so a test that fails before its end leaves no paid answer
        // behind.
        Stripe.answerPaid(false);
        // the cart screen leaves the static EventBus when its activity stops
        controller.pause().stop().destroy();
    }

    RecyclerView rows() {
        return main.findViewById(R.id.bag_recyclerview);
    }

    @Test
    public void shippingRefusesABadPhoneAndHandsOnTheAddress() throws Exception {
        ShippingActivity shipping = openShipping(main);
        // Each of these differs from the accepted 91234567 in length or by a non-digit character.
        // Each one must set an error on the phone field and start no activity.
        for (String bad : new String[] {"12345", "9123456789", "|1234567"}) {
            fillAddress(shipping, "mei@example.com", bad);
            shipping.binding.continueButton.performClick();
            assertNotNull(shipping.phoneField.getError());
            assertNull(shadowOf(shipping).getNextStartedActivity());
        }

        fillAddress(shipping, "mei@example.com", "91234567");
        shipping.binding.continueButton.performClick();
        // Only the valid form starts the payment screen. Its extras must carry what was typed, and
        // the total must pass through unchanged from the shipping screen.
        Intent payment = shadowOf(shipping).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("91234567", payment.getStringExtra("s_mobile"));
        assertEquals("1 Harbour Lane", payment.getStringExtra("s_area"));
        assertEquals("mei@example.com", payment.getStringExtra("email"));
        assertEquals(shipping.total, payment.getStringExtra("total"));
    }

    @Test
    public void declinedPaymentShowsTheDeclineAndPlacesNoOrder() throws Exception {
        ShippingActivity shipping = openShipping(main);
        fillAddress(shipping, "declined@example.com", "91234567");
        CheckoutActivity checkout = openPayment(shipping);
        checkout.findViewById(R.id.payButton).performClick();
        // Waits until the latest dialog is an AlertDialog that is showing, so its message is read
        // only once the decline has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(Stripe.DECLINE_MESSAGE, message.getText().toString());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // A paid order empties the cart, as the paid test's last check shows; after a decline both
        // lines must remain.
        assertEquals(2, new CartDatabase(main).getAllItems().size());
        // Creating a customer with the checkout email returns its customer_id, and the server
        // lists that email's orders under it. Zero orders means nothing was placed.
        JSONObject account = ShopFlow.call("POST", "customer/create", new JSONObject()
                .put("email", "declined@example.com").put("password", "secret1"));
        String id = account.getJSONObject("data").getString("customer_id");
        assertEquals(0, ShopFlow.call("GET", "customer/" + id + "/orders", null).getJSONObject("data").getJSONArray("orders").length());
    }

    @Test
    public void payOnAScreenOpenedOfflineDoesNotCrash() throws Exception {
        ShippingActivity shipping = openShipping(main);
        fillAddress(shipping, "offline@example.com", "91234567");
        // The payment intent is started here but built only after the network is removed, so
        // CheckoutActivity is set up offline.
        shipping.binding.continueButton.performClick();
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        // Saved, so the same network can be restored afterwards.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(shipping).getNextStartedActivity()).setup().get();
        // back online, but the Stripe key was never asked for
        shadowOf(manager).setActiveNetworkInfo(online);
        CardMultilineWidget card = checkout.findViewById(R.id.cardInputWidget);
        card.cardNumber.setText("4242 4242 4242 4242");
        card.expiry.setText("12/40");
        card.cvc.setText("123");
        checkout.findViewById(R.id.payButton).performClick();
        // Passing means the click returned without throwing and started no screen.
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void paidOrderReachesTheServerAndTheThankYouPageShowsItsNumber() throws Exception {
        // gold is on; a quantity change recomputes the pairs: one more of the first frame, then one less
        main.navigator.showCart(false, "", "");
        // Waiting for two rows makes sure the adapter is filled before row 0 is fetched.
        waitFor(() -> rows() != null && rows().getAdapter().getItemCount() == 2);
        ShopScreens.row(rows(), 0).itemView.findViewById(R.id.increase).performClick();
        // The increase adds a third row for the second unit, and decreasing row 2 removes it
        // again. The same two units remain, with the pairs recomputed.
        waitFor(() -> rows() != null && rows().getAdapter().getItemCount() == 3);
        ShopScreens.row(rows(), 2).itemView.findViewById(R.id.decrease).performClick();
        waitFor(() -> rows() != null && rows().getAdapter().getItemCount() == 2);

        ShippingActivity shipping = openShipping(main);
        // the cheaper pair is the half-price second pair
        assertEquals("$ 69", ((CartPriceAdapter.PriceViewHolder) ShopScreens.row(shipping.binding.cartRecycler, 0)).priceText.getText().toString());
        fillAddress(shipping, "paid@example.com", "91234567");
        CheckoutActivity checkout = openPayment(shipping);
        // Switched to paid only just before the pay click, and reset again in unpaid() after the
        // test.
        Stripe.answerPaid(true);
        Intent thanks = pay(checkout);
        assertEquals(ThankYouPage.class.getName(), thanks.getComponent().getClassName());
        // The purchase must also be recorded on MainActivity's static appEventsLogger.
        assertTrue(MainActivity.appEventsLogger.events.contains("fb_mobile_purchase"));

        JSONObject account = ShopFlow.call("POST", "customer/create", new JSONObject()
                .put("email", "paid@example.com").put("password", "secret1"));
        JSONArray orders = ShopFlow.call("GET", "customer/" + account.getJSONObject("data").getString("customer_id") + "/orders", null)
                .getJSONObject("data").getJSONArray("orders");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        // The number passed to the thank-you page must be the one the server assigned.
        assertEquals(thanks.getStringExtra("order_number"), order.getString("order_number"));
        JSONArray lines = order.getJSONArray("line_items");
        assertEquals(2, lines.length());
        assertEquals("45218730803791", lines.getJSONObject(0).getString("variant_id"));
        assertEquals("45218731131471", lines.getJSONObject(1).getString("variant_id"));
        // 139 + 149 = 288, and the first line's 69.5 discount is half of its 139.
        assertEquals("288", order.getString("subtotal"));
        assertEquals("69.5", lines.getJSONObject(0).getString("total_discount"));
        assertEquals("0", lines.getJSONObject(1).getString("total_discount"));
        // the total the cart and the thank-you page show, but for the cents the cart rounds away
        assertEquals("185.3", order.getString("total"));
        assertEquals("185", thanks.getStringExtra("total"));

        // The thank-you page is built from the same intent the checkout started.
        ThankYouPage page = Robolectric.buildActivity(ThankYouPage.class, thanks).setup().get();
        assertEquals("Order #" + order.getString("order_number"), page.binding.orderIdText.getText().toString());
        assertEquals("1 Harbour Lane", page.binding.address.getText().toString());
        // A paid order leaves the local cart database empty.
        assertEquals(0, new CartDatabase(main).getAllItems().size());
    }
}
