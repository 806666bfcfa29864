package com.stripe.android.model;

/** Stand-in for the Stripe SDK's confirm parameters (billing SDK, not served): card and client secret. */
public class ConfirmPaymentIntentParams {
    private final PaymentMethodCreateParams paymentMethodCreateParams;
    private final String clientSecret;

    private ConfirmPaymentIntentParams(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        this.paymentMethodCreateParams = paymentMethodCreateParams;
        this.clientSecret = clientSecret;
    }

    /**
     * Card parameters are kept but never sent, unlike the SDK.
     */
    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmPaymentIntentParams(params, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
