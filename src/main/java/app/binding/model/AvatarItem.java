/*
 * Holds one avatar entry's text fields and link, read through plain getters, and supplies a static
 * loader that draws an image into a CircularImageView with Picasso.
 */
package app.binding.model;

import com.zendeza.app.international.R;
import com.zendeza.app.international.util.CircularImageView;

import com.squareup.picasso.Picasso;

public class AvatarItem {
    public String code;
    public String imageUrl;
    public String link;
    public String subtitle;
    public String tag;
    public String title;

    public String getTag() {
        return this.tag;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCode() {
        return this.code;
    }

    public static void loadAvatar(CircularImageView imageView, String url) {
        // A null url falls back to a bundled drawable; only null is checked, so an empty or blank
        // string is still handed to Picasso as a url.
        if (url != null) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        } else {
            Picasso.with(imageView.getContext()).load(R.drawable.lenskart).into(imageView);
        }
    }
}
