/*
 * Shows the signed-in customer's profile from saved preferences. On every resume it fetches the
 * orders from the shop server, rebuilds the shared orders list in place and refreshes the adapter
 * that was built around that list. A guest is sent to LoginActivity on first creation and again on
 * tapping the orders entry. Being signed in is judged only by a non-empty customer id in
 * preferences. toOrder turns each server order into the Storefront order that the order screens
 * read.
 */
package com.zendeza.app.international.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.model.OrderDateBinder;
import app.cart.adapter.OrderAdapter;
import app.databinding2.AbstractMyAccountBinding;
import app.home.AppUtils;
import app.home.PrefsHelper;
import app.home.PrefsStore;

import com.android.volley.Request;
import com.shopify.buy3.Storefront;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;
import com.zendeza.app.international.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in customer's account: name, email, shipping address, a link to the saved addresses,
 * and the orders from the shop server. A row opens the order (OrderList), its prescription button
 * the order's prescription. A guest is sent to sign in.
 */
public class MyAccount extends BaseFragment implements OrderAdapter.OrderListener {
    public AbstractMyAccountBinding binding;
    /**
     * Final and handed to the adapter once; the shown code only ever clears and refills it, so the
     * adapter always sees the same list.
     */
    public final ArrayList<OrderDateBinder> orders = new ArrayList<>();
    public OrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.myaccount, container, false);
        binding.orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(getActivity(), orders, this);
        binding.orderRecycler.setAdapter(adapter);
        binding.addressView.setOnClickListener(v -> navigator.showAddressList(customerId()));
        binding.order.setOnClickListener(v -> {
            if (customerId().isEmpty()) {
                signIn();
            }
        });
        // Runs only on first creation; after a configuration change savedInstanceState is
        // non-null, so the login screen is not launched a second time.
        if (savedInstanceState == null && customerId().isEmpty()) {
            signIn();
        }
        return binding.getRoot();
    }

    public String customerId() {
        return PrefsStore.getString("customerid_lenskart", activity);
    }

    public void signIn() {
        // The extras name the account page as the login's action fragment and leave the action id
        // empty.
        startActivity(new Intent(activity, LoginActivity.class).putExtra("action_fragment", "account").putExtra("action_id", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so coming back from LoginActivity after signing in shows the
        // profile and loads the orders.
        boolean signedIn = !customerId().isEmpty();
        binding.addressView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        if (!signedIn) {
            binding.order.setText(R.string.sign_in_for_orders);
            return;
        }
        // Trimmed so that a missing first or last name leaves no stray space; if both are empty,
        // the name is empty.
        binding.name.setText((PrefsHelper.getFirstName(activity) + " " + PrefsHelper.getLastName(activity)).trim());
        binding.email.setText(PrefsStore.getString("email_lenskart", activity));
        binding.address1.setText(PrefsHelper.getAddress(activity));
        binding.pincode.setText(PrefsHelper.getPostalCode(activity));
        // A GET to AddressCreate.API plus the customer id plus "/orders"; the reply's data.orders
        // array becomes the list.
        AddressCreate.request(activity, Request.Method.GET, AddressCreate.API + customerId() + "/orders", null, reply -> {
            try {
                JSONArray list = reply.getJSONObject("data").getJSONArray("orders");
                // Cleared only after the orders array has been found, so a reply without that
                // array leaves the previous rows in place.
                orders.clear();
                for (int i = 0; i < list.length(); i++) {
                    OrderDateBinder binder = new OrderDateBinder();
                    binder.setOrderDate(toOrder(list.getJSONObject(i)));
                    orders.add(binder);
                }
                adapter.notifyDataSetChanged();
                // The plural resource picks its form from the count, which is also the format
                // argument, for example 1 or 3.
                binding.order.setText(getResources().getQuantityString(R.plurals.order_count, orders.size(), orders.size()));
            } catch (JSONException e) {
                // A malformed reply is only logged, and the adapter is not notified in that case.
                e.printStackTrace();
            }
        });
    }

    /** The server's order as the Storefront order the order screens read. */
    public static Storefront.Order toOrder(JSONObject o) throws JSONException {
        // The order id is the base64 of the gid followed by "?key=" and the key, with an empty key
        // when none is sent. order_number must be an integer string, and total_shipping defaults
        // to "0".
        Storefront.Order order = new Storefront.Order(AppUtils.base64Encode(o.getString("gid") + "?key=" + o.optString("key")),
                Integer.valueOf(o.getString("order_number")), o.getString("created_at"), o.getString("total"))
                .setSubtotalPrice(o.getString("subtotal")).setTotalShippingPrice(o.optString("total_shipping", "0"));
        // The shipping address is optional; its name is the first and last name joined and
        // trimmed.
        JSONObject a = o.optJSONObject("shipping_address");
        if (a != null) {
            order.setShippingAddress(new Storefront.MailingAddress((a.optString("first_name") + " " + a.optString("last_name")).trim(),
                    a.optString("address1"), a.optString("address2"), a.optString("city"), a.optString("zip"), a.optString("country")));
        }
        // line_items is required. Each line becomes an edge holding its quantity and a variant
        // built from the variant id, title, price and image, with the line's title as the product
        // name.
        JSONArray lines = o.getJSONArray("line_items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            Storefront.ProductVariant variant = new Storefront.ProductVariant(line.getString("variant_id"), line.optString("variant_title"),
                    line.getString("price"), new Storefront.Image(line.optString("image")))
                    .setProduct(new Storefront.Product(line.getString("title")));
            order.getLineItems().getEdges().add(new Storefront.OrderLineItemEdge(new Storefront.OrderLineItem(line.getInt("quantity"), variant)));
        }
        return order;
    }

    @Override
    public void onOrderOpened(OrderDateBinder binder) {
        navigator.showOrderList(binder);
    }

    @Override
    public void onOrderRemoved(OrderDateBinder binder) {
        // Despite the callback's name, this opens the order's prescription screen.
        navigator.showPrescription(binder);
    }
}
