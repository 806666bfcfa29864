/*
 * Gives each of the app's bindings one shared image loader, which every adapter that binds an
 * image calls through.
 */
package androidx.databinding;

import app.image.FragmentImageLoader;

/**
 * The component the app's bindings are handed: it gives them the image loader they bind images
 * through. The data-binding compiler writes this interface from the app's binding adapters.
 */
public interface DataBindingComponent {
    FragmentImageLoader getFragmentImageLoader();
}
