/*
 * Shows the confirmation for an order that has just been placed, using only the Intent extras the
 * caller passed. Names, address, totals and the optional discount fill the bound layout. The order
 * lines are read from the local cart and then the cart is cleared. The purchase is reported to the
 * tracker, and every button returns to an existing MainActivity.
 */
package com.zendeza.app.international.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.cart.adapter.CartPriceAdapter;
import app.databinding2.AbstractThankYouBinding;
import app.home.AppsFlyerTracker;
import app.localdb.CartDatabase;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

/**
 * The placed order: its number, the address it ships to, its lines and totals. The cart is emptied
 * once its lines are shown; the buttons go back to the shop.
 */
public class ThankYouPage extends AppCompatActivity {
    public AbstractThankYouBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding gives typed access to the views in R.layout.thankyou, so every later step
        // goes through it.
        binding = DataBindingUtil.setContentView(this, R.layout.thankyou);
        Intent intent = getIntent();
        String orderNumber = intent.getStringExtra("order_number");
        // The same name and address extras fill two copies of the address block, the fields
        // without and with the 1 suffix.
        String name = intent.getStringExtra("firstname") + " " + intent.getStringExtra("lastname");
        binding.orderIdText.setText("Order #" + orderNumber);
        binding.thankText.setText(getString(R.string.thank_you, intent.getStringExtra("firstname")));
        binding.email.setText(intent.getStringExtra("email"));
        binding.name.setText(name);
        binding.address.setText(intent.getStringExtra("address1"));
        binding.pincode.setText(intent.getStringExtra("zip"));
        binding.country.setText(intent.getStringExtra("country"));
        binding.phone.setText(intent.getStringExtra("phone"));
        binding.name1.setText(name);
        binding.address1.setText(intent.getStringExtra("address1"));
        binding.pincode1.setText(intent.getStringExtra("zip"));
        binding.country1.setText(intent.getStringExtra("country"));
        binding.phone1.setText(intent.getStringExtra("phone"));
        binding.subtotalText.setText("$" + intent.getStringExtra("subtotal"));
        String discountCode = intent.getStringExtra("discountcode");
        // The discount row is shown only when the code has non-blank text, so a code of only
        // spaces hides the row just as a missing one does.
        if (discountCode != null && discountCode.trim().length() > 0) {
            binding.discount.setText("Discount : " + discountCode);
            binding.dCost.setText("-$ " + intent.getStringExtra("discountamount"));
        } else {
            binding.discountLayout.setVisibility(View.GONE);
        }
        binding.totalCost.setText("$" + intent.getStringExtra("total"));
        binding.totalCostLabel.setText("$" + intent.getStringExtra("total"));

        // The items must be read for the adapter before clearCart runs; in the other order the
        // list would be built from an already emptied cart.
        CartDatabase cart = new CartDatabase(this);
        binding.orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.orderRecycler.setAdapter(new CartPriceAdapter(cart.getItemsForCheckout(MainActivity.goldFlag), this,
                getSupportFragmentManager()));
        cart.clearCart(this);
        // The tracker gets the "orderid" extra, a different key from the "order_number" shown in
        // the title.
        AppsFlyerTracker.trackPurchase(this, intent.getStringExtra("total"), intent.getStringExtra("orderid"));

        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above MainActivity, and finish()
        // also closes this page, so back does not return to the confirmation.
        View.OnClickListener toShop = v -> {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        };
        binding.shoppingButton.setOnClickListener(toShop);
        binding.cShoppingButton.setOnClickListener(toShop);
        binding.accountButton.setOnClickListener(toShop);
    }
}
