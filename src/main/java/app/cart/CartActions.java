/*
 * Lists the cart operations rows call: adding a product line with its lens and price details,
 * totalling the cart, and adding to the wishlist.
 */
package app.cart;

/**
 * Cart and wishlist actions the rows call.
 */
public interface CartActions {
    void addProductToCart(String productId, int gift, int quantity, String shipping, String random, String presType,
                          String vendor, String lensVariantId, String wholePrice, String variantId, String shortName,
                          String type, String brand, String lens);

    int getTotal(Boolean gold);

    void addToWishlist(String productId);

    void queryProduct(String productId);
}
