/*
 * Abstract header binding that holds the image and title views as final fields, plus a mutable
 * QuantityItem that subclasses fill in.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.QuantityItem;

public abstract class HeaderBaseBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final TextView titleView;
    /**
     * Not final: HeaderBinding.setHeader assigns it and executeBindings reads it to fill the
     * title.
     */
    public QuantityItem header;

    public HeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView lay) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.titleView = lay;
    }

}
