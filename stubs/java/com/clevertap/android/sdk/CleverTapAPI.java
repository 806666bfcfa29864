package com.clevertap.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CleverTap engagement SDK (a marketing service, not rebuilt): pushed event
 * names are kept in memory, in order.
 */
public class CleverTapAPI {
    private static final CleverTapAPI INSTANCE = new CleverTapAPI();
    public final List<String> events = new ArrayList<>();

    public static CleverTapAPI getDefaultInstance(Context context) {
        return INSTANCE;
    }

    public void pushEvent(String eventName) {
        events.add(eventName);
    }
}
