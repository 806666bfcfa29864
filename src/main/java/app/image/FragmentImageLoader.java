package app.image;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.plugin.c_2;

public class FragmentImageLoader {

    public final Fragment fragment;

    public FragmentImageLoader(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call goes through the fragment given at construction.
     */
    public void loadImage(ImageView imageView, String url) {
        c_2.a(fragment).a(url).a(imageView);
    }
}
