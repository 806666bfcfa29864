/*
 * Captures an order row's two header layouts, title, third layout and two labels once in the
 * constructor, and declares setData for the row's one variable. mData starts null because the
 * constructor never assigns it. The binding component, root and local field count go straight to
 * ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.OrderDateBinder;

/**
 * Base for an order row. mData holds the OrderDateBinder given to setData, which the
 * subclass implements.
 */
public abstract class AbstractOrderItemBinding extends ViewDataBinding {
    public final LinearLayout layout1;
    public final TextView title;
    public final LinearLayout layout2;
    public final LinearLayout layout3;
    public final TextView label1;
    public final TextView label2;
    public OrderDateBinder mData;

    public AbstractOrderItemBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout layout1
            , TextView title
            , LinearLayout layout2
            , LinearLayout layout3
            , TextView label1
            , TextView label2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.layout1 = layout1;
        this.title = title;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.label1 = label1;
        this.label2 = label2;
    }

    public abstract void setData(OrderDateBinder data);
}
