/*
 * Holds the display strings and two Boolean flags of a product card, and supplies static binders
 * that load its image with Picasso and fill TextViews with text or a dollar price only when the
 * value is non-blank. The binders skip empty input instead of clearing the view, so a view bound
 * earlier keeps its old content.
 */
package app.binding.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ProductCard {
    public String badge;
    public String caption;
    public Boolean enabled = Boolean.valueOf(false);
    public String title;
    public String subtitle;
    public String price;
    public String imageUrl;
    public String note;
    public String footnote;
    public Boolean active = Boolean.valueOf(false);

    /**
     * src becomes caption, and passing null for enabled or active replaces their false defaults
     * with null, which getEnabled and isActive then return.
     */
    public ProductCard(String title, String label, String badge, String subtitle, String imageUrl, String price, Boolean enabled, Boolean active, String src, String note, String description, String footnote) {
        this.title = title;
        this.badge = badge;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.price = price;
        this.enabled = enabled;
        this.active = active;
        this.caption = src;
        this.note = note;
        this.footnote = footnote;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean isActive() {
        return this.active;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getPrice() {
        return this.price;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getBadge() {
        return this.badge;
    }

    public String getNote() {
        return this.note;
    }

    public String getFootnote() {
        return this.footnote;
    }

    public String getCaption() {
        return this.caption;
    }

    public static void loadImage(ImageView imageView, String url) {
        if (!(url == null || url.trim().length() <= 0)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void bindText(TextView textView, String text) {
        if (text != null && text.trim().length() > 0) {
            // Besides null and blank text, the literal "N/A" is left off the view, so the view
            // keeps what it showed before.
            if (!text.equals("N/A")) {
                textView.setText(text);
            }
        }
    }

    public static void bindPrice(TextView textView, String text) {
        if (text != null && text.trim().length() > 0) {
            // No space follows the sign here, so "49" shows as "$49", unlike the "$ " form in
            // ProductSummary.
            textView.setText("$" + text);
        }
    }
}
