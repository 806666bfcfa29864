package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/** Stand-in for the Stripe SDK's payment result (billing SDK, not served): see Stripe. */
public class PaymentIntentResult {
    private final PaymentIntent intent;

    public PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
