/*
 * Holds the cart detail endpoint as a public, mutable static string.
 */
package app.home;

public class AppUrls {

    //CART DETAILS
    public static String cartDetailUrl= "https://cms.shop.example/shopify/api/cart/detail";

}
