package com.zendeza.app.international.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Steps a shopper takes, shared by the product, prescription and cart tests. */
final class ShopFlow {

    private ShopFlow() {
    }

    /** Runs the main looper until the condition holds (server replies come back on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a product page and waits for its details. */
    static ProductView openProduct(MainActivity activity, String productId) throws InterruptedException {
        activity.navigator.showProductView(productId, "80963928123", "true", false, "Eyeglasses");
        waitFor(() -> screen(activity) instanceof ProductView && ((ProductView) screen(activity)).product != null);
        return (ProductView) screen(activity);
    }

    /** Add to cart: picks the lens row, then the power row, in the dialogs the page opens. */
    static void addToCart(MainActivity activity, ProductView page, int lensRow, int powerRow) throws InterruptedException {
        page.binding.featureLayout.performClick();
        row(ShadowDialog.getLatestDialog(), lensRow).findViewById(R.id.buy_now).performClick();
        Dialog powers = ShadowDialog.getLatestDialog();
        row(powers, powerRow).performClick();
        layout(powers);
        waitFor(() -> screen(activity) instanceof PresNowLater);
    }

    static View row(Dialog dialog, int position) {
        RecyclerView list = layout(dialog);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView layout(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return find(root, RecyclerView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
