/*
 * Collects a new shipping address and POSTs it as JSON to the signed-in customer's address list.
 * The fragment closes once the server accepts it. The static request helper sends JSON with the
 * shop headers and shows a toast for failures. It calls its listener only on an accepted reply,
 * and the address list screen uses it too.
 */
package com.zendeza.app.international.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.home.PrefsStore;
import app.home.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zendeza.app.international.BaseFragment;
import com.zendeza.app.international.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** New address form: saves the address to the signed-in customer's addresses and goes back. */
public class AddressCreate extends BaseFragment {
    /**
     * This is the base for every customer call: the customer id, "/addresses" and an optional
     * "/<id>" are appended after it.
     */
    public static final String API = "https://cms.shop.example/shopify/api/customer/";
    public EditText firstNameField, lastNameField, addressField, cityField, pincodeField, countryField, phoneField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_form, container, false);
        firstNameField = view.findViewById(R.id.first_name);
        lastNameField = view.findViewById(R.id.last_name);
        addressField = view.findViewById(R.id.s_address);
        cityField = view.findViewById(R.id.city);
        pincodeField = view.findViewById(R.id.s_pincode);
        countryField = view.findViewById(R.id.s_country);
        phoneField = view.findViewById(R.id.s_phone);
        // The update button is the only way to submit.
        view.findViewById(R.id.update).setOnClickListener(v -> save());
        return view;
    }

    public void save() {
        // Only the street address is required; every other field may go through empty.
        if (addressField.getText().toString().trim().isEmpty()) {
            addressField.setError(getString(R.string.shipping_required));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("first_name", text(firstNameField)).put("last_name", text(lastNameField))
                    .put("address1", text(addressField)).put("city", text(cityField)).put("zip", text(pincodeField))
                    .put("country", text(countryField)).put("phone", text(phoneField));
        } catch (JSONException e) {
            // The keys are literals and the values are strings, so put cannot fail here; the
            // checked exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // An empty path posts to the address collection itself, which creates a new entry.
        send(Request.Method.POST, "", body);
    }

    /** Sends the address to the customer's addresses (path after them: "" or "/<id>"), then goes back. */
    public void send(int method, String path, JSONObject body) {
        // The customer id is read from preferences under the key "customerid_lenskart". For
        // example, id "42" with path "/7" gives API + "42/addresses/7".
        String url = API + PrefsStore.getString("customerid_lenskart", activity) + "/addresses" + path;
        request(activity, method, url, body, reply -> {
            // The reply can arrive after the user has left; without this check
            // requireFragmentManager would throw on a detached fragment.
            if (isAdded()) {
                requireFragmentManager().popBackStack();
            }
        });
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** A JSON request to the shop server; a reply without status true is shown as a toast. */
    public static void request(Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener) {
        // A reply counts as rejected only when it has a "status" field that reads false. For
        // example, {"status":false,"message":"Bad zip"} toasts "Bad zip", while a reply with no
        // status at all reaches the listener.
        StringRequest request = new StringRequest(method, url, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.has("status") && !reply.optBoolean("status")) {
                    Toast.makeText(context, reply.optString("message"), Toast.LENGTH_LONG).show();
                } else {
                    listener.onResponse(reply);
                }
            } catch (JSONException e) {
                // A body that is not JSON shows a generic error, and the listener is not called,
                // so the caller's screen stays as it was.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        }, error -> Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }

            @Override
            public byte[] getBody() {
                // GET and DELETE calls pass a null body, so they send no payload.
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The shared queue from RequestManager sends the request.
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
}
