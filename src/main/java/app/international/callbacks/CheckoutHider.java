/*
 * Hides CheckoutActivity's internetLayout when run; that view must exist by the time the runnable
 * executes.
 */
package app.international.callbacks;

import android.view.View;

import com.zendeza.app.international.activity.CheckoutActivity;

public class CheckoutHider implements Runnable {

    public final CheckoutActivity activity;

    public CheckoutHider(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.internetLayout.setVisibility(View.GONE);
    }
}
