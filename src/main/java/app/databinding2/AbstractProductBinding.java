/*
 * Base for a product row binding that stores five of its six views, dropping imageVisible. It
 * holds an item and a DoneCallback as plain public fields for a subclass to fill.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.ProductDetails;
import app.cart.DoneCallback;

public abstract class AbstractProductBinding extends ViewDataBinding {
    public final LinearLayout layout1;
    public final TextView title;
    public final ImageView image;
    public final TextView price;
    public final LinearLayout layout2;
    /**
     * Nothing in this class sets mDoneCallback, so it stays null until assigned from outside.
     */
    public DoneCallback mDoneCallback;
    public ProductDetails mItem;

    public AbstractProductBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout imageVisible
            , LinearLayout layout1
            , TextView title
            , ImageView image
            , TextView price
            , LinearLayout layout2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layout1 = layout1;
        this.title = title;
        this.image = image;
        this.price = price;
        this.layout2 = layout2;
    }

    public abstract void setItem(ProductDetails item);
}
