/*
 * Runs the card checkout screen. It reads the order totals and shipping details from the launching
 * intent, asks the backend for a Stripe payment intent, confirms the card through the Stripe SDK,
 * then posts the finished order to the backend and moves on to the thank-you screen. Control runs
 * onCreate → createPaymentIntent → StripeConfigCallback → parseStripeConfig, which sets stripe and
 * the client secret; then a pay tap → stripe.confirmPayment → onActivityResult →
 * PaymentResultCallback → placeOrder → prescription step → openThankYouPage. The pay button does
 * nothing until parseStripeConfig has run, because the click handler needs a non-null stripe. Cart
 * items and discount sums computed in onCreate are shared fields that placeOrder and
 * sendAbandonedCart read later.
 */
package com.zendeza.app.international.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.international.callbacks.CheckoutHider;
import app.cart.CartPresenter;
import app.home.AppUrls;
import app.home.AppUtils;
import app.home.AppsFlyerTracker;
import app.home.MultipartRequest;
import app.home.NetworkUtils;
import app.home.PrefsHelper;
import app.home.PrefsStore;
import app.home.RequestManager;
import app.localdb.CartDatabase;
import app.binding.model.ProductDetails;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {
    public Button payButton;
    public CardMultilineWidget cardWidget;
    /**
     * Set from the backend reply in parseStripeConfig and replaced each time createPaymentIntent
     * runs again, so a retry after a failed payment confirms against the new intent.
     */
    public String paymentIntentClientSecret;
    /**
     * Stays null until the backend answers in parseStripeConfig; the pay click handler and
     * onActivityResult both check for null before using it.
     */
    public Stripe stripe;
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Filled from intent extras in onCreate and reused in the abandoned-cart body, the order body
     * and the thank-you extras. total must hold a decimal number, because createPaymentIntent,
     * sendAbandonedCart and placeOrder all parse it. paymentIntentId is set only when Stripe
     * reports a succeeded intent, and it becomes the order transaction's authorization.
     */
    public String firstName="", lastName="", address="", city="", country ="", zip="", total, phone="", paymentIntentId = "";
    public TextView subTotalView, discountAmountView, totalCostView, discountTextView;
    /**
     * discountAmount is reset to "0" when blank before it is parsed in onCreate, because
     * Double.parseDouble throws on a blank or null value.
     */
    public String discountCode = "", discountAmount = "0", subtotal = "";
    public LinearLayout discountLayout, internetLayout;
    /**
     * A new loader dialog is created on each valid pay tap; placeOrder and the payment callbacks
     * dismiss it, so those paths assume a tap has already created it.
     */
    public Dialog pd;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Appended to AppUrls.cartDetailUrl when the order is posted.
     */
    public String cartQuery = "?data=cart_api&platform=source_android";
    /**
     * Loaded once in onCreate from CartDatabase; placeOrder and sendAbandonedCart both walk this
     * list to build their line items.
     */
    public List<ProductDetails> items = new ArrayList<>();
    /**
     * Holds the stored account email; onCreate falls back to the shipping email from the intent
     * when the stored value is empty.
     */
    public String email;
    public String shippingEmail = "";
    public CartPresenter cartPresenter;
    public CartDatabase db;
    /**
     * Sum of discountOnProductSum and discount, computed once in onCreate. For example, flagged
     * items priced 9.6 and 4.4 round to 10 + 4 = 14, and with discountAmount "5" the result is
     * 19.0.
     */
    public Double totalDiscount = 0.0;
    /**
     * Running sum of the rounded prices of items whose getRating() is non-zero, built up in
     * onCreate.
     */
    public int discountOnProductSum;
    /**
     * discountAmount parsed as a double in onCreate; placeOrder uses it with discountOnProductSum
     * to choose the discount code string.
     */
    public double discount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle the result of stripe.confirmPayment
        if (stripe != null) {
            // The outcome of stripe.confirmPayment arrives here; onPaymentResult forwards it to a
            // new PaymentResultCallback, which either places the order or reports the failure.
            stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the current cart as abandoned each time the user backs out of this screen; the
        // method parses total, so it relies on onCreate having received that extra.
        sendAbandonedCart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);

        // Logs add_payment_info to Firebase, and also to CleverTap when a default instance exists,
        // each time this screen is created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("add_payment_info",null);

        CleverTapAPI eventTracker = CleverTapAPI.getDefaultInstance(this.getApplicationContext());
        if (eventTracker != null) {
            eventTracker.pushEvent("add_payment_info");
        }
        payButton = findViewById(R.id.payButton);
        subTotalView = findViewById(R.id.sub_total);
        discountAmountView = findViewById(R.id.discount_amount);
        discountTextView = findViewById(R.id.discount_text);
        totalCostView = findViewById(R.id.total_cost);
        discountLayout = findViewById(R.id.discount_layout);
        internetLayout = findViewById(R.id.internet_layout);

        // Every extra is read as a string, and a missing key gives null. discountCode and
        // discountAmount may be absent, but total and subtotal must be numeric strings because
        // they are parsed further down.
        if(getIntent() !=  null) {

            firstName = getIntent().getStringExtra("firstname");
            lastName = getIntent().getStringExtra("lastname");
            address = getIntent().getStringExtra("s_area");
            country  = getIntent().getStringExtra("s_country");
            zip = getIntent().getStringExtra("s_pincode");
            discountCode = getIntent().getStringExtra("discount_code");
            discountAmount = getIntent().getStringExtra("discount_amount");
            total = getIntent().getStringExtra("total");
            phone = getIntent().getStringExtra("s_mobile");
            subtotal  = getIntent().getStringExtra("subtotal");
            shippingEmail  = getIntent().getStringExtra("email");
        }
        cardWidget = findViewById(R.id.cardInputWidget);
        // A payment intent is requested only if a network is available at creation. Otherwise the
        // offline banner shows for 3000 ms and no request is made, so stripe stays null and the
        // pay button does nothing.
        if (NetworkUtils.isNetworkAvailable(Objects.requireNonNull(getApplicationContext()))) {
            createPaymentIntent();
            internetLayout.setVisibility(View.GONE);
        }
        else {
            internetLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    internetLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }

        // A non-blank discount code shows the code and amount row; otherwise the whole discount
        // row is hidden.
        if(discountCode != null && discountCode.trim().length() > 0) {
            discountAmountView.setText("-$ " + discountAmount);
            discountTextView.setText("Discount : " + discountCode);
        }else {
            discountLayout.setVisibility(View.GONE);
        }
        // Double.valueOf normalizes the shown value, so an extra of "25" appears as $25.0.
        totalCostView.setText("$" + Double.valueOf(total));
        subTotalView.setText("$" + Double.valueOf(subtotal));
        // This reset must happen before discount is parsed below; a null or blank amount becomes
        // "0".
        if(discountAmount == null || discountAmount.trim().length() == 0) {
            discountAmount = "0";
        }
        email = PrefsStore.getString("email_lenskart", getApplicationContext());
        if(email.isEmpty()) {
            email=shippingEmail;
        }
        items.clear();
        cartPresenter = new CartPresenter(getApplicationContext());
        db = new CartDatabase(CheckoutActivity.this);
        // getItemsForCheckout is called with MainActivity.goldFlag, and its result replaces the
        // list that placeOrder and sendAbandonedCart serialize.
        items = db.getItemsForCheckout(MainActivity.goldFlag);
        discount = Double.parseDouble(discountAmount);
        // Items with a non-zero getRating() add their price rounded half up to a whole number, so
        // 9.5 adds 10 and 4.4 adds 4.
        for(int i = 0;i<items.size();i++) {
            if(items.get(i).getRating() != 0) {
                int roundedPrice =  (int) Math.round(items.get(i).getPrice());
                discountOnProductSum = discountOnProductSum + roundedPrice;
                Log.e("discountOnProductSum", "==>> " + discountOnProductSum);

            }
        }
        // calculate total discount
        totalDiscount = (Double.valueOf(discountOnProductSum) + discount);
        Log.e("discount222", "==>> " + totalDiscount);
        // When button is clicked create a single page payment method params object
        payButton.setOnClickListener((View view) -> {
            // The Stripe card widget returns null here while the card input is incomplete or
            // invalid; in that case the tap only logs the analytics events.
            PaymentMethodCreateParams params = cardWidget.getPaymentMethodCreateParams();
            //tracking event : btn_placeorder
            Bundle bundle = new Bundle();
            String value = "clicked btn placeorder";
            bundle.putString("btn_placeorder",value);
            firebaseAnalytics.logEvent("btn_placeorder", bundle);
            AppsFlyerTracker.trackCustomEvent(this,"btn_placeorder",value);

            // Both card params and an initialized stripe are required. The loader dialog is
            // created only after this check, so the code that later dismisses it assumes this
            // branch ran.
            if (params != null && stripe != null) {
                pd = new Dialog(CheckoutActivity.this);
                pd.setContentView(R.layout.dialog);
                pd.setCanceledOnTouchOutside(false);

                ImageView loaderImage = pd.findViewById(R.id.dialog_image);
                Glide.with(CheckoutActivity.this).asGif().load(R.raw.small_loader).into(loaderImage);
                pd.show();
                // The network is checked again at tap time. When offline, the loader is dismissed
                // at once, the banner is shown and a CheckoutHider is posted to run after 3000 ms.
                if (NetworkUtils.isNetworkAvailable(Objects.requireNonNull(getApplicationContext()))) {
                    // Pairs the card details with the client secret of the current payment intent;
                    // the result comes back through onActivityResult.
                    ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                            .createWithPaymentMethodCreateParams(params, paymentIntentClientSecret);
                    // The payment info event is logged as a success before confirmation, whatever
                    // the outcome turns out to be.
                    logAddPaymentInfo(true);
                    stripe.confirmPayment(this, confirmParams);
                    internetLayout.setVisibility(View.GONE);
                }else {
                    pd.dismiss();
                    internetLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new CheckoutHider(this), 3000);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Asks the backend for a payment intent for the current total. The call is asynchronous:
     * StripeConfigCallback receives the answer on an OkHttp worker thread.
     */
    public final void createPaymentIntent() {
        double amount1 = Double.parseDouble(total);
        // Converts the dollar total to whole cents, rounding to the nearest cent; "10.5" gives
        // 1050 and "19.99" gives 1998.999… which rounds to 1999.
        long amount = Math.round(amount1*100);

        final MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        final JSONObject json = new JSONObject();
        try {
            // Currency and address country are fixed values that do not depend on the country
            // extra. A JSONException here is only printed, and the keys added so far are still
            // sent.
            json.put("currency", "SGD");
            json.put("amount", amount);
            json.put("name",firstName + " " + lastName);
            JSONObject address2 = new JSONObject();
            address2.put("line1", address);
            address2.put("postal_code", zip);
            address2.put("country", "SG");
            json.put("address", address2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postBodyString = json.toString();
        Log.e("json", postBodyString);
        RequestBody postBody = RequestBody.create(mediaType, postBodyString);

        // enqueue below returns at once, so this method finishes before the intent exists.
        Request request = new Request.Builder()
                .url("https://backend.example/shopify/api/stripe/validate?data=stripe_api")
                .header("Accept" , "application/json")
                .header("Content-Type" , "application/json")
                .header("token" , "YOUR_API_TOKEN")
                .post(postBody)
                .build();

        // The callback holds the activity through a WeakReference, so it skips its work if the
        // activity has been garbage collected by the time the reply arrives.
        httpClient.newCall(request)
                .enqueue(new StripeConfigCallback(this));

    }

    /**
     * Posts the saved prescription JSON from PrefsHelper.getPres with order_id added, then opens
     * the thank-you page whether the post succeeds or fails. If the saved prescription is not
     * valid JSON, the exception is printed, nothing is sent and the user stays on this screen.
     */
    public void updateLensDetails(String orderId, String orderNumber) {
        try {
            String json = PrefsHelper.getPres(this);
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("order_id", orderId);
            String requestBody = jsonObject.toString();
            Log.e("checkJSON", requestBody);
            com.android.volley.Request<String> stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://backend.example/shopify/api/order/update/lens/detail?data=lens_power_update_api", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    Log.e("volleyresponse", response);
                    // A reply that is not a JSON object throws here, which skips both the toast
                    // and the navigation.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(getApplicationContext(), "Prescription updated successfully", Toast.LENGTH_SHORT).show();
                        openThankYouPage(orderId,orderNumber);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.e("error", "" + error.getMessage());
                    Toast.makeText(getApplicationContext(), "Could not send the prescription", Toast.LENGTH_SHORT).show();
                    openThankYouPage(orderId,orderNumber);

                }
            }) {
                @Override
                public void deliverResponse(String response) {
                    // Logs the raw reply before passing it on to the listener.
                    Log.e("ree", " " + response);
                    super.deliverResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Content-Type", "application/json");
                    params.put("token", "YOUR_API_TOKEN");
                    return params;
                }

                @Override
                public byte[] getBody() {
                    try {
                        // requestBody comes from JSONObject.toString and is never null here, so
                        // the body is always the UTF-8 JSON.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Zero initial timeout, one retry and a backoff multiplier of 1, so a retry keeps the
            // same timeout as the first try.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
            RequestManager.getInstance(CheckoutActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved prescription image as a multipart upload tied to the order id. The image is
     * stored base64-encoded in preferences and decoded to a Bitmap first. Success and failure both
     * end on the thank-you page.
     */
    public final void uploadPrescriptionFile(String orderId , String orderNumber) {

        Bitmap presImageBitmap = AppUtils.decodeBase64Bitmap(PrefsHelper.getPresImage(this));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        presImageBitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);

        MultipartRequest multipartRequest = new MultipartRequest(com.android.volley.Request.Method.POST, "https://backend.example/shopify/api/order/update/lens/detail?data=lens_power_update_api", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Log.e("editpres", new String(response.data));
                Toast.makeText(getApplicationContext(), "Prescription updated successfully", Toast.LENGTH_SHORT).show();

                openThankYouPage(orderId,orderNumber);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", " " + error.toString());
                Toast.makeText(getApplicationContext(), "Could not send the prescription", Toast.LENGTH_SHORT).show();
                openThankYouPage(orderId,orderNumber);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "file");
                params.put("order_id", orderId);
                params.put("token", "YOUR_API_TOKEN");
                return params;
            }

            @Override
            public Map<String, MultipartRequest.MultipartFile> getFileParams() {
                Map<String, MultipartRequest.MultipartFile> params = new HashMap<>();
                // The file part is encoded again by bitmapToJpegBytes at JPEG quality 50 each time
                // getFileParams is called.
                params.put("file", new MultipartRequest.MultipartFile("pres.jpg", bitmapToJpegBytes(presImageBitmap))); // byte[]
                return params;
            }
        };

        RequestManager.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Copies the order ids and the checkout summary fields into extras for ThankYouPage, then
     * finishes this activity. Because of that, going back from the thank-you page does not return
     * here, and onBackPressed, with its abandoned-cart post, is not triggered.
     */
    public final void openThankYouPage(String orderId, String orderNumber) {
        Intent intent = new Intent(getApplicationContext(), ThankYouPage.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("order_number", orderNumber);
        intent.putExtra("total", total);
        intent.putExtra("discountamount", discountAmount);
        intent.putExtra("discountcode", discountCode);
        intent.putExtra("subtotal", subtotal);
        intent.putExtra("firstname", firstName);
        intent.putExtra("lastname", lastName);
        intent.putExtra("address1", address);
        intent.putExtra("country", country);
        intent.putExtra("zip", zip);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the cart as abandoned: the email, a random id, the total, one line per cart item with
     * product id, quantity and title, and the shipping details. The reply is only logged.
     */
    public void sendAbandonedCart() {
        double double_total = Double.parseDouble(total);
        // A new random id comes from AppUtils.randomInRange on every call, so each report carries
        // its own id.
        String cartId = Integer.valueOf(AppUtils.randomInRange(0,9999999)).toString();
        try {
            Volley.newRequestQueue(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            jsonObject.put("id", cartId);
            jsonObject.put("total_price", double_total);
            JSONArray lineItemsArray = new JSONArray();
            for(int i =0;i<items.size();i++) {
                JSONObject itemObject = new JSONObject();
                // getCategory is decoded as base64 (NO_WRAP) and split on '/'. The fifth segment
                // (index 4) becomes product_id, so the decoded text needs at least five segments;
                // otherwise an ArrayIndexOutOfBoundsException leaves this method, which catches
                // only JSONException.
                String itemCode = items.get(i).getCategory();// product gid
                byte[] data = Base64.decode(itemCode, Base64.NO_WRAP);
                String productGid = new String(data);
                String parts[] = productGid.split("/");
                String productId = parts[4];
                Integer quantity = items.get(i).refreshQuantity();
                Log.e("quantity"," "+quantity);

                itemObject.put("product_id", productId.trim());
                itemObject.put("quantity", quantity);
                itemObject.put("title", items.get(i).getCode());
                lineItemsArray.put(itemObject);
                // line_items is put again with the same array on each pass, so after the loop it
                // holds every line; with an empty cart the key is absent.
                jsonObject.put("line_items", lineItemsArray);

            }
            JSONObject shippingUserObject = new JSONObject();
            shippingUserObject.put("first_name", firstName);
            shippingUserObject.put("last_name", lastName);
            shippingUserObject.put("address1", address);
            shippingUserObject.put("phone", phone);
            shippingUserObject.put("city", city);
            shippingUserObject.put("province", "");
            shippingUserObject.put("country", country);
            shippingUserObject.put("zip", zip);
            jsonObject.put("shipping_address", shippingUserObject);


            JSONObject billingUserObject = new JSONObject();
            billingUserObject.put("first_name", "");
            billingUserObject.put("last_name", "");
            billingUserObject.put("address1","");
            billingUserObject.put("phone", "");
            billingUserObject.put("city", "");
            billingUserObject.put("province", "");
            billingUserObject.put("country", "" );
            billingUserObject.put("zip", "");
            jsonObject.put("billing_address", "");

            final String requestBody = jsonObject.toString();
            Log.e("json",jsonObject.toString());
            // checking request for cart
            com.android.volley.Request<String> stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://backend.example/shopify/api/abandoncart/detail?data=abndon_cart_api", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    Log.e("volleyresponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.e("error", "" + error.getMessage());

                }
            }) {
                @Override
                public void deliverResponse(String response) {
                    Log.e("ree", " " + response);
                    super.deliverResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Content-Type", "application/json");
                    params.put("token", "YOUR_API_TOKEN");
                    return params;
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {

                    return super.parseNetworkResponse(response);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
            RequestManager.getInstance(CheckoutActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the order once Stripe reports success. The order carries contact details, a
     * paid status, SGD currency, line items, discount codes, a zero-price shipping line, one sale
     * transaction holding the payment intent id, and matching shipping and billing addresses. The
     * backend reply chooses between the prescription steps and ErrorActivity.
     */
    public void placeOrder() {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject orderObject = new JSONObject();
            orderObject.put("email", email);
            orderObject.put("phone", phone);
            orderObject.put("payment_gateway_names", "Stripe");
            orderObject.put("financial_status", "paid");
            orderObject.put("currency", "SGD");
            orderObject.put("total_discount",totalDiscount);

            JSONArray lineItemsArray = new JSONArray();
            for(int i =0;i<items.size();i++) {
                JSONObject itemObject = new JSONObject();
                // getSku is decoded from base64 and split on '/'. Index 4 is sent as variant_id,
                // so fewer than five segments throws ArrayIndexOutOfBoundsException, which the
                // JSONException handler does not catch.
                String itemCode = items.get(i).getSku();// variant gid
                byte[] data = Base64.decode(itemCode, Base64.NO_WRAP);
                String variantGid = new String(data);
                String parts[] = variantGid.split("/");
                String variantId = parts[4];
                // Items with a non-zero getRating() also send getFootnote() as their line
                // total_discount; other items send only variant and quantity.
                if(items.get(i).getRating() != 0) {
                    Integer quantity = items.get(i).refreshQuantity();
                    itemObject.put("variant_id", variantId.trim());
                    itemObject.put("quantity", quantity);
                    itemObject.put("total_discount", items.get(i).getFootnote());
                    lineItemsArray.put(itemObject);
                }else {
                    Integer quantity = items.get(i).refreshQuantity();
                    itemObject.put("variant_id", variantId.trim());
                    itemObject.put("quantity", quantity);
                    lineItemsArray.put(itemObject);
                }
                // adding custom discount item

                if(items.get(i).getNote() .trim().length() > 0) {
                    if(items.get(i).getRating() != 0) {
                        Double total_discount = (Double.valueOf(items.get(i).getSubtitle()) - Double.valueOf(items.get(i).getFootnote()));
                        JSONObject customItem = new JSONObject();
                        customItem.put("variant_id", items.get(i).getNote());
                        customItem.put("quantity", 1);
                        customItem.put("total_discount", total_discount);
                        lineItemsArray.put(customItem);
                    }else {
                        JSONObject customItem = new JSONObject();
                        customItem.put("variant_id", items.get(i).getNote());
                        customItem.put("quantity", 1);
                        lineItemsArray.put(customItem);
                    }
                }
                // Put again on each pass with the same growing array, as in sendAbandonedCart; an
                // empty cart leaves line_items out.
                orderObject.put("line_items", lineItemsArray);

            }
            if(discountAmount == null || discountAmount.trim().length() == 0) {
                discountAmount = "0";
            }
            if(discountCode == null ||  discountCode.trim().length() == 0) {
                discountCode = " ";
            }
            // The checks below replace discountCode using only discount and discountOnProductSum,
            // and later checks win. Only a product sum gives "0FF50"; only discount gives the
            // stored discount_code in upper case; both give the two joined by " + "; both zero
            // give an empty code.
            if(discountOnProductSum > 0) {
                discountCode = "0FF50";
            }
            if(discount > 0){
                discountCode = PrefsStore.getString("discount_code",this).toUpperCase();
            }
            if(discount > 0 && discountOnProductSum > 0){
                discountCode = "0FF50" +" + "+ PrefsStore.getString("discount_code",this).toUpperCase();
            }
            if(discount == 0 && discountOnProductSum == 0){
                discountCode = "";
            }
            // With a positive totalDiscount and a non-blank code, the combined totalDiscount is
            // sent as a fixed amount. Otherwise the raw discountAmount string is sent, so an order
            // with no discounts sends code "" with amount "0".
            if(totalDiscount > 0 && discountCode.trim().length() > 0) {
                JSONArray discountArray = new JSONArray();
                JSONObject discountObj  = new JSONObject();
                discountObj.put("code",discountCode);
                discountObj.put("amount",totalDiscount);
                discountObj.put("type","fixed_amount");
                discountArray.put(discountObj);
                orderObject.put("discount_codes", discountArray);
            } else {
                JSONArray discountArray = new JSONArray();
                JSONObject discountObj  = new JSONObject();
                discountObj.put("code",discountCode);
                discountObj.put("amount",discountAmount);
                discountObj.put("type","fixed_amount");
                discountArray.put(discountObj);
                orderObject.put("discount_codes", discountArray);
            }

            JSONArray shippingLines = new JSONArray();
            JSONObject shippingObject = new JSONObject();
            // Shipping is always a single line priced 0.0.
            shippingObject.put("price",Double.parseDouble("0.0"));
            shippingObject.put("title","shipping charge");
            shippingLines.put(shippingObject);
            orderObject.put("shipping_lines", shippingLines);




            JSONArray transactionArray = new JSONArray();
            JSONObject transaction = new JSONObject();
            transaction.put("kind", "sale");
            // The transaction amount is the full total from the intent, and its authorization is
            // the id of the succeeded payment intent.
            double amount = Double.parseDouble(total);
            transaction.put("authorization", paymentIntentId);
            transaction.put("status", "success");
            transaction.put("amount", amount);
            transaction.put("gateway", "Stripe");
            transactionArray.put(transaction);
            orderObject.put("transactions",transactionArray );


            JSONObject shippingUserObject = new JSONObject();
            shippingUserObject.put("first_name", firstName);
            shippingUserObject.put("last_name", lastName);
            shippingUserObject.put("address1", address);
            shippingUserObject.put("phone", phone);
            // City and province are fixed to "." in both addresses; the other address fields
            // repeat the shipping details.
            shippingUserObject.put("city", ".");
            shippingUserObject.put("province", ".");
            shippingUserObject.put("country", country);
            shippingUserObject.put("zip", zip);
            orderObject.put("shipping_address", shippingUserObject);


            JSONObject billingUserObject = new JSONObject();
            billingUserObject.put("first_name", firstName);
            billingUserObject.put("last_name", lastName);
            billingUserObject.put("address1", address);
            billingUserObject.put("phone", phone);
            billingUserObject.put("city", ".");
            billingUserObject.put("province", ".");
            billingUserObject.put("country", country);
            billingUserObject.put("zip", zip);
            orderObject.put("billing_address", billingUserObject);

            jsonObject.put("order", orderObject);
            Log.e("checkJSON", jsonObject.toString());
            final String requestBody = jsonObject.toString();
            // checking request for cart
            com.android.volley.Request<String> stringRequest = new StringRequest(com.android.volley.Request.Method.POST, AppUrls.cartDetailUrl+cartQuery, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    if (pd != null)
                        pd.dismiss();
                    Log.e("volleyresponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        // Only the exact message "Order successfull", after trimming, counts as
                        // success; any other message opens ErrorActivity and finishes this screen.
                        // A missing message or data key throws JSONException, which dismisses the
                        // loader and leaves the user here.
                        if (message != null && message.trim().equals("Order successfull")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_place_successfull", "Order successfull");
                            firebaseAnalytics.logEvent("order_place_successfull", bundle);
                            AppsFlyerTracker.trackCustomEvent(CheckoutActivity.this,"order_place_successfull","Order successfull");

                            JSONObject data = jsonObject.getJSONObject("data");
                            String orderId = data.getString("order_id");
                            String orderNumber = data.getString("order_number");

                            // Clearing the stored discount_code means a later placeOrder with a
                            // positive discount reads an empty code from preferences.
                            PrefsStore.saveString("discount_code","",getApplicationContext());
                            // The logged purchase value is rounded to whole dollars, so "19.6"
                            // logs 20. The local BigDecimal named total hides the String field
                            // only inside this block.
                            int totalTmp = (int) Math.round(Double.valueOf(total));
                            BigDecimal total =  BigDecimal.valueOf(Long.parseLong(String.valueOf(totalTmp)));

                            Bundle purchaseParameters = new Bundle();
                            purchaseParameters.putString("ordernumber",orderNumber);
                            purchaseParameters.putString("discountcode",discountCode);
                            MainActivity.appEventsLogger.logPurchase(total, Currency.getInstance("SGD"), purchaseParameters);

                            // Picks the follow-up by prescription type. MANUAL posts the saved
                            // prescription JSON, and FILE uploads the saved image. Any other type
                            // posts the JSON when one is saved, and otherwise goes straight to the
                            // thank-you page.
                            String givenTreatment = PrefsHelper.getPresType(CheckoutActivity.this);
                            if (givenTreatment.equalsIgnoreCase("MANUAL")) {
                                submitLensDetailsForActivity(CheckoutActivity.this,orderId,orderNumber);
                            } else if (givenTreatment.equalsIgnoreCase("FILE")) {
                                uploadPrescriptionForActivity(CheckoutActivity.this, orderId, orderNumber);
                            } else if (PrefsHelper.getPres(CheckoutActivity.this).isEmpty()) {
                                openThankYouPage(orderId, orderNumber);
                            } else {
                                updateLensDetails(orderId,orderNumber);
                            }

                        } else {
                            Intent intent = new Intent(CheckoutActivity.this, ErrorActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.e("error", "" + error.getMessage());
                    // Any Volley error dismisses the loader and replaces this screen with
                    // ErrorActivity.
                    pd.dismiss();
                    Intent intent = new Intent(CheckoutActivity.this, ErrorActivity.class);
                    startActivity(intent);
                    finish();

                }
            }) {
                @Override
                public void deliverResponse(String response) {
                    Log.e("ree", " " + response);
                    super.deliverResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Content-Type", "application/json");
                    params.put("token", "YOUR_API_TOKEN");
                    return params;
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {

                    return super.parseNetworkResponse(response);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
            RequestManager.getInstance(CheckoutActivity.this).addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException while building the order only dismisses the loader; no request is
            // sent.
            pd.dismiss();
        }
    }
    /**
     * Encodes the bitmap at JPEG quality 50 into a new byte array for the multipart file part.
     */
    public byte[] bitmapToJpegBytes(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        return bos.toByteArray();
    }

    /**
     * Receives the outcome of the Stripe confirmation. It checks the weakly held activity first,
     * but as an inner class it also reaches pd, paymentIntentId and placeOrder of the enclosing
     * activity directly.
     */
    public final class PaymentResultCallback implements ApiResultCallback<PaymentIntentResult> {

        public final WeakReference<CheckoutActivity> activityRef;

        public PaymentResultCallback(@NonNull CheckoutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            final PaymentIntent paymentIntent = result.getIntent();
            final StripeIntent.Status status = paymentIntent.getStatus();

            // Only Succeeded and RequiresPaymentMethod are handled; any other status leaves the
            // loader showing and does nothing more.
            if (status == StripeIntent.Status.Succeeded) {
                // Payment completed successfully
                paymentIntentId = paymentIntent.getId();
                // The id must be stored before placeOrder, which writes it into the transaction's
                // authorization.
                placeOrder();
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed
                pd.dismiss();
                // A new payment intent is requested before the alert, so the next tap confirms
                // with a fresh client secret. requireNonNull expects Stripe to supply a last
                // payment error for this status.
                retryPaymentIntent(CheckoutActivity.this);
                showPaymentAlertForActivity(activity,"Payment Failed",Objects.requireNonNull(paymentIntent.getLastPaymentError()).getMessage(),true);
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null){
                return;
            }

            // Payment request failed – allow retrying
            pd.dismiss();
            // An SDK error is handled like a declined card: a fresh intent is requested and the
            // exception message is shown.
            retryPaymentIntent(CheckoutActivity.this);
            showPaymentAlertForActivity(activity,"Oops",e.getMessage(),true);
        }
        
    }

    /**
     * The static forwarders here let the callbacks and listeners call instance methods on a given
     * activity; each one only delegates.
     */
    public static void retryPaymentIntent(CheckoutActivity checkoutActivity) {
        checkoutActivity.createPaymentIntent();
    }

    public static void submitLensDetailsForActivity(CheckoutActivity checkoutActivity, String orderId, String orderNumber) {
        checkoutActivity.updateLensDetailsAsync(orderId,orderNumber);
    }

    public static void uploadPrescriptionForActivity(CheckoutActivity checkoutActivity, String orderId, String orderNumber) {
        checkoutActivity.uploadPrescriptionFile(orderId, orderNumber);
    }

    public static void redirectToThankYou(CheckoutActivity checkoutActivity, String orderId, String orderNumber) {
        checkoutActivity.openThankYouPage(orderId, orderNumber);
    }

    /**
     * Logs fb_mobile_add_payment_info through MainActivity.appEventsLogger, with fb_success set to
     * 1 or 0.
     */
    public void logAddPaymentInfo(boolean isSuccess) {
        Bundle params = new Bundle();
        params.putInt("fb_success", (isSuccess ? 1 : 0));
        MainActivity.appEventsLogger.logEvent("fb_mobile_add_payment_info", params);
    }
    public static void showPaymentAlertForActivity(CheckoutActivity activity,String title, String message,boolean flag) {
        activity.showPaymentAlert(title,message,flag);
    }

    /**
     * Handles the payment intent reply on an OkHttp worker thread. Toasts are posted to the UI
     * thread, while a successful body is parsed on the worker thread itself.
     */
    public static final class StripeConfigCallback implements Callback {
        public final WeakReference<CheckoutActivity> activityRef;

        public StripeConfigCallback(@NonNull CheckoutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull final IOException e) {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(() ->
                    Toast.makeText(activity, "Error: " + e.toString(), Toast.LENGTH_LONG).show()
            );
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // A non-success HTTP status only shows a toast with the response summary; stripe stays
            // null, so the pay button keeps doing nothing.
            if (!response.isSuccessful()) {
                activity.runOnUiThread(() ->
                        Toast.makeText(activity, "Error: " + response.toString(), Toast.LENGTH_LONG).show()
                );
            } else {
                handleStripeConfigResponse(activity, response);
            }
        }
    }

    public static void handleStripeConfigResponse(CheckoutActivity checkoutActivity, Response response) throws IOException {
        checkoutActivity.parseStripeConfig(response);
    }


    /**
     * Both branches close the dialog when Ok is tapped; flag only chooses between an empty
     * listener and none.
     */
    public final void showPaymentAlert(String title, String message, boolean flag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        if(flag) {
            builder.setPositiveButton("Ok", (dialog , which) -> {

            });
        }else {
            builder.setPositiveButton("Ok", null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Reads the body once, since an OkHttp body can be consumed only once, and parses it as a flat
     * string map. publishableKey must be present or requireNonNull throws on the worker thread; a
     * missing client_secret just leaves the secret null.
     */
    public final void parseStripeConfig(Response response) throws IOException {
        final String responseData = response.body().string();

        Map<String, String> responseMap = new Gson().fromJson(responseData,
                new TypeToken<Map<String, String>>() {}.getType());

        final String publishableKey = responseMap.get("publishableKey");
        paymentIntentClientSecret = responseMap.get("client_secret");

        // Configure the SDK with your Stripe publishable key so that it can make requests to the Stripe API
        stripe = new Stripe(getApplicationContext(), Objects.requireNonNull(publishableKey));
    }

    /**
     * Sends the same request as updateLensDetails and is reached from the MANUAL prescription
     * branch. It navigates through redirectToThankYou rather than calling openThankYouPage
     * directly, with the same effect.
     */
    public final void updateLensDetailsAsync(String orderId,String orderNumber) {
            try {
                String json = PrefsHelper.getPres(this);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("order_id", orderId);
                String requestBody = jsonObject.toString();
                Log.e("checkJSON", requestBody);
                com.android.volley.Request<String> stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://backend.example/shopify/api/order/update/lens/detail?data=lens_power_update_api", new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("volleyresponse", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(getApplicationContext(), "Prescription updated successfully", Toast.LENGTH_SHORT).show();
                            redirectToThankYou(CheckoutActivity.this,orderId,orderNumber);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.e("error", "" + error.getMessage());
                        Toast.makeText(getApplicationContext(), "Could not send the prescription", Toast.LENGTH_SHORT).show();
                        redirectToThankYou(CheckoutActivity.this,orderId,orderNumber);

                    }
                }) {
                    @Override
                    public void deliverResponse(String response) {
                        Log.e("ree", " " + response);
                        super.deliverResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Accept", "application/json");
                        params.put("Content-Type", "application/json");
                        params.put("token", "YOUR_API_TOKEN");
                        return params;
                    }

                    @Override
                    public byte[] getBody() {
                        try {
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                            return null;
                        }
                    }

                    @Override
                    public com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
                RequestManager.getInstance(CheckoutActivity.this).addToRequestQueue(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

}
