/*
 * Toggles one form between sign-in and sign-up, posts the fields as JSON through Volley's request
 * queue and handles the reply. signUp chooses the visible name fields, the body keys, the endpoint
 * and the tracking event. A reply with status true stores the customer and closes the screen. Any
 * other reply leaves the screen open and shows a toast.
 */
package com.zendeza.app.international.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding2.SignUpFormBaseBinding;
import app.home.AppsFlyerTracker;
import app.home.NetworkUtils;
import app.home.PrefsHelper;
import app.home.PrefsStore;
import app.home.RequestManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.zendeza.app.international.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign in, or create an account, against the shop server. On success the customer id and email are
 * kept (PrefsStore customerid_lenskart / email_lenskart) and the screen closes, back to the one
 * that opened it (action_fragment).
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Base endpoint; submit appends create or login to it.
     */
    public static final String API = "https://cms.shop.example/shopify/api/customer/";
    public SignUpFormBaseBinding binding;
    public EditText firstNameField, lastNameField, emailField;
    public TextView switchText;
    /**
     * false means sign-in mode, the mode the screen starts in.
     */
    public boolean signUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.createaccount);
        // The base binding's field names do not follow the ids they hold.
        firstNameField = binding.etLastName;
        lastNameField = binding.etEmail;
        emailField = binding.etFirstName;
        switchText = findViewById(R.id.login_text);
        showMode(false);
        // Each tap on the text link flips the mode.
        switchText.setOnClickListener(v -> showMode(!signUp));
        binding.btnCreate.setOnClickListener(v -> submit());
    }

    public void showMode(boolean signUp) {
        this.signUp = signUp;
        // Name fields only show for sign-up. In sign-in they are gone and their values are not
        // sent.
        firstNameField.setVisibility(signUp ? View.VISIBLE : View.GONE);
        lastNameField.setVisibility(signUp ? View.VISIBLE : View.GONE);
        binding.btnCreate.setText(signUp ? R.string.create_account : R.string.sign_in);
        switchText.setText(signUp ? R.string.have_account : R.string.no_account);
    }

    public void submit() {
        // Offline: the no-internet banner is shown and nothing is sent. The next online submit
        // hides the banner again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            binding.layoutInternet.setVisibility(View.VISIBLE);
            return;
        }
        binding.layoutInternet.setVisibility(View.GONE);
        JSONObject body = new JSONObject();
        try {
            // Email and names are trimmed; the password is sent exactly as typed, spaces included.
            body.put("email", emailField.getText().toString().trim());
            body.put("password", binding.etPassword.getText().toString());
            if (signUp) {
                body.put("first_name", firstNameField.getText().toString().trim());
                body.put("last_name", lastNameField.getText().toString().trim());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Every network or HTTP error gives the same failure toast, and the request is not
        // retried.
        StringRequest request = new StringRequest(Request.Method.POST, API + (signUp ? "create" : "login"), this::onReply,
                error -> Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_LONG).show()) {
            @Override
            public Map<String, String> getHeaders() {
                // Replaces Volley's default headers: it asks for JSON and sends the token header
                // on every call.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }

            @Override
            public byte[] getBody() {
                // The JSON built in submit is sent as UTF-8, which matches the declared content
                // type.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    public void onReply(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // A missing or false status counts as failure. The server's message is shown, or an
            // empty toast if the message is absent.
            if (!reply.optBoolean("status")) {
                Toast.makeText(this, reply.optString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            // data, customer_id and email are required. If one is missing, getString throws and
            // the catch shows the failure toast; by then nothing, or only the customer id, has
            // been saved.
            JSONObject customer = reply.getJSONObject("data");
            PrefsStore.saveString("customerid_lenskart", customer.getString("customer_id"), this);
            PrefsStore.saveString("email_lenskart", customer.getString("email"), this);
            // Names are optional and are stored as empty strings when absent.
            PrefsHelper.setFirstName(this, customer.optString("first_name"));
            PrefsHelper.setLastName(this, customer.optString("last_name"));
            // signUp is read when the reply arrives, so the mode at that moment picks the event.
            if (signUp) {
                AppsFlyerTracker.trackRegistration(this);
            } else {
                AppsFlyerTracker.trackLogin(this);
            }
            // Closing returns to the screen that started this one.
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_LONG).show();
        }
    }
}
