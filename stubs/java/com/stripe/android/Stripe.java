package com.stripe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.reflect.Method;

/**
 * Stand-in for the Stripe payments SDK (a billing service, not rebuilt, not served). No money moves:
 * confirmPayment hands the result back to the activity's onActivityResult, as the SDK does, and
 * onPaymentResult reports it. By default every payment comes back unpaid: the intent still needs a
 * payment method and carries a decline message. Only a test's own call to answerPaid(true) makes
 * it come back paid.
 */
public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final String DECLINE_MESSAGE = "Your card was declined.";
    private static final String EXTRA_CLIENT_SECRET = "stripe_client_secret";
    private static boolean paid;

    private final String publishableKey;

    public Stripe(android.content.Context context, String publishableKey) {
        if (!publishableKey.startsWith("pk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: " + publishableKey);
        }
        this.publishableKey = publishableKey;
    }

    /** For tests only: whether later payments come back paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Makes no network call, unlike the SDK: the result is posted to the main looper and handed to
     * onActivityResult with RESULT_OK on a later turn.
     */
    public void confirmPayment(final Activity activity, ConfirmPaymentIntentParams params) {
        final Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, params.getClientSecret());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(EXTRA_CLIENT_SECRET)) {
            return false;
        }
        String clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET);
        int cut = clientSecret == null ? -1 : clientSecret.indexOf("_secret_");
        if (cut <= 0) {
            callback.onError(new IllegalArgumentException("Invalid client secret"));
            return true;
        }
        // The id is cut from the secret, so "pi_1_secret_x" gives "pi_1"; the SDK fetches the
        // intent from the API instead.
        String id = clientSecret.substring(0, cut);
        callback.onSuccess(new PaymentIntentResult(paid
                ? new PaymentIntent(id, StripeIntent.Status.Succeeded, null)
                : new PaymentIntent(id, StripeIntent.Status.RequiresPaymentMethod, new PaymentIntent.Error(DECLINE_MESSAGE))));
        return true;
    }
}
