package app.image;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

public class FragmentImageLoaderProvider implements DataBindingComponent {

    public final FragmentImageLoader imageLoader;

    public FragmentImageLoaderProvider(Fragment fragment) {
        this.imageLoader = new FragmentImageLoader(fragment);
    }

    /**
     * Bindings reach the loader through getFragmentImageLoader(). The same instance, built once from
     * the fragment, is returned every time.
     */
    @Override
    public FragmentImageLoader getFragmentImageLoader() {
        return imageLoader;
    }
}
