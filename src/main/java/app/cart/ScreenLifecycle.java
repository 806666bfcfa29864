package app.cart;

/**
 * Hooks the host activity gets when the cart or the wishlist changes: onStop2 after a cart insert,
 * onPause2 after a cart row is removed, onStart2 after a wishlist insert, onResume2 after a
 * wishlist row is removed.
 */
public interface ScreenLifecycle {
    void onStop2();

    void onStart2();

    void onPause2();

    void onResume2();
}
