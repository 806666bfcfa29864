/*
 * Declares the abstract base for a search row. It stores four located views in final fields, taken
 * from the constructor arguments in the order imageView, titleView, container, badgeImage. The
 * mutable cartItem and its setter are left to subclasses.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.ProductSummary;

/**
 * Base for a search row. The views are fixed at construction. setCartItem is the subclass's setter
 * for cartItem and must schedule a rebind.
 */
public abstract class SearchItemBaseBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView imageView;
    public final ImageView badgeImage;
    public final TextView titleView;
    /**
     * Null until assigned. Unlike the views, this field can change after construction.
     */
    public ProductSummary cartItem;

    public SearchItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView titleView, LinearLayout container, ImageView badgeImage) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.badgeImage = badgeImage;
    }

    public abstract void setCartItem(ProductSummary cartItem);

}
