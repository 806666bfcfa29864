/*
 * Static helpers that drive the checkout and account tests through the app's screens in user
 * order. fillCart writes two lines straight into the cart database. openShipping opens the cart
 * and clicks checkout. fillAddress and openPayment complete the shipping form and the card. pay
 * clicks through to the next screen. Each step builds, through Robolectric, the activity whose
 * intent the previous screen started, so the steps must run in that order on one MainActivity.
 * call and decode read back what the server recorded, outside the app.
 */
package com.zendeza.app.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.shopify.buy3.Storefront;
import com.stripe.android.view.CardMultilineWidget;
import com.zendeza.app.international.activity.CheckoutActivity;
import com.zendeza.app.international.activity.ShippingActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import app.home.AppUtils;
import app.localdb.CartDatabase;

/** What the shop's checkout and account tests do as a user would, against the stand-in server. */
public final class ShopFlow {
    /**
     * Base URL that call() prefixes to relative paths such as customer/create.
     */
    public static final String API = "https://cms.shop.example/shopify/api/";

    /**
     * Idles the main looper (Volley delivers there) until the condition holds with nothing left
     * queued, at most ~10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles once before the first check, so work that is already queued is delivered even when
        // the condition needs no waiting.
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 400 rounds of a 25 ms sleep, about 10 s. Replies come from other threads and are
        // delivered only when the looper is idled again.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the time runs out, instead of returning as if the condition held.
        assertTrue(condition.getAsBoolean());
    }

    /** Two frames in the cart, as ProductView adds them: 139.00 and 149.00. */
    public static void fillCart(MainActivity main) {
        addLine(main, "4521873080379", "45218730803791", "John Jacobs JJ E13370", "Black", "139.0", "r1");
        addLine(main, "4521873113147", "45218731131471", "John Jacobs JJ E12944", "Gold", "149.0", "r2");
    }

    /**
     * Builds a variant whose id is the Base64 of its variant gid, with the colour as its title and
     * as a Color option. Stores one unit of it under the product's gid. The price string is passed
     * twice: as the variant price and as a later column of the row.
     */
    private static void addLine(MainActivity main, String productId, String variantId, String name, String colour, String price, String random) {
        Storefront.ProductVariant variant = new Storefront.ProductVariant(
                AppUtils.base64Encode("gid://shopify/ProductVariant/" + variantId), colour, price,
                new Storefront.Image("https://cdn.shop.example/img/" + variantId + ".png?w=600"));
        variant.getSelectedOptions().add(new Storefront.SelectedOption("Color", colour));
        new CartDatabase(main).addItem(AppUtils.toShopifyProductGid(productId), variant, 1, name, "", "", "false", "", random,
                "0", "", "", price, name, name, "Eyeglasses", "", "");
    }

    /** Cart → checkout: the ShippingActivity the cart's checkout button starts. */
    public static ShippingActivity openShipping(MainActivity main) throws InterruptedException {
        main.navigator.showCart(false, "", "");
        // this cart's own discount request has answered (an earlier cart's answer may come later)
        waitFor(() -> main.findViewById(R.id.checkoutbtn) != null
                && ((TextView) main.findViewById(R.id.discount_message)).getText().length() > 0);
        main.findViewById(R.id.checkoutbtn).performClick();
        // Robolectric records started activities instead of launching them. The intent is taken
        // off the shadow's queue and built by hand below, where setup() takes it through create,
        // start and resume.
        Intent shipping = shadowOf(main).getNextStartedActivity();
        assertEquals(ShippingActivity.class.getName(), shipping.getComponent().getClassName());
        return Robolectric.buildActivity(ShippingActivity.class, shipping).setup().get();
    }

    /**
     * Overwrites only these seven fields, so one form can be filled again with another email or
     * phone, as the phone checks do.
     */
    public static void fillAddress(ShippingActivity shipping, String email, String phone) {
        shipping.binding.emailField.setText(email);
        shipping.firstNameField.setText("Mei");
        shipping.lastNameField.setText("Tan");
        shipping.addressField.setText("1 Harbour Lane");
        shipping.pincodeField.setText("098585");
        shipping.countryField.setText("Singapore");
        shipping.phoneField.setText(phone);
    }

    /** Shipping → payment: the CheckoutActivity with its Stripe key, a test card filled in. */
    public static CheckoutActivity openPayment(ShippingActivity shipping) throws InterruptedException {
        shipping.binding.continueButton.performClick();
        Intent payment = shadowOf(shipping).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), payment.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, payment).setup().get();
        // The card is filled only once the activity holds its Stripe object, which it gets after
        // its key request has answered.
        waitFor(() -> checkout.stripe != null);
        CardMultilineWidget card = checkout.findViewById(R.id.cardInputWidget);
        card.cardNumber.setText("4242 4242 4242 4242");
        card.expiry.setText("12/40");
        card.cvc.setText("123");
        return checkout;
    }

    /** Pays and waits for the screen the checkout moves on to. */
    public static Intent pay(Activity checkout) throws InterruptedException {
        checkout.findViewById(R.id.payButton).performClick();
        // peek leaves the intent queued, so the following get can still return it.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        return shadowOf(checkout).getNextStartedActivity();
    }

    /** A shop API call made directly, as the server sees it (for checking what it keeps). */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        // Goes through the URL, outside the app's own network code. With a body, sends it as UTF-8
        // JSON before reading the reply.
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for an error status, so a refused call fails the
        // test instead of returning an error body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
        }
    }

    /**
     * Decodes standard (not URL-safe) Base64 and reads the bytes as UTF-8.
     */
    public static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private ShopFlow() {
    }
}
