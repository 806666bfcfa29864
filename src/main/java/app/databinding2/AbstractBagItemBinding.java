/*
 * Base for the bag row binding. It takes eleven views from the subclass but keeps only quantity,
 * image and title as fields, and it leaves setItem to the subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.ProductDetails;

public abstract class AbstractBagItemBinding extends ViewDataBinding {
    public final TextView quantity;
    /**
     * Holds the last item passed to setItem; BagItemBinding assigns it there and reads it back in
     * executeBindings.
     */
    public ProductDetails mItem;
    public final ImageView image;
    public final TextView title;

    public AbstractBagItemBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout bagLayout
            , TextView quantity
            , Button removeButton
            , Button increaseButton
            , ImageView image
            , TextView title
            , LinearLayout qVisible
            , LinearLayout remove
            , TextView vendor
            , LinearLayout wholeLayout
            , LinearLayout wholeLayout1
    ) {
        super(bindingComponent, root, localFieldCount);
        this.quantity = quantity;
        this.image = image;
        this.title = title;
    }

    /**
     * The subclass stores the item, marks it dirty and requests a rebind.
     */
    public abstract void setItem(ProductDetails item);
}
