/*
 * Sends an error message, plus the throwable when one is given, as a local broadcast. ACTION is a
 * new random value on each process start, so receivers must register with ErrorBroadcast.ACTION
 * itself, not with a copied literal.
 */
package app.imageloader;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class ErrorBroadcast {
    public static final String ACTION = UUID.randomUUID().toString();

    public static void send(Context context, String message, Throwable throwable) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("message", message);
        if (throwable != null) {
            intent.putExtra("exception", throwable);
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
