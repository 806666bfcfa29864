/*
 * The form is filled from the cart totals passed in and from the stored customer details. On
 * continue it is checked in a fixed order: empty fields first, then the phone, then the network.
 * Only when all checks pass are the details stored in PrefsHelper. They are then sent as extras to
 * CheckoutActivity, along with the unchanged totals and discount.
 */
package com.zendeza.app.international.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.cart.adapter.CartPriceAdapter;
import app.databinding2.CheckoutBaseBinding;
import app.home.AppUtils;
import app.home.NetworkUtils;
import app.home.PrefsHelper;
import app.home.PrefsStore;
import app.international.callbacks.ShippingHider;
import app.localdb.CartDatabase;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

/**
 * Shipping address for the order: shows the order's price rows and totals, checks the address
 * (every field filled, a Singapore phone number), keeps it for next time and hands it with the
 * totals to CheckoutActivity.
 */
public class ShippingActivity extends AppCompatActivity {
    public LinearLayout internetLayout;
    public CheckoutBaseBinding binding;
    public EditText firstNameField, lastNameField, addressField, pincodeField, countryField, phoneField;
    /**
     * Amounts arrive as strings from the starting intent. They are shown with a dollar sign and
     * forwarded unchanged, and are never parsed.
     */
    public String subtotal, total, discountCode, discountAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.shippingpage);
        internetLayout = findViewById(R.id.internet_layout);
        firstNameField = findViewById(R.id.first_name);
        lastNameField = findViewById(R.id.last_name);
        addressField = findViewById(R.id.s_address);
        pincodeField = findViewById(R.id.s_pincode);
        countryField = findViewById(R.id.s_country);
        phoneField = findViewById(R.id.s_phone);

        Intent intent = getIntent();
        subtotal = intent.getStringExtra("subtotal");
        total = intent.getStringExtra("total");
        discountCode = intent.getStringExtra("discount_code");
        discountAmount = intent.getStringExtra("discount_amount");

        binding.cartRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The price rows come from the cart database, using the shared gold flag from
        // MainActivity.
        binding.cartRecycler.setAdapter(new CartPriceAdapter(new CartDatabase(this).getItemsForCheckout(MainActivity.goldFlag),
                this, getSupportFragmentManager()));
        binding.cartTotalText.setText("$" + subtotal);
        binding.tCostText.setText("$" + total);
        binding.totalCostText.setText("$" + total);
        // The discount row shows only for a non-blank code; a blank or missing code hides it.
        if (discountCode != null && discountCode.trim().length() > 0) {
            binding.discountText.setText("Discount : " + discountCode);
            binding.discountAmountText.setText("-$ " + discountAmount);
        } else {
            binding.discountLayout.setVisibility(View.GONE);
        }

        String email = PrefsStore.getString("email_lenskart", this);
        // The login email wins. When it is empty, the email last saved on this screen is used.
        binding.emailField.setText(email.isEmpty() ? PrefsHelper.getEmailId(this) : email);
        // The other fields are prefilled from values saved on an earlier continue; country is not
        // set here.
        firstNameField.setText(PrefsHelper.getFirstName(this));
        lastNameField.setText(PrefsHelper.getLastName(this));
        addressField.setText(PrefsHelper.getAddress(this));
        pincodeField.setText(PrefsHelper.getPostalCode(this));
        phoneField.setText(PrefsHelper.getPhone(this));
        binding.continueButton.setOnClickListener(v -> continueToPayment());
    }

    public void continueToPayment() {
        // Fields are checked in this order. The first empty one gets the error and the focus, and
        // the rest are not checked. Example: with email and phone both empty, only email is
        // marked.
        EditText[] required = {binding.emailField, firstNameField, lastNameField, addressField, pincodeField, countryField, phoneField};
        for (EditText field : required) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.shipping_required));
                field.requestFocus();
                return;
            }
        }
        String phone = phoneField.getText().toString().trim();
        // The trimmed phone is checked by AppUtils.isValidSgPhone, and that same value is later
        // stored and sent.
        if (!AppUtils.isValidSgPhone(phone)) {
            phoneField.setError(getString(R.string.shipping_bad_phone));
            phoneField.requestFocus();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            internetLayout.setVisibility(View.VISIBLE);
            // ShippingHider is posted to run 3000 ms later on this thread's looper; nothing is
            // stored or sent.
            new Handler().postDelayed(new ShippingHider(this), 3000);
            return;
        }
        // Details are saved only after every check passes, so a failed attempt leaves the earlier
        // saved values in place.
        PrefsHelper.setEmailId(this, text(binding.emailField));
        PrefsHelper.setFirstName(this, text(firstNameField));
        PrefsHelper.setLastName(this, text(lastNameField));
        PrefsHelper.setAddress(this, text(addressField));
        PrefsHelper.setPostalCode(this, text(pincodeField));
        PrefsHelper.setPhone(this, phone);

        Intent intent = new Intent(this, CheckoutActivity.class);
        // Values are sent trimmed, while the totals and the discount are passed on as received.
        intent.putExtra("firstname", text(firstNameField));
        intent.putExtra("lastname", text(lastNameField));
        intent.putExtra("s_area", text(addressField));
        intent.putExtra("s_country", text(countryField));
        intent.putExtra("s_pincode", text(pincodeField));
        intent.putExtra("s_mobile", phone);
        intent.putExtra("email", text(binding.emailField));
        intent.putExtra("discount_code", discountCode);
        intent.putExtra("discount_amount", discountAmount);
        intent.putExtra("total", total);
        intent.putExtra("subtotal", subtotal);
        startActivity(intent);
    }

    /**
     * Trimmed text, so stored and sent values carry no surrounding spaces.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }
}
