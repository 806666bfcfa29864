package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook's app-events logger (an ad/analytics service; facebook-core 5.15.3 cannot
 * initialise here): logged events are kept in memory, in order, a purchase as "fb_mobile_purchase"
 * with its amount and currency.
 */
public class AppEventsLogger {
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> parameters = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle params) {
        events.add(eventName);
        parameters.add(params == null ? new Bundle() : new Bundle(params));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle params) {
        Bundle purchase = params == null ? new Bundle() : new Bundle(params);
        purchase.putString("fb_currency", currency.getCurrencyCode());
        purchase.putString("_valueToSum", purchaseAmount.toPlainString());
        events.add("fb_mobile_purchase");
        parameters.add(purchase);
    }
}
