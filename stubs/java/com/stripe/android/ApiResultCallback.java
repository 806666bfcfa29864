package com.stripe.android;

/** Stand-in for the Stripe SDK's result callback (billing SDK, not served): see Stripe. */
public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
