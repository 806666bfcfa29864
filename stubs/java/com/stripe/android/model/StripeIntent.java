package com.stripe.android.model;

/** Stand-in for the Stripe SDK's intent type (billing SDK, not served): its statuses. */
public interface StripeIntent {
    /**
     * Lacks the SDK's RequiresCapture status.
     */
    enum Status {
        RequiresPaymentMethod, RequiresConfirmation, RequiresAction, Processing, Succeeded, Canceled
    }
}
