/*
 * Passes the binding component, root and local field count on to ViewDataBinding and holds the
 * layout for subclasses. The item field stays null until a subclass's setItem assigns it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.binding.model.ImageBinder;

/**
 * Base for a wishlist row. It keeps the layout view and the ImageBinder item that subclasses
 * assign in setItem.
 */
public abstract class WishlistItemBaseBinding extends ViewDataBinding {
    public final RelativeLayout layout;
    public ImageBinder item;
    public abstract void setItem(ImageBinder item);

    public WishlistItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout layout
        , ImageView removeIcon) {
        super(bindingComponent, root, localFieldCount);
        // The layout reference is final, so it is fixed for the life of the binding.
        this.layout = layout;
    }
}
