/*
 * Four notifications, one for each add or remove on the cart and on the wishlist; none of them
 * passes the item.
 */
package app.cart;

/**
 * Hooks the host activity gets when a row is added to or removed from the cart or the wishlist.
 */
public interface CartWishlistListener {
    void onCartItemAdded();

    void onWishlistItemAdded();

    void onCartItemRemoved();

    void onWishlistItemRemoved();
}
