/*
 * Holds a thumbnail's image url, title, link and subtitle, with a static Picasso loader that skips
 * blank urls.
 */
package app.binding.model;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ThumbnailItem {
    public String imageUrl;
    public String link;
    public String subtitle;
    public String title;

    /**
     * The first argument lands in title, the second in link and the third in imageUrl; only
     * subtitle matches its parameter.
     */
    public ThumbnailItem(String imageUrl, String title, String link, String subtitle) {
        this.title = imageUrl;
        this.link = title;
        this.imageUrl = link;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLink() {
        return this.link;
    }

    public static void loadImage(ImageView imageView, String url) {
        if (!(url == null || url.trim().length() <= 0)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
