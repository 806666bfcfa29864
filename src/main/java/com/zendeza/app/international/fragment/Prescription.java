/*
 * Shows the lens power values and prescription report image for one order and offers a button to
 * edit them. onCreate reads the order from the "orderlist" argument, keeps its id string as
 * orderKey and puts the order in orderList, and onCreateView binds the views. onActivityCreated
 * derives a short id from orderKey through orderId and, when online, sends a lens detail request.
 * That request's listener fills the six power fields and the report image. The send button hands
 * orderList to the navigator's prescription editor.
 */
package com.zendeza.app.international.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.databinding2.DetailsBaseBinding;
import app.binding.model.OrderDateBinder;
import app.home.NetworkUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.VolleyError;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Prescription extends BaseFragment {

    public View rootView;
    public DetailsBaseBinding binding;
    public OrderDateBinder order;
    /**
     * Holds the latest request; createLensDetailRequest assigns it and fetchLensDetail assigns the
     * same object again.
     */
    public StringRequest lensDetailRequest = null;
    public RequestQueue requestQueue;
    public TextView orderIdText;
    public Button sendButton;
    public TextView rightSphericalText;
    public TextView leftSphericalText;
    public TextView rightCylindricalText;
    public TextView leftCylindricalText;
    public TextView rightAxisText;
    public TextView leftAxisText;
    public ImageView reportImage;
    public TextView placeholderText;
    public LinearLayout internetLayout;
    /**
     * Holds only the order from the arguments, or stays empty when none were passed.
     */
    public ArrayList<OrderDateBinder> orderList = new ArrayList<>();
    /**
     * Empty by default, which makes onActivityCreated skip the id derivation and the network
     * request.
     */
    public String orderKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (OrderDateBinder) getArguments().getSerializable("orderlist");
            // When arguments exist, they must hold a non-null "orderlist" order, since its id is
            // read without a check.
            orderKey = order.getOrderDate().getId().toString();
            orderList.add(order);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.prescription, container, false);
        rootView = binding.getRoot();

        // The binding's generic view names map to lens fields here; for example, tvLabel3 shows
        // right spherical and tvTitle shows left axis, so layout changes must keep this mapping.
        sendButton = binding.btnAction;
        orderIdText = binding.tvDetail3;
        rightSphericalText = binding.tvLabel3;
        leftSphericalText = binding.tvDetail1;
        rightCylindricalText = binding.tvLabel2;
        leftCylindricalText = binding.tvSubtitle;
        rightAxisText = binding.tvLabel1;
        leftAxisText = binding.tvTitle;
        reportImage = binding.ivIcon;
        placeholderText = binding.tvDetail2;
        internetLayout = binding.layoutContainer;


        return rootView;
    }

    /**
     * Each call creates a new RequestQueue from the current activity and enqueues one lens detail
     * request; the result arrives later through the listener.
     */
    public final void fetchLensDetail(String orderId) {
        requestQueue = Volley.newRequestQueue(getActivity());
        lensDetailRequest = createLensDetailRequest(orderId);
        requestQueue.add(lensDetailRequest);

    }

    public final StringRequest createLensDetailRequest(final String orderId) {
        JSONObject jsonObj = new JSONObject();

        // Serializes an empty JSON object, so the body is "{}".
        String requestBody = jsonObj.toString();


        lensDetailRequest = new StringRequest(Request.Method.GET, "https://cms.shop.example/shopify/api/order/send/lens/detail/" + orderId
                + "?data=lens_power_detail_api", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", response);
                    // data, lens_power_detail and all seven keys read below are required; a
                    // missing one throws before any view is updated, and the catch only logs it.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONObject lensPowerDetail = dataObject.getJSONObject("lens_power_detail");

                    String leftSphericalValue = lensPowerDetail.getString("left spherical");
                    String rightSphericalValue = lensPowerDetail.getString("right spherical");
                    String leftCylindricalValue = lensPowerDetail.getString("left cylindrical");
                    String rightCylindricalValue = lensPowerDetail.getString("right cylindrical");
                    String leftAxisValue = lensPowerDetail.getString("left axis");
                    String rightAxisValue = lensPowerDetail.getString("right axis");
                    String prescriptionValue = lensPowerDetail.getString("prescription report");
                    // Each value is shown only when it is non-blank and not the text "null";
                    // otherwise its view keeps its current text.
                    if (leftSphericalValue != null && leftSphericalValue.trim().length() > 0 && !leftSphericalValue.trim().equals("null"))
                        leftSphericalText.setText("" + leftSphericalValue);

                    if (rightSphericalValue != null && rightSphericalValue.trim().length() > 0 && !rightSphericalValue.trim().equals("null"))
                        rightSphericalText.setText("" + rightSphericalValue);

                    if (leftCylindricalValue != null && leftCylindricalValue.trim().length() > 0 && !leftCylindricalValue.trim().equals("null"))
                        leftCylindricalText.setText("" + leftCylindricalValue);

                    if (rightCylindricalValue != null && rightCylindricalValue.trim().length() > 0 && !rightCylindricalValue.trim().equals("null"))
                        rightCylindricalText.setText("" + rightCylindricalValue);

                    if (leftAxisValue != null && leftAxisValue.trim().length() > 0 && !leftAxisValue.trim().equals("null"))
                        leftAxisText.setText("" + leftAxisValue);

                    if (rightAxisValue != null && rightAxisValue.trim().length() > 0 && !rightAxisValue.trim().equals("null"))
                        rightAxisText.setText("" + rightAxisValue);


                    // A usable report URL hides the placeholder and loads the image; without one,
                    // the image is hidden and the placeholder shown.
                    if (prescriptionValue != null && prescriptionValue.trim().length() > 0 && !prescriptionValue.trim().equals("null")) {
                        // If the fragment is detached when the response arrives, the report views
                        // are left as they were.
                        if (getActivity() != null) {
                            placeholderText.setVisibility(View.GONE);
                            reportImage.setVisibility(View.VISIBLE);
                            RequestCreator requestCreator = Picasso.with(getActivity()).load(prescriptionValue);
                            // Skips reading from and writing to Picasso's memory cache and skips
                            // the disk cache when loading, so each load fetches the report image
                            // again.
                            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                            requestCreator.into(reportImage);

                        }

                    } else {
                        reportImage.setVisibility(View.GONE);
                        placeholderText.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving every field at its layout default.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public void deliverResponse(String response) {
                Log.e("ree", " " + response);
                super.deliverResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Each lens detail request sends these two headers.
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("token", "YOUR_API_TOKEN");

                return params;
            }


            @Override
            public byte[] getBody() {
                try {
                    // Encodes the "{}" body as UTF-8, matching the JSON content type declared
                    // below.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        return lensDetailRequest;

    }

    /** The order's id in the lens detail paths, derived from its encoded link (orderKey). */
    public static String orderId(String orderKey) {
        // the fifth path segment of the decoded link, cut before "key" and without its last character
        byte[] dataDecode = Base64.decode(orderKey, Base64.DEFAULT);
        String text = new String(dataDecode);
        String[] strArray = text.split("/");
        // Invalid Base64 throws IllegalArgumentException and fewer than five segments throws
        // ArrayIndexOutOfBoundsException; either propagates out of onActivityCreated.
        String desired = strArray[4];
        // For example, a fifth segment "ABCDkeyXY" becomes "ABCD" here and "ABC" after the last
        // character is dropped.
        desired = desired.split("key")[0];
        // An empty segment before "key" throws here.
        return desired.substring(0, desired.length() - 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A blank orderKey skips the order number, the request and the offline notice; the send
        // button below is wired in either case.
        if (orderKey != null && orderKey.trim().length() > 0) {
            Log.e("orderids", getResources().getString(R.string.ques) + "");
            String orderId = orderId(orderKey);
            Log.e("orderid", orderId);

            orderIdText.setText("#" + order.getOrderDate().getOrderNumber());
            // Online: the request is sent and the offline notice hidden. Offline: the notice shows
            // for 3000 ms, then hides, with no retry.
            if (NetworkUtils.isOnline(Objects.requireNonNull(getActivity()))) {
                fetchLensDetail(orderId);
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


        // Uses the navigator inherited from BaseFragment.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderList holds this screen's order.
                navigator.showEditPrescription("", orderList);
            }
        });

    }
}
