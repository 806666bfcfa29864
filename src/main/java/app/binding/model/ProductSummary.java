/*
 * Holds a product tile's code, title, subtitle, image url, link, tag and active flag, with static
 * binders that load the image with Picasso and write text or a "$ "-prefixed price only for
 * non-blank values.
 */
package app.binding.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ProductSummary {
    public String code;
    public String link;
    public String subtitle;
    public String imageUrl;
    public String title;
    public Boolean active = Boolean.valueOf(false);
    public String tag;

    /**
     * active may be passed as null, which overrides the false default and makes isActive return
     * null.
     */
    public ProductSummary(String code, String title, String subTitle, String imageUrl, String link, Boolean active, Boolean selected, String caption, String tag) {
        Boolean.valueOf(false);
        this.code = code;
        this.title = title;
        this.subtitle = subTitle;
        this.imageUrl = imageUrl;
        this.link = link;
        this.active = active;
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public String getCode() {
        return this.code;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Boolean isActive() {
        return this.active;
    }

    public static void loadImage(ImageView imageView, String url) {
        if (!(url == null || url.trim().length() <= 0)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void bindText(TextView textView, String text) {
        if (text != null && text.trim().length() > 0) {
            // "N/A" is treated like blank text and not written, leaving the view's earlier content
            // in place.
            if (!text.equals("N/A")) {
                textView.setText(text);
            }
        }
    }

    public static void bindPrice(TextView textView, String text) {
        if (text != null && text.trim().length() > 0) {
            // With a space after the sign, "49" shows as "$ 49".
            textView.setText("$ " + text);
        }
    }
}
