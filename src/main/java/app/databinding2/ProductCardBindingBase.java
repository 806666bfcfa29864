/*
 * Holds the views of a product card item layout and the ProductCard last bound to it, for a
 * subclass to fill and update. The constructor receives the views from the subclass in a fixed
 * order and keeps seven of them as public final fields. The model field is written by the
 * subclass's bindItem and read when its bindings run.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talveno.sdk.DittoViewer;

import app.binding.model.ProductCard;

public abstract class ProductCardBindingBase extends ViewDataBinding {
    public final ImageView productImage;
    public final TextView titleText;
    public final DittoViewer dittoViewer;
    public final LinearLayout container;
    public final TextView priceText;
    public final TextView oldPriceText;
    public final ImageView wishImage;
    /**
     * Not final and not guarded by a lock; ProductCardBinding sets it in bindItem before marking
     * the binding dirty.
     */
    public ProductCard model;

    public ProductCardBindingBase(Object bindingComponent,
                                     View root,
                                     int localFieldCount,
                                     ImageView productImage,
                                     TextView titleText,
                                     DittoViewer dittoViewer,
                                     ImageView nextImage,
                                     LinearLayout container,
                                     TextView priceText2,
                                     TextView priceText,
                                     ImageView wishImage) {
        // Only bindingComponent, root and localFieldCount reach ViewDataBinding; the views are
        // stored after it returns.
        super(bindingComponent, root, localFieldCount);
        this.productImage = productImage;
        this.titleText = titleText;
        this.dittoViewer = dittoViewer;
        this.container = container;
        // Field names follow argument position, not parameter names: the sixth view argument,
        // priceText2, is stored as priceText, and the seventh, priceText, as oldPriceText.
        this.priceText = priceText2;
        this.oldPriceText = priceText;
        this.wishImage = wishImage;
    }

    /**
     * ProductCardBinding's version stores the model, sets its dirty bit and requests a rebind.
     */
    public abstract void bindItem(ProductCard model);

}
