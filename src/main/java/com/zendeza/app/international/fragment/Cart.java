/*
 * Shows the shopping cart read from the local cart database, prices it, checks a discount code
 * against a remote endpoint, switches gold membership on or off and starts checkout. The lifecycle
 * sets things up in order: onAttach takes the host as CartListener, onCreate reads the arguments,
 * onCreateView inflates the binding and caches the views, and onActivityCreated loads the items,
 * fills the adapter, computes totals, submits a starting code and wires every click. State is
 * shared through MainActivity's static gold flags and cart count, and through the string fields
 * subtotal, currentTotal and discountCharge. The discount path reads these, so updateTotals must
 * set subtotal before any code is submitted.
 */
package com.zendeza.app.international.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import app.cart.CartPresenter;
import app.cart.PriceCalculator;
import app.cart.StateListener;
import app.cart.adapter.CartAdapter;
import app.binding.model.ProductDetails;
import app.databinding2.BaseCartBinding;
import app.event.CartRefreshEvent;
import app.home.AppsFlyerTracker;
import app.home.PrefsHelper;
import app.home.PrefsStore;
import app.localdb.CartDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;
import com.zendeza.app.international.activity.LoginActivity;
import com.zendeza.app.international.activity.ShippingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the adapter's callback: CartAdapter reports row changes through onCartChanged,
 * refreshCart and moveToWishlist.
 */
@SuppressWarnings("deprecation")
public class Cart extends BaseFragment implements CartAdapter.CartListener {

    /**
     * Static, so it is shared by every instance; it is true from onResume until onPause.
     */
    public static boolean isResumed;
    public BaseCartBinding binding;
    /**
     * Gets a copy of the loaded items each time onActivityCreated runs.
     */
    public List<ProductDetails> allCartItems = new ArrayList<>();
    public RequestQueue requestQueue;
    public Context appContext;
    public RecyclerView recyclerView;
    public TextView itemCountText;
    public TextView totalText;
    public TextView discountAmountText;
    public TextView subtotalText;
    public LinearLayout checkoutButton;
    public LinearLayout emptyBagLayout;
    public LinearLayout discountRemoveLayout;
    public LinearLayout itemsSectionLayout;
    public LinearLayout bottomBarLayout;
    public LinearLayout goldBannerLayout;
    public LinearLayout goldOffButton;
    public LinearLayout nonGoldLayout;
    public LinearLayout loginPromptLayout;
    public LinearLayout prescriptionButtonLayout;
    public LinearLayout prescriptionLayout;
    public LinearLayout checkLayout;
    public LinearLayout goldPriceLayout;
    public LinearLayout goldPromoLayout;
    public TextView helpText;
    public CardView seeProductCard;
    public CardView goldCard;
    public TextView loginText;
    public CartAdapter cartAdapter;
    public CartListener cartListener;
    public TextView discountMessageText;
    public EditText discountCodeField;
    public Button applyButton;
    public TextView discountLabelText;
    /**
     * The same list object is passed to the adapter and read by the count, visibility, totals and
     * eligibility methods.
     */
    public List<ProductDetails> cartItems;
    /**
     * updateTotals does not use this field; it builds its own local presenter with the same name.
     */
    public CartPresenter priceCalculator;
    public FirebaseAnalytics firebaseAnalytics;
    public CartDatabase cartManager;
    public View rootView;
    /**
     * Set by the refresh event; once true, updateCartCount stops invalidating the options menu for
     * this instance.
     */
    public boolean needsRefresh;
    public String userEmail = "";
    /**
     * Working total after a discount; it is reset to subtotal before each discount is applied or
     * removed.
     */
    public String currentTotal = "";
    /**
     * Raw discount string from the last successful response, and the value sent to checkout as
     * discount_amount.
     */
    public String discountCharge = "";
    /**
     * Undiscounted amount written by updateTotals; stays empty for an empty cart, because
     * updateTotals runs only when items exist.
     */
    public String subtotal = "";
    public String discountCode = "";
    public String collectionTitle = "";
    /**
     * Written only by updateGwpEligibility; read to pick the starting code and to block a manual
     * GWPVCS entry.
     */
    public boolean gwpApplicable = false;
    public CardView callCard;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Depends on rootView and the cached views from onCreateView, so it must run after that
        // method.
        super.onActivityCreated(savedInstanceState);
        recyclerView = rootView.findViewById(R.id.bag_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        String logintext = getResources().getString(R.string.login);
        loginText.setText(Html.fromHtml(logintext));
        if (String.valueOf(PrefsStore.getBoolean("gold", getActivity())).trim().length() > 0) {
            MainActivity.goldFlag = PrefsStore.getBoolean("gold", getActivity());
        } else {
            MainActivity.goldFlag = false;
        }
        // A pending gold membership counts as gold here and hides both gold banners.
        if (MainActivity.goldPendingFlag) {
            MainActivity.goldFlag = true;
            goldBannerLayout.setVisibility(View.GONE);
            nonGoldLayout.setVisibility(View.GONE);
        }

        if (!MainActivity.goldPendingFlag && MainActivity.goldFlag) {
            goldBannerLayout.setVisibility(View.GONE);
        }

        priceCalculator = new CartPresenter(activity);
        cartManager = new CartDatabase(getActivity());
        // Which items are loaded for checkout depends on the gold flag, so the flag must be
        // settled before this call.
        cartItems = cartManager.getItemsForCheckout(MainActivity.goldFlag);
        String userId = PrefsStore.getString("customerid_lenskart", getActivity());
        userEmail = PrefsStore.getString("email_lenskart", getActivity());
        // The login prompt appears only when no customer id is stored and the cart holds at least
        // one item.
        if (userId.trim().length() == 0 && cartItems.size() > 0) {
            loginPromptLayout.setVisibility(View.VISIBLE);
        }
        allCartItems.addAll(cartItems);
        // The adapter gets the binding's total view along with the list and the gold flag.
        cartAdapter = new CartAdapter(cartItems, activity, this, MainActivity.goldFlag, binding.total,
                bindingComponent);
        recyclerView.setAdapter(cartAdapter);
        cartAdapter.notifyDataSetChanged();
        if (cartItems.size() > 0) {
            itemCountText.setVisibility(View.VISIBLE);
            itemsSectionLayout.setVisibility(View.VISIBLE);
        }
        if (!MainActivity.goldFlag) {
            nonGoldLayout.setVisibility(View.VISIBLE);
            goldPriceLayout.setVisibility(View.GONE);
            goldPromoLayout.setVisibility(View.GONE);
        } else {
            if (MainActivity.goldPendingFlag) {
                goldBannerLayout.setVisibility(View.GONE);
            }
            nonGoldLayout.setVisibility(View.GONE);
            // Both branches hide the gold price row; only an even item count also hides the gold
            // promo row.
            if (cartItems.size() % 2 == 0) {
                goldPriceLayout.setVisibility(View.GONE);
                goldPromoLayout.setVisibility(View.GONE);
            } else {
                goldPriceLayout.setVisibility(View.GONE);
            }
        }
        // Count first, then visibility, then prices; the discount calls below depend on subtotal,
        // which updateTotals sets.
        updateCartCount();
        updateCartVisibility();
        // For a non-empty cart, a code is submitted right away: GWPVCS when updateGwpEligibility
        // finds the offer applies, otherwise OFF15. The code is also written into the field so
        // that later gold toggles pass it to the host.
        if (cartItems.size() > 0) {
            updateTotals();
            updateGwpEligibility();
            if (gwpApplicable) {
                discountCodeField.setText("GWPVCS");
                submitDiscountRequest("GWPVCS", subtotal);
            } else {
                discountCodeField.setText("OFF15");
                submitDiscountRequest("OFF15", subtotal);
            }
        }
        // The product and second-pair cards open the same collection id; the sunglass offer opens
        // a different one.
        seeProductCard.setOnClickListener(v -> navigator.showCollectionList("80963928123", "", "", "", "", "", "", false, ""));
        callCard.setOnClickListener(v -> navigator.showCollectionList("80963928123", "", "", "", "", "", "", false, ""));
        binding.offerSunglass.setOnClickListener(v -> navigator.showCollectionList("84240760891", "", "", "", "", "", "", false, ""));
        helpText.setOnClickListener(v -> navigator.showGold());
        // Joining gold saves the flag to prefs and hands the host the current field text so that
        // it can rebuild the cart.
        goldCard.setOnClickListener(v -> {
            goldBannerLayout.setVisibility(View.GONE);
            nonGoldLayout.setVisibility(View.GONE);
            MainActivity.goldFlag = true;
            PrefsStore.saveBoolean("gold", MainActivity.goldFlag, getActivity());
            if (cartItems.size() % 2 != 0)
                goldPriceLayout.setVisibility(View.GONE);
            String discount = discountCodeField.getText().toString();
            cartListener.updateCart(MainActivity.goldFlag, discount);
        });
        // Leaving gold saves false, shows the non-gold layout again and tells the host in the same
        // way.
        goldOffButton.setOnClickListener(v -> {
            MainActivity.goldFlag = false;
            PrefsStore.saveBoolean("gold", MainActivity.goldFlag, getActivity());
            goldBannerLayout.setVisibility(View.GONE);
            nonGoldLayout.setVisibility(View.VISIBLE);
            goldPromoLayout.setVisibility(View.GONE);
            String discount = discountCodeField.getText().toString();
            cartListener.updateCart(MainActivity.goldFlag, discount);
        });
        // The extras name this screen as the login's action fragment, with an empty action id.
        loginText.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("action_fragment", "cart");
            intent.putExtra("action_id", "");
            getActivity().startActivity(intent);
        });
        // The keyboard is hidden before the code is checked, but only when the fragment is
        // attached and some view has focus.
        applyButton.setOnClickListener(v -> {
            String discountCode = discountCodeField.getText().toString();
            InputMethodManager imm;
            if (getActivity() != null) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            // An empty code drops any discount and shows the subtotal again; Double.valueOf needs
            // subtotal to hold a number, which is true only after updateTotals has run.
            if (discountCode.trim().length() == 0) {
                Toast.makeText(getActivity(), "Please enter your code", Toast.LENGTH_SHORT).show();
                currentTotal = subtotal;
                discountLabelText.setText("");
                discountAmountText.setText("");
                subtotalText.setText("$ " + Double.valueOf(currentTotal));
                totalText.setText("$" + Double.valueOf(currentTotal));
                discountRemoveLayout.setVisibility(View.GONE);
                discountMessageText.setText("");
            } else {
                currentTotal = subtotal;
                updateGwpEligibility();
                // GWPVCS is checked here, with no request, when updateGwpEligibility finds the
                // cart does not qualify; every other code goes to the server against the subtotal.
                if (discountCode.trim().equalsIgnoreCase("GWPVCS") && !gwpApplicable) {
                    discountMessageText.setText("GWPVCS applicable on 2 JJ eyeglasses with VC Sunglasses");
                    discountMessageText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    submitDiscountRequest(discountCode.trim(), currentTotal);
                }
            }
            // The analytics event is logged on every tap, whichever branch ran.
            Bundle bundle = new Bundle();
            bundle.putString("cart_discountapply", "clicked cart discountapply");
            firebaseAnalytics.logEvent("cart_discountapply", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "cart_discountapply", "clicked cart discountapply");
        });
        checkoutButton.setOnClickListener(v -> {
            AppsFlyerTracker.trackInitiatedCheckout(getActivity(), cartItems);
            discountCode = discountCodeField.getText().toString();
            // When the message shows the requirement failure text, no code is passed on to
            // checkout.
            if (discountMessageText.getText().equals("Your cart does not meet requirements")) {
                discountCode = "";
            }
            // The subtotal and discount amount go as stored strings, the shipping amount as an
            // empty string.
            Intent intent = new Intent(getActivity(), ShippingActivity.class);
            intent.putExtra("subtotal", subtotal);
            intent.putExtra("shipping", "");
            // All but digits and the decimal point are stripped, so "$120.5" is sent as "120.5".
            intent.putExtra("total", totalText.getText().toString().trim().replaceAll("[^\\d.]", ""));
            intent.putExtra("discount_code", discountCode);
            intent.putExtra("discount_amount", discountCharge);
            startActivity(intent);
            Bundle bundle = new Bundle();
            bundle.putString("cart_btn_checkout", "clicked cart btn checkout");
            firebaseAnalytics.logEvent("cart_btn_checkout", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "cart_btn_checkout", "clicked cart btn checkout");
        });
        if (!MainActivity.goldFlag) {
            enableGoldMode();
        }
        // The heading text also acts as a state flag: the prescription row in updateCartVisibility
        // reacts only when the heading holds the exact submitted text.
        if (!PrefsHelper.getPresImage(getActivity()).isEmpty()) {
            binding.tvHeading.setText("PRESCRIPTION SUBMITTED.\n TAP TO VIEW/EDIT");
        } else {
            binding.tvHeading.setText("EYE PRESCRIPTION WILL BE TAKEN AFTER ORDER IS PLACED.");
        }
        binding.llWhatsupp.setOnClickListener(v -> {
            // setPackage limits the intent to the WhatsApp app; when it is not installed,
            // startActivity throws ActivityNotFoundException, which is caught and shown as a
            // toast.
            String url = "https://api.whatsapp.com/send?phone=+15550100&text=" + "Hey, hi, please can you help me with...";
            Intent i = new Intent(Intent.ACTION_VIEW);
            try {
                i.setData(Uri.parse(url));
                i.setPackage("com.whatsapp");
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "WhatsApp not installed!", Toast.LENGTH_SHORT).show();
            }
            Bundle bundle = new Bundle();
            bundle.putString("cart_whatsappdoubts", "clicked cart whatsappdoubts");
            firebaseAnalytics.logEvent("cart_whatsappdoubts", bundle);
            AppsFlyerTracker.trackCustomEvent(getActivity(), "cart_whatsappdoubts", "clicked cart whatsappdoubts");
        });
    }


    /**
     * The host must implement CartListener or attach fails with a RuntimeException; the host is
     * kept until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        if (!(context instanceof CartListener)) {
            throw new RuntimeException(context.toString() + " must implement update");
        }
        cartListener = (CartListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments overwrite the static gold flag for the whole app; getString returns null for a
        // key that is missing, so discountCode and collectionTitle can become null.
        if (getArguments() != null) {
            MainActivity.goldFlag = getArguments().getBoolean("gold");
            discountCode = getArguments().getString("discount");
            collectionTitle = getArguments().getString("collectionTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.cart, container, false);
        rootView = binding.getRoot();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // The add_to_cart event is logged each time the view is created, including the re-attach
        // done by onMessageEvent.
        firebaseAnalytics.logEvent("add_to_cart", null);
        CleverTapAPI eventTracker = CleverTapAPI.getDefaultInstance(getActivity());
        if (eventTracker != null) {
            eventTracker.pushEvent("add_to_cart");
        }
        checkoutButton = rootView.findViewById(R.id.checkoutbtn);
        checkLayout = rootView.findViewById(R.id.check);
        itemCountText = rootView.findViewById(R.id.items);
        totalText = rootView.findViewById(R.id.total);
        emptyBagLayout = rootView.findViewById(R.id.nobag);
        seeProductCard = rootView.findViewById(R.id.seeproduct);
        // Hidden until onActivityCreated or updateCartVisibility finds items.
        itemCountText.setVisibility(View.GONE);
        goldPromoLayout = binding.goldMember;
        nonGoldLayout = binding.nonGoldmember;
        goldCard = binding.addGold;
        goldBannerLayout = binding.goldLayout;
        goldOffButton = binding.removeGold;
        goldPriceLayout = binding.goldApplied;
        bottomBarLayout = binding.totalLayout;
        loginPromptLayout = binding.login;
        loginText = binding.loginText;
        discountMessageText = binding.discountMessage;
        discountCodeField = binding.discountCode;
        applyButton = binding.discountApply;
        discountLabelText = binding.discountText;
        discountAmountText = binding.discountTotal;
        subtotalText = binding.total1;
        discountRemoveLayout = binding.discountTextLayout;
        itemsSectionLayout = binding.discountLayout;
        prescriptionButtonLayout = binding.presLayout;
        callCard = binding.secondPair;
        helpText = binding.goldlink;
        prescriptionLayout = binding.bottomImagesLayout;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // refreshCart checks for this null, but the gold click handlers and enableGoldMode call
        // the listener without a check.
        cartListener = null;
    }

    // Re-attaches the fragment so the cart view is rebuilt
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartRefreshEvent event) {
        // Detaching and re-attaching tears down and rebuilds the view, so the items are reloaded
        // through the normal lifecycle.
        needsRefresh = true;
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onPause() {
        // The flag is cleared before super so it is already false during the rest of the pause.
        isResumed = false;
        super.onPause();
        if (activity != null) {
            // Unregisters the receiver that onResume registered, keeping each registration paired
            // with one removal.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pushNotification");
        // requireNonNull throws NullPointerException if the fragment has no activity at this
        // point.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).registerReceiver(notificationReceiver, intentFilter);

        // Records the cart as the current action fragment in prefs.
        PrefsHelper.saveString("action_fragment", "cart", activity);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from start to stop, so onMessageEvent is delivered only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("SameParameterValue")
    public final void submitDiscountRequest(String discountCode, String cartSubtotal) {
        // A new request queue is created on each submit instead of reusing the field.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(buildDiscountRequest(discountCode, cartSubtotal));
        // This marks the screen as busy once the request is queued. Both the response and error
        // listeners call hideProgress, so the busy state ends either way.
        stateListener.showProgress(false);
    }

    /**
     * Only logs; it is registered only while the fragment is resumed.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("notification_recieved", "came");
        }
    };

    @Override
    public void onCartChanged() {
        // Called by the adapter when rows change; only the layout visibility is updated here, not
        // the totals.
        updateCartVisibility();
    }

    /**
     * Builds a GET request. The email and code are URI-encoded, while the subtotal is appended as
     * it is. For example, code "off15" with subtotal "120" gives "...&cart_total=120&code=off15".
     */
    public final StringRequest buildDiscountRequest(String discountCode, String cartSubtotal) {
        String url = "https://api.shop.example/shopify/api/verify/discount/code";
        url = url.trim() + "?data=discount_api&email_id=" + Uri.encode(userEmail) + "&cart_total=" + cartSubtotal + "&code=" + Uri.encode(discountCode);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Progress is hidden before parsing, so a JSONException still ends the busy
                    // state.
                    stateListener.hideProgress();
                    JSONObject jObj = new JSONObject(response);
                    Log.e("response", response);
                    // Expects a "data" object holding "message" and "discountcharge"; if either is
                    // missing, JSONException is printed and no view changes.
                    JSONObject data = jObj.getJSONObject("data");
                    String message = data.getString("message");
                    discountCharge = data.getString("discountcharge");
                    discountMessageText.setText(message);
                    discountMessageText.setTextColor(appContext.getResources().getColor(R.color.itextcolor));
                    // A charge of "0" means the code was refused: the message turns red, the field
                    // is cleared, and both totals show the subtotal rounded, so "259.5" shows as
                    // "$ 260" and "$260".
                    if (discountCharge.trim().equals("0") && appContext != null) {
                        discountMessageText.setText(message);
                        discountMessageText.setTextColor(appContext.getResources().getColor(R.color.red));
                        discountCodeField.setText("");
                        currentTotal = subtotal;
                        double subtotalValue = Double.valueOf(subtotal);
                        int roundedSubtotal = (int) Math.round(subtotalValue);
                        discountLabelText.setText("");
                        discountAmountText.setText("");
                        subtotalText.setText("$ " + roundedSubtotal);
                        int roundedTotal = (int) Math.round(subtotalValue);
                        totalText.setText("$" + roundedTotal);
                        discountRemoveLayout.setVisibility(View.GONE);
                    } else {
                        // For an accepted code, the field shows the code in upper case.
                        discountCodeField.setText(discountCode.toUpperCase());
                    }
                    // Any non-empty charge other than "0" shows the remove row, saves the code to
                    // prefs and subtracts the charge from the subtotal.
                    if (discountCharge != null && discountCharge.trim().length() > 0 && !discountCharge.trim().equals("0")) {
                        discountRemoveLayout.setVisibility(View.VISIBLE);
                        PrefsStore.saveString("discount_code", discountCode, appContext);
                        applyDiscountAmount(discountCharge, discountCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only logs and ends progress; the totals and the
                // message stay as they were.
                Log.e("error", "" + error.getMessage());
                stateListener.hideProgress();
            }
        };
        // The override logs each delivered response and adds the Accept and token headers; parsing
        // is left to StringRequest.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            protected void deliverResponse(String response) {
                Log.e("ree", " " + response);
                super.deliverResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // The tag lets the queue cancel this request by tag.
        stringRequest.setTag("categories_page");
        return stringRequest;
    }

    @Override
    public void moveToWishlist(String code, String productId) {
        // Opens the product view for the given product and code, with the stored collection title.
        navigator.showProductView(productId, code, "fasle", false, collectionTitle);
    }

    /**
     * Opens prescription editing with "Cart" as the source; it is called only from the
     * prescription row listener.
     */
    public final void openPrescriptionPage() {
        navigator.showEditPrescription("Cart", null);
    }

    @Override
    public void refreshCart(String message) {
        // The gold flag is a Boolean that may be null, and the host is present only between attach
        // and detach; both must hold before the host is asked to rebuild.
        if (cartListener != null && MainActivity.goldFlag != null) {
            String discount = discountCodeField.getText().toString();
            cartListener.updateCart(MainActivity.goldFlag, discount);
        }

        // When the last item is gone, the count and the discount section are hidden.
        if (cartItems.size() == 0) {
            itemCountText.setVisibility(View.GONE);
            itemsSectionLayout.setVisibility(View.GONE);
        }

    }


    // Counts John Jacobs eyeglasses and looks for a Vincent Chase sunglass to decide the GWP offer
    public final void updateGwpEligibility() {
        // Counts matching eyeglasses and sums their prices, each cut to an int first. A matching
        // sunglass resets the eyeglass count to zero but not the price sum. So for the order
        // eyeglass, eyeglass, sunglass the count ends at 0; for sunglass, eyeglass, eyeglass it
        // ends at 2.
        int jjCount = 0;
        int jJTotal = 0;
        int vcCount = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            double itemPrice = cartItems.get(i).getPrice();
            if (cartItems.get(i).getLink().equalsIgnoreCase("Eyeglasses") && cartItems.get(i).getDescription().contains("John Jacobs")) {
                jJTotal += (int) itemPrice;
                jjCount++;
            }

            if (cartItems.get(i).getLink().equalsIgnoreCase("Sunglasses") && cartItems.get(i).getDescription().contains("Vincent Chase")) {
                jjCount = 0;
                vcCount = 1;
            }
        }

        // The sunglass offer row shows only when the count ends at exactly two.
        if (jjCount == 2)
            binding.layoutAddOfferSunglass.setVisibility(View.VISIBLE);
        else
            binding.layoutAddOfferSunglass.setVisibility(View.GONE);

        // Eligibility needs matching eyeglasses worth at least 250 in total (each price truncated
        // first, so 129.99 + 130.5 counts as 259) plus at least one matching sunglass.
        gwpApplicable = jJTotal >= 250 && vcCount != 0;

    }

    /**
     * Sets which parts of the layout show, based on whether the cart is empty and on the gold
     * flags.
     */
    public void updateCartVisibility() {
        if (cartItems.size() == 0) {
            if (MainActivity.goldFlag) {
                if (MainActivity.goldPendingFlag) {
                    checkLayout.setVisibility(View.GONE);
                    prescriptionLayout.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.GONE);
                    itemCountText.setVisibility(View.GONE);
                    emptyBagLayout.setVisibility(View.VISIBLE);
                    binding.llWhatsupp.setVisibility(View.GONE);
                } else {
                    PrefsHelper.setPresImage(getActivity(), "");
                    emptyBagLayout.setVisibility(View.GONE);
                    binding.llWhatsupp.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    checkLayout.setVisibility(View.VISIBLE);
                    prescriptionLayout.setVisibility(View.VISIBLE);
                    itemCountText.setVisibility(View.VISIBLE);
                }
                prescriptionButtonLayout.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.GONE);
                prescriptionLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
                itemCountText.setVisibility(View.GONE);
                emptyBagLayout.setVisibility(View.VISIBLE);
                binding.llWhatsupp.setVisibility(View.GONE);
            } else {
                bottomBarLayout.setVisibility(View.GONE);
                prescriptionButtonLayout.setVisibility(View.VISIBLE);
                goldBannerLayout.setVisibility(View.GONE);
                emptyBagLayout.setVisibility(View.VISIBLE);
                binding.llWhatsupp.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
                itemCountText.setVisibility(View.GONE);
                prescriptionLayout.setVisibility(View.GONE);
                nonGoldLayout.setVisibility(View.GONE);
            }
        } else {
            // In gold mode with more than two items, the gold price row is hidden.
            if (MainActivity.goldFlag && cartItems.size() > 2) {
                goldPriceLayout.setVisibility(View.GONE);
            }
            emptyBagLayout.setVisibility(View.GONE);
            binding.llWhatsupp.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.VISIBLE);
            itemCountText.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            prescriptionButtonLayout.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each call; it opens prescription editing only when the
        // heading shows the submitted text.
        prescriptionButtonLayout.setOnClickListener(v -> {
            if (binding.tvHeading.getText().toString().equalsIgnoreCase("PRESCRIPTION SUBMITTED.\n TAP TO VIEW/EDIT")) {
                openPrescriptionPage();
                Bundle bundle = new Bundle();
                bundle.putString("cart_pres_stripe", "clicked cart pres stripe");
                firebaseAnalytics.logEvent("cart_pres_stripe", bundle);
                AppsFlyerTracker.trackCustomEvent(getActivity(), "cart_pres_stripe", "clicked cart pres stripe");
            }
        });
    }

    /**
     * Adds up quantities, not rows: two rows with quantities 2 and 1 give a count of 3. The menu
     * is redrawn only while no refresh event has arrived.
     */
    public void updateCartCount() {
        MainActivity.cartCount = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            MainActivity.cartCount += cartItems.get(i).getQuantity();
        }
        if (activity != null && !needsRefresh) {
            activity.invalidateOptionsMenu();
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateTotals() {

        PriceCalculator priceCalculator = new CartPresenter(getActivity());
        // The presenter's int total is saved to prefs as "total", whatever branch runs below.
        PrefsStore.saveString("total", Integer.toString(priceCalculator.calculateTotal(MainActivity.goldFlag)), Objects.requireNonNull(getActivity()));
        // For active gold, the total is the sum of the item prices. Each += on the int converts
        // back to int, so 129.99 then 130.5 gives 129 and then 259. The result is shown as "$259"
        // with no decimals.
        if (MainActivity.goldFlag && !MainActivity.goldPendingFlag) {
            int pricing = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                double itemPrice = cartItems.get(i).getPrice();
                pricing += itemPrice;
            }

            Log.e("pricing1", pricing + "");
            currentTotal = String.valueOf(pricing);
            subtotalText.setText("$" + pricing);
            totalText.setText("$" + pricing);
            subtotal = String.valueOf(pricing);
        } else {
            // Otherwise the presenter's total is used; it is an int widened by Double.toString, so
            // 260 shows as "$260.0", while subtotal holds the string "260".
            currentTotal = String.valueOf(priceCalculator.calculateTotal(MainActivity.goldFlag));
            totalText.setText("$" + Double.toString(priceCalculator.calculateTotal(MainActivity.goldFlag)));
            subtotalText.setText("$ " + Double.toString(priceCalculator.calculateTotal(MainActivity.goldFlag)));
            subtotal = currentTotal;
        }
        String itemCount = String.valueOf(priceCalculator.getItemCount());
    }

    /**
     * Subtracts the charge from the subtotal: subtotal "260" with charge "25.5" gives currentTotal
     * "234.5" and shows "$235" after rounding. A charge of zero or less changes nothing. A
     * non-numeric charge throws NumberFormatException from parseDouble.
     */
    public void applyDiscountAmount(String discountPrice, String discountCode) {
        Double sum = Double.parseDouble(discountPrice);
        if (sum > 0) {
            currentTotal = subtotal;
            double subtotalValue = Double.valueOf(subtotal);
            Double dtotal = Double.valueOf(currentTotal);
            dtotal = dtotal - sum;
            currentTotal = String.valueOf(dtotal);
            discountLabelText.setText("Discount : " + discountCode.toUpperCase());
            discountAmountText.setText("-$ " + discountPrice);
            int roundedSubtotal = (int) Math.round(subtotalValue);
            subtotalText.setText("$ " + roundedSubtotal);
            int roundedTotal = (int) Math.round(dtotal);
            totalText.setText("$" + roundedTotal);
        }
    }

    /**
     * Runs at the end of onActivityCreated whenever gold is off, so after the first setup the flag
     * is always true and saved. The host is then asked to rebuild with the current code.
     */
    public void enableGoldMode() {
        MainActivity.goldFlag = true;
        PrefsStore.saveBoolean("gold", MainActivity.goldFlag, getActivity());
        String discount = discountCodeField.getText().toString();
        cartListener.updateCart(MainActivity.goldFlag, discount);
    }

    /**
     * Implemented by the host activity; it receives the gold flag and the discount field text and
     * rebuilds the cart from them.
     */
    public interface CartListener {
        void updateCart(Boolean goldFlag, String discount);
    }

}
