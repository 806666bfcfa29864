package app.cart;

/**
 * Cart and wishlist actions the rows call.
 */
public interface CartActions {
    void addProductToCart(String productId, int giftFlag, int quantity, String tag, String random, String message,
                          String vendor, String note, String subtitle, String productTag, String hint, String link,
                          String description, String badge);

    int getTotal(Boolean gold);

    void setProductId(String productId);

    void queryProduct(String productId);
}
