/*
 * Observable, serializable record of one cart line, filled from the cart table through alias
 * setters that each write one of the generic fields the getters read. quantity is the only
 * property that announces changes: setQuantityAndNotify and refreshQuantity fire a change event,
 * while setQuantity writes silently. price and rating are boxed Doubles and may be null; the other
 * values are strings.
 */
package app.binding.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetails extends androidx.databinding.BaseObservable implements Serializable {
    public String description;
    public String label;
    /**
     * Boxed Double, null until setPrice runs; callers that unbox it must check first.
     */
    public Double price;
    /**
     * Also serves as the checkout gift price when setGiftPrice is used, which autoboxes its double
     * argument.
     */
    public Double rating;
    public String title;
    public String subtitle;
    public String badge;
    public String footnote;
    public String category;
    public String tag;
    public String hint;
    public String sku;
    /**
     * Plain int, so it starts at 0 until set.
     */
    public int quantity;
    public String imageUrl;
    public String link;
    public String code;
    public String caption;
    public String note;
    public String brand;
    /**
     * id, shipping, gprice, message and prestype have setters but no getters, so readers use the
     * public fields directly.
     */
    public String id;
    public String shipping;
    public String gprice;
    public String message;
    public String prestype;

    public ProductDetails() {
        new ArrayList();
    }

    public void ignoreH(String str) {}

    public void ignoreB(String str) {}

    public void ignoreE(String str) {}

    public void ignoreT(String str) {}

    public void ignoreP(String str) {}

    /**
     * Re-sets quantity to its own value only to fire the change event, so bound views refresh
     * without the count changing; it returns the unchanged count.
     */
    public int refreshQuantity() {
        setQuantityAndNotify(quantity);
        return this.quantity;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getBadge() {
        return this.badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSku() {
        return this.sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getQuantity() {
        return this.quantity;
    }

    /**
     * Writes without notifying; use setQuantityAndNotify when a bound view must show the new
     * count.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityAndNotify(int quantity) {
        this.quantity = quantity;
        // notifies observers of property id 15
        notifyPropertyChanged(15);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFootnote() {
        return this.footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * No cart-column alias writes price, so a row filled only through those alias setters leaves
     * it null.
     */
    public Double getPrice() {
        return this.price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getRating() {
        return this.rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The cart table's columns, each kept in the one field its readers get: product_name in code,
     * product_varient_id in sku, product_varient_title in label, product_id (the product's base64
     * gid) in category, vendor (the "true"/"false" lens flag) in brand, gift in title, random (the
     * row key) in caption, subid (the lens variant id) in note, o_price (the frame price) in
     * footnote, cprice (the whole price) in subtitle, subtitle (the brand) in description,
     * shortname in hint, type (the product type) in link, lens ("blue" or "") in badge, and the
     * gift price worked out for checkout in rating.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Each alias setter below shares its field with a same-typed generic setter above, for example
     * setProductName with setCode, setGift with setTitle and setRandom with setCaption, so
     * whichever of a pair runs last wins.
     */
    public void setProductName(String productName) {
        this.code = productName;
    }

    public void setProductVariantId(String productVariantId) {
        this.sku = productVariantId;
    }

    public void setProductVariantTitle(String productVariantTitle) {
        this.label = productVariantTitle;
    }

    public void setProductId(String productId) {
        this.category = productId;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public void setVendor(String vendor) {
        this.brand = vendor;
    }

    public void setGift(String gift) {
        this.title = gift;
    }

    public void setRandom(String random) {
        this.caption = random;
    }

    public void setGprice(String gprice) {
        this.gprice = gprice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubid(String subid) {
        this.note = subid;
    }

    /**
     * o_price and cprice arrive as strings and stay strings in footnote and subtitle; no parsing
     * happens here, so a malformed number surfaces only where it is read.
     */
    public void setOPrice(String oPrice) {
        this.footnote = oPrice;
    }

    public void setCprice(String cprice) {
        this.subtitle = cprice;
    }

    public void setShortname(String shortname) {
        this.hint = shortname;
    }

    public void setType(String type) {
        this.link = type;
    }

    public void setPrestype(String prestype) {
        this.prestype = prestype;
    }

    public void setLens(String lens) {
        this.badge = lens;
    }

    /**
     * The double is autoboxed into rating, so afterwards getRating is non-null; for example
     * setGiftPrice(0) makes getRating return 0.0.
     */
    public void setGiftPrice(double giftPrice) {
        this.rating = giftPrice;
    }
}
