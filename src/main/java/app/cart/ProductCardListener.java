/*
 * Callbacks from a product card to its host screen. onProductClick passes the product id, ditto,
 * and whether the product is already wishlisted.
 */
package app.cart;

/**
 * What a collection card reports to its screen: each bound position, a tap on a product, an
 * offline message and a wishlist change.
 */
public interface ProductCardListener {
    void onCardBound(int position);

    void onProductClick(String productId, String ditto, Boolean wishlisted);

    void showOfflineMessage(String message);

    void onWishlistChanged();
}
