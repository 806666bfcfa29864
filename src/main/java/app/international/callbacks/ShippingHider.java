/*
 * Hides ShippingActivity's internetLayout when run; that view must exist by the time the runnable
 * executes.
 */
package app.international.callbacks;

import android.view.View;

import com.zendeza.app.international.activity.ShippingActivity;

public class ShippingHider implements Runnable {

    public final ShippingActivity activity;

    public ShippingHider(ShippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.internetLayout.setVisibility(View.GONE);
    }
}
