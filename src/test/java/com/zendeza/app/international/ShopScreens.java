/*
 * Test helpers that return the fragment now in the container and wait on server replies. They do
 * this by advancing the main looper in both virtual and real time. A further helper builds the key
 * the wishlist uses for a product.
 */
package com.zendeza.app.international;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the screen in the container, and waiting for the stand-in server's replies. */
public final class ShopScreens {
    private ShopScreens() {
    }

    public static Fragment current(MainActivity activity) {
        // Idles first, so a fragment transaction that is still pending is committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(com.stripe.android.R.id.container);
    }

    /** Lets the main looper run (replies, layout) until the condition holds, for at most 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock on by 20 ms, so delayed posts run too, then sleeps 50
        // ms of real time for network threads. 200 rounds give the 10 s limit.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The row at a position, scrolled into view first. */
    public static androidx.recyclerview.widget.RecyclerView.ViewHolder row(androidx.recyclerview.widget.RecyclerView list, int position)
            throws InterruptedException {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The wishlist's key for a product: the trimmed Base64 of its gid. */
    public static String wishlistKey(String productId) {
        // Base64.DEFAULT ends its output with a line break, which trim() drops.
        return Base64.encodeToString(("gid://shopify/Product/" + productId).getBytes(), Base64.DEFAULT).trim();
    }
}
