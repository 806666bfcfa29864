/*
 * A serializable holder of four strings, title, subtitle, altText and url, that a wishlist row
 * binds to. The product-named setters and getters are aliases that write and read these same
 * fields, so setProductName and setSubtitle overwrite each other, as do setProductId and setUrl.
 * The static loadImage draws a url into an ImageView with Picasso.
 */
package app.binding.model;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

public class ImageBinder implements Serializable {
    public String title;
    public String subtitle;
    public String altText;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAltText() {
        return this.altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String url;

    public void setId(String str) {}

    public void setPrice(Double f) {}

    public void setProductVariantTitle(String str) {}

    public void setVendor(String str) {}

    /** The wishlist row's image, name, variant id and encoded product id are kept in title, subtitle, altText and url. */
    public void setImageUrl(String imageUrl) {
        this.title = imageUrl;
    }

    public void setProductName(String productName) {
        this.subtitle = productName;
    }

    public String getProductName() {
        return this.subtitle;
    }

    public void setProductVariantId(String variantId) {
        this.altText = variantId;
    }

    public String getVariantId() {
        return this.altText;
    }

    public void setProductId(String productId) {
        this.url = productId;
    }

    public String getProductId() {
        return this.url;
    }

    /**
     * Returns the same url field as getProductId and getUrl, so all three always agree.
     */
    public String getEncodedId() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static void loadImage(ImageView imageView, String url) {
        // Only null and the exact empty string are skipped; unlike the trimming loaders in the
        // other item classes, a blank "  " is passed on to Picasso.
        if (!(url == null || url.equals(""))) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
