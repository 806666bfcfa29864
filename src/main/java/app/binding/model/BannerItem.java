/*
 * Carries a banner's title, subtitle, image url and link for binding, plus a static loader that
 * fills an ImageView from a url with Picasso.
 */
package app.binding.model;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BannerItem {
    public String imageUrl;
    public String link;
    public String subtitle;
    public String title;

    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The first argument ends up in title, read by getTitle, and the second in subtitle, whatever
     * the parameter names say.
     */
    public BannerItem(String subtitle, String title, String imageUrl, String link) {
        this.title = subtitle;
        this.subtitle = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public static void loadImage(ImageView imageView, String url) {
        // Null, empty or whitespace-only urls are skipped and the view keeps its current image;
        // for example "  " trims to length 0 and loads nothing.
        if (!(url == null || url.trim().length() <= 0)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
