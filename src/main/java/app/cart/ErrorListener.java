package app.cart;

/**
 * What a collection card reports to its screen: a position near the end, a tap on a product, an
 * offline message and a wishlist change.
 */
public interface ErrorListener {
    void onProgress(int position);

    void onCompleted(String productId, String ditto, Boolean wishlisted);

    void onMessage(String message);

    void onStarted();
}
