/*
 * Drops params, amount and currency and sends nothing; the real logger uploads them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook's app-events logger (an ad/analytics service; facebook-core 5.15.3 cannot
 * initialise here): logged event names are kept in memory, in order, a purchase as
 * "fb_mobile_purchase".
 */
public class AppEventsLogger {
    public final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle params) {
        events.add(eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle params) {
        events.add("fb_mobile_purchase");
    }
}
