package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's set-up (an ad/analytics service; facebook-core 5.15.3 needs the
 * pre-AndroidX support library and cannot initialise here): it keeps the application context.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
