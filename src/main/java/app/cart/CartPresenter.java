package app.cart;

import android.content.Context;

// SHELL: placeholder so its callers compile; the product-screen issue writes it.
public class CartPresenter implements CartActions, PriceCalculator {
    public CartPresenter(Context context) {
    }

    @Override
    public void addProductToCart(String productId, int giftFlag, int quantity, String tag, String random, String message,
                                 String vendor, String note, String subtitle, String productTag, String hint, String link,
                                 String description, String badge) {
        throw new UnsupportedOperationException("SHELL");
    }

    @Override
    public int getTotal(Boolean gold) {
        throw new UnsupportedOperationException("SHELL");
    }

    @Override
    public void setProductId(String productId) {
        throw new UnsupportedOperationException("SHELL");
    }

    @Override
    public void queryProduct(String productId) {
        throw new UnsupportedOperationException("SHELL");
    }

    @Override
    public int calculateTotal(Boolean gold) {
        throw new UnsupportedOperationException("SHELL");
    }

    @Override
    public int getItemCount() {
        throw new UnsupportedOperationException("SHELL");
    }
}
