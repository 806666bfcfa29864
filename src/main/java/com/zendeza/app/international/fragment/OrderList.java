/*
 * Shows one order's details from an OrderDateBinder passed as the "orderlist" argument. onCreate
 * reads that order, onCreateView binds the text and layout views, and onActivityCreated runs after
 * both to fill in the totals, date and shipping address. It also adds one LabelHolder per line
 * item to orderItems, which feeds the RecyclerView's OrderListAdapter. When the order's id string
 * is non-blank and the device is online, it derives a short id from the decoded string and
 * requests discount and fulfillment status. The response listener later updates the discount row
 * and the status text.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.cart.adapter.OrderListAdapter;
import app.binding.model.LabelHolder;
import app.binding.model.OrderDateBinder;
import app.home.NetworkUtils;

import com.android.volley.VolleyError;
import com.zendeza.app.international.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderList extends Fragment {
    /**
     * Order number copied from the argument in onCreate; it stays 0 when no order was passed.
     */
    public int orderId;
    public OrderListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The order read from the arguments; every display step in onActivityCreated is skipped when
     * this is null.
     */
    public OrderDateBinder order;
    public TextView shippingText;
    public TextView subtotalText;
    public TextView totalText;
    public TextView countryText;
    public TextView cityText;
    public TextView pincodeText;
    public TextView address2Text;
    public TextView address1Text;
    public TextView nameText;
    public LinearLayout discountLayout;
    public TextView discountText;
    public LinearLayout internetLayout;
    public TextView orderStatusText;
    /**
     * Rows for the adapter, filled once per line item in onActivityCreated.
     */
    public ArrayList<LabelHolder> orderItems = new ArrayList<>();
    public TextView orderIdText;
    public TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "orderlist" entry leaves order null
        // instead of failing.
        order = (OrderDateBinder) getArguments().getSerializable("orderlist");

        if (order != null) {
            orderId = order.getOrderDate().getOrderNumber();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onActivityCreated and the discount response listener both use the view references below,
        // so these lookups must finish before either runs.
        View v = inflater.inflate(R.layout.youororderlist, container, false);
        String.valueOf(orderId);
        recyclerView = v.findViewById(R.id.orderlist_recycler);
        orderIdText = v.findViewById(R.id.order_id);
        dateText = v.findViewById(R.id.date);
        shippingText = v.findViewById(R.id.shipping);
        subtotalText = v.findViewById(R.id.subtotal);
        totalText = v.findViewById(R.id.total);
        nameText = v.findViewById(R.id.name);
        address1Text = v.findViewById(R.id.address1);
        address2Text = v.findViewById(R.id.address2);
        pincodeText = v.findViewById(R.id.pincode);
        cityText = v.findViewById(R.id.city);
        countryText = v.findViewById(R.id.country);
        discountLayout = v.findViewById(R.id.discount_layout);
        discountText = v.findViewById(R.id.discount);
        internetLayout = v.findViewById(R.id.internet_layout);
        orderStatusText = v.findViewById(R.id.order_status);



        return v;
    }


    /**
     * Writes "Placed on Month day, year" into dateText from the order's processed-at value, which
     * must be a year-month-day date, a "T", then a time. For example, month token "03" and day
     * token "05" give "March 05, " followed by the year. Needs order non-null and dateText already
     * bound by onCreateView.
     */
    public void setPlacedDate() {
        String orderDate = String.valueOf(order.getOrderDate().getProcessedAt());

        // both the date and the time part must be present
        String date = orderDate.split("T")[0];
        try {
            // A value without "T" throws here and falls back like a malformed date part.
            String time = orderDate.split("T")[1];
            // Fewer than three "-" tokens throws and sends control to the catch, which shows the
            // raw date part without the "Placed on" prefix.
            String[] tokens = date.split("-");

            String year = tokens[0];
            String month = tokens[1];
            String day = tokens[2];

            switch (month) {
                case "01":
                    month = "January";
                    break;
                case "02":
                    month = "February";
                    break;
                case "03":
                    month = "March";
                    break;
                case "04":
                    month = "April";
                    break;
                case "05":
                    month = "May";
                    break;
                case "06":
                    month = "June";
                    break;
                case "07":
                    month = "July";
                    break;
                case "08":
                    month = "August";
                    break;
                case "09":
                    month = "September";
                    break;
                case "10":
                    month = "October";
                    break;
                case "11":
                    month = "November";
                    break;
                case "12":
                    month = "December";
                    break;
                // A month token outside "01" to "12" is printed unchanged in place of a month
                // name.
                default:
                    break;
            }

            date = month + " " + day + ", " + year;
            dateText.setText("Placed on " + date);

        } catch (Exception ex) {
            dateText.setText(date);
        }
    }

    /**
     * Builds a new RequestQueue from the current activity on each call and enqueues one discount
     * request; the result arrives later through the listener in createDiscountRequest.
     */
    public final void fetchDiscount(String orderId) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest discountRequest = createDiscountRequest(orderId);
        requestQueue.add(discountRequest);
    }


    public StringRequest createDiscountRequest(final String orderid) {
        // The given id is appended as a path segment, followed by a fixed query parameter.
        StringRequest discountRequest = new StringRequest(Request.Method.GET, "https://cms.shop.example/shopify/api/order/discount/".trim() + orderid + "?data=discount_code_api", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON throws here, and the outer catch only logs it, so no
                    // view changes.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", response);

                    // throws when the status field is missing
                    jsonObject.getString("status");
                    // The data object is required; without it the outer catch logs and no view
                    // changes.
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    try {
                        String fulfillmentOrderStatus = dataObject.getString("fulfillment_status");
                        // Only the exact trimmed values "fulfilled" and "delivered" change the
                        // status text; any other value keeps whatever the layout already shows.
                        if (fulfillmentOrderStatus != null && fulfillmentOrderStatus.trim().equals("fulfilled"))
                            orderStatusText.setText("Dispatch");
                        else if (fulfillmentOrderStatus != null && fulfillmentOrderStatus.trim().equals("delivered"))
                            orderStatusText.setText("Delivered");

                        // Reached only when fulfillment_status was present. A missing
                        // fulfillment_status or amount jumps to the inner catch, which hides the
                        // discount row.
                        String amount = dataObject.getString("amount");
                        discountLayout.setVisibility(View.VISIBLE);
                        discountText.setText("$ " + amount);

                    } catch (JSONException e) {
                        discountLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the discount row and status keep their layout
                // defaults.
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
                // Every discount request sends these two headers.
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("token", "YOUR_API_TOKEN");

                return params;
            }


            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // The tag lets a RequestQueue cancel this request through cancelAll with the same tag.
        discountRequest.setTag("categories_page");

        return discountRequest;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created while orderItems is still empty. Rows are added further down and
        // announced by the notify after the loop.
        adapter = new OrderListAdapter(getActivity(), orderItems, getFragmentManager());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        String link = null;
        if (order != null) {
            totalText.setText("$ " + order.getOrderDate().getTotalPrice());
            setPlacedDate();
            // This id string is the encoded link from which the discount path id is derived.
            link = order.getOrderDate().getId().toString();

            if (link != null && link.trim().length() > 0) {
                // the fifth path segment of the decoded link, cut before "key" and without its last character
                byte[] dataDecode = Base64.decode(link, Base64.DEFAULT);
                String text = new String(dataDecode);
                String[] strArray = text.split("/");
                String desired = strArray[4];
                Log.e("orderids", getResources().getString(R.string.ques) + "");
                // A fifth segment "ABCDkeyXY" splits to "ABCD" here and becomes "ABC" after the
                // next step; a segment without "key" is kept whole before its last character is
                // dropped.
                desired = desired.split("key")[0];
                // An empty segment before "key" throws here.
                desired = desired.substring(0, desired.length() - 1);
                Log.e("orderid", desired + "");

                // This "#" text is replaced by the "Order #" text set after this block.
                orderIdText.setText("#"+order.getOrderDate().getOrderNumber());
                // Online: the discount request is sent and the offline notice is hidden. Offline:
                // the notice shows for 3000 ms, then hides, and no request is retried.
                if (NetworkUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                    fetchDiscount(desired);
                    internetLayout.setVisibility(View.GONE);
                } else {
                    internetLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            internetLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }


            }


            // Prices get a "$ " prefix; calling toString on shipping and subtotal requires both
            // values to be non-null.
            orderIdText.setText("Order #" + order.getOrderDate().getOrderNumber());
            shippingText.setText("$ " + order.getOrderDate().getTotalShippingPrice().toString());
            subtotalText.setText("$ " + order.getOrderDate().getSubtotalPrice().toString());
            // Without a shipping address, the whole address block keeps its layout defaults.
            if (order.getOrderDate().getShippingAddress() != null) {
                nameText.setText(order.getOrderDate().getShippingAddress().getName());
                address1Text.setText(order.getOrderDate().getShippingAddress().getAddress1());
                // A null or blank second address line hides its view instead of showing empty
                // text.
                if (order.getOrderDate().getShippingAddress().getAddress2() == null || order.getOrderDate().getShippingAddress().getAddress2().trim().length() == 0)
                    address2Text.setVisibility(View.GONE);
                else
                    address2Text.setText(order.getOrderDate().getShippingAddress().getAddress2());

                pincodeText.setText(order.getOrderDate().getShippingAddress().getZip());
                cityText.setText(order.getOrderDate().getShippingAddress().getCity());
                countryText.setText(order.getOrderDate().getShippingAddress().getCountry());
            }

            int cnt = 0;

            LabelHolder datum = null;
            // Builds one LabelHolder per line-item edge, in edge order; every row carries the same
            // order number, address, subtotal and total.
            while (cnt < order.getOrderDate().getLineItems().getEdges().size()) {
                datum = new LabelHolder();
                datum.setOrderId(String.valueOf(order.getOrderDate().getOrderNumber()));

                // Title, image source and variant price are filled only when both the variant and
                // its product exist; otherwise those fields stay unset on the row.
                if (order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getVariant() != null) {
                    if (order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getVariant().getProduct() != null) {
                        datum.setTitle(order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getVariant().getProduct().getTitle());
                        // The image source goes into the description field and the price, as text,
                        // into the caption.
                        datum.setDescription(order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getVariant().getImage().getSrc());
                        datum.setCaption(String.valueOf(order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getVariant().getPrice()));
                    }
                }
                datum.setAddress(String.valueOf(order.getOrderDate().getShippingAddress()));
                datum.setSubtotal(String.valueOf(order.getOrderDate().getSubtotalPrice()));
                datum.setTotal(String.valueOf(order.getOrderDate().getTotalPrice()));

                if (order.getOrderDate().getLineItems().getEdges().get(cnt).getNode() != null) {
                    // The quantity, as text, goes into the subtitle.
                    datum.setSubtitle(String.valueOf(order.getOrderDate().getLineItems().getEdges().get(cnt).getNode().getQuantity()));
                }


                orderItems.add(datum);
                ++cnt;
            }
            // Tells the adapter that orderItems has been filled so the rows are drawn.
            adapter.notifyDataSetChanged();
        }
    }


}
