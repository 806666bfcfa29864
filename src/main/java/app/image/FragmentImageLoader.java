/*
 * Loads a url into an ImageView with Glide, tying each request to the given fragment's lifecycle.
 */
package app.image;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class FragmentImageLoader {

    public final Fragment fragment;

    public FragmentImageLoader(Fragment fragment) {
        this.fragment = fragment;
    }

    public void loadImage(ImageView imageView, String url) {
        Glide.with(fragment).load(url).into(imageView);
    }
}
