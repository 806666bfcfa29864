/*
 * Implements cart and wishlist actions on local databases and loads product JSON on demand. Each
 * product id is reduced to a numeric id and looked up in the static products cache; otherwise it
 * is fetched with Volley and cached. The product is handed to a callback that builds a Storefront
 * variant and writes to CartDatabase or WishlistDatabase. A cached product is handled before the
 * call returns, while a fetched one is handled later, when the response arrives. Totals and counts
 * query the cart database again on every call.
 */
package app.cart;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shopify.buy3.Storefront;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.binding.model.ProductDetails;
import app.event.CartRefreshEvent;
import app.localdb.CartDatabase;
import app.localdb.WishlistDatabase;

/**
 * Adds lines to the cart and products to the wishlist, and sums the cart. Products are identified
 * by their base64 gid ("gid://shopify/Product/<id>"); their variants come from the shop server's
 * product endpoint, kept here once loaded.
 */
public class CartPresenter implements CartActions, PriceCalculator {

    /**
     * The %s is filled with the numeric product id.
     */
    public static final String PRODUCT_URL = "https://cms.shop.example/shopify/api/product/%s?data=product_api";

    /** Products loaded from the server, by their numeric id. */
    public static final Map<String, JSONObject> products = new HashMap<>();

    public interface ProductCallback {
        void onProduct(JSONObject product) throws JSONException;
    }

    public Context context;

    public CartPresenter(Context context) {
        this.context = context;
    }

    public static void keepProduct(JSONObject product) throws JSONException {
        // Keys by the product's "id" string; if "id" is missing, JSONException is thrown and the
        // cache is left unchanged.
        products.put(product.getString("id"), product);
    }

    /** The numeric id in a base64 product gid, or the text itself when it is not one. */
    public static String numericId(String productGid) {
        try {
            String[] parts = new String(Base64.decode(productGid.trim(), Base64.DEFAULT)).split("/");
            if (parts.length > 4) return parts[4].trim();
        } catch (IllegalArgumentException ignored) {
        }
        // Text that is not base64, or that decodes to fewer than five parts, falls back to the
        // trimmed input, so a plain numeric id also works.
        return productGid.trim();
    }

    /** Hands the product to the callback, from memory or else from the server. */
    public void withProduct(String productGid, final ProductCallback callback) {
        final String id = numericId(productGid);
        // A cached product is delivered synchronously, before withProduct returns.
        if (products.containsKey(id)) {
            deliver(callback, products.get(id));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, String.format(PRODUCT_URL, id), response -> {
            try {
                // The product is read from data.product; if parsing fails, the error is logged and
                // the callback never runs.
                JSONObject product = new JSONObject(response).getJSONObject("data").getJSONObject("product");
                keepProduct(product);
                deliver(callback, product);
            } catch (JSONException e) {
                Log.e("product", "" + e.getMessage());
            }
        }, error -> Log.e("product", "" + error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }

    private static void deliver(ProductCallback callback, JSONObject product) {
        try {
            // JSON errors from the callback are logged here, so they do not escape the cache path
            // or the response listener.
            callback.onProduct(product);
        } catch (JSONException e) {
            Log.e("product", "" + e.getMessage());
        }
    }

    /** The Storefront variant of the product with this numeric id, or its first one. */
    public static Storefront.ProductVariant variant(JSONObject product, String variantId) throws JSONException {
        JSONArray variants = product.getJSONArray("variants");
        // Starts from the first variant, so an unmatched or empty variantId gives variant 0. When
        // ids repeat, the last match wins. An empty array throws JSONException.
        JSONObject row = variants.getJSONObject(0);
        for (int i = 0; i < variants.length(); i++) {
            if (variants.getJSONObject(i).getString("id").equals(variantId)) row = variants.getJSONObject(i);
        }
        String image = row.optString("image");
        Storefront.ProductVariant variant = new Storefront.ProductVariant(
                Base64.encodeToString(row.getString("gid").getBytes(), Base64.NO_WRAP), row.getString("title"),
                row.getString("price"), image.isEmpty() ? null : new Storefront.Image(image));
        JSONObject option = row.getJSONObject("selected_option");
        // Only the one selected_option object is copied, and it is required.
        variant.getSelectedOptions().add(new Storefront.SelectedOption(option.getString("name"), option.getString("value")));
        return variant;
    }

    /**
     * Adds one cart line of the frame variant variantId (kept as the line's tag) with its lens
     * (lensVariantId, lens "blue" or ""), at wholePrice (frame and lens), through CartDatabase.
     */
    @Override
    public void addProductToCart(final String productId, int gift, final int quantity, final String shipping,
                                 final String random, final String presType, final String vendor,
                                 final String lensVariantId, final String wholePrice, final String variantId,
                                 final String shortName, final String type, final String brand, final String lens) {
        withProduct(productId, product -> {
            // The trimmed productId is stored, and variantId is used both to pick the variant and
            // as its own argument.
            new CartDatabase(context).addItem(productId.trim(),
                    variant(product, variantId), quantity, product.getString("title"), variantId, shipping, vendor, "",
                    random, "", "", lensVariantId, wholePrice, brand, shortName, type, presType, lens);
            // A product loaded from the server is added after the caller's own refresh, so the
            // cart screen, if shown, is rebuilt again.
            EventBus.getDefault().post(new CartRefreshEvent());
        });
    }

    /** The sum of price times quantity of the cart's lines, rounded to whole dollars. */
    @Override
    public int getTotal(Boolean gold) {
        double total = 0;
        List<ProductDetails> items = new CartDatabase(context).getItemsForCheckout(gold);
        for (ProductDetails item : items) {
            // For example, lines of 19.99 x 2 and 5.50 x 1 sum to 45.48, which rounds to 45. gold
            // is passed unchanged to getItemsForCheckout.
            total += item.getPrice() * item.getQuantity();
        }
        return (int) Math.round(total);
    }

    @Override
    public int calculateTotal(Boolean gold) {
        // Gives the same value as getTotal, for callers that hold only a PriceCalculator.
        return getTotal(gold);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ProductDetails item : new CartDatabase(context).getAllItems()) {
            // Counts units, not lines: two lines with quantities 3 and 1 give 4.
            count += item.getQuantity();
        }
        return count;
    }

    /** Adds the product's first variant to the wishlist, unless the product is there already. */
    @Override
    public void addToWishlist(final String productId) {
        withProduct(productId, product -> {
            WishlistDatabase wishlist = new WishlistDatabase(context);
            // The check runs at delivery time against the trimmed id, so it sees rows written by
            // earlier deliveries.
            if (!wishlist.containsProductId(productId.trim())) {
                // An empty id picks the first variant, unless some variant's id is itself empty.
                wishlist.addItem(productId.trim(), variant(product, ""), product.getString("title"), product.getString("vendor"));
            }
        });
    }

    @Override
    public void queryProduct(String productId) {
        // Querying a product only adds it to the wishlist through addToWishlist.
        addToWishlist(productId);
    }
}
