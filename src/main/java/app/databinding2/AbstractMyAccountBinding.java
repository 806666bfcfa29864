/*
 * Keeps the views of the myaccount layout as final typed fields, set once in the constructor and
 * never reassigned. The binding component, root view and local field count go unchanged to
 * ViewDataBinding, before any field is stored. This class binds no data itself; it only holds
 * references, including the order RecyclerView and the internet LinearLayout, which is the one
 * view of that type.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed view references for the myaccount layout. The subclass casts entries of the mapped bindings
 * array and passes them here by position.
 */
public abstract class AbstractMyAccountBinding extends ViewDataBinding {
    public final TextView address1;
    public final TextView address2;
    public final TextView addressView;
    public final TextView city;
    public final TextView country;
    public final TextView email;
    public final LinearLayout internetLayout;
    public final TextView name;
    public final TextView order;
    public final RecyclerView orderRecycler;
    public final TextView pincode;

    /**
     * The argument order must match the subclass's casts. Otherwise a cast fails or a view lands
     * in the wrong field.
     */
    public AbstractMyAccountBinding(Object bindingComponent, View root, int localFieldCount
            , TextView address1
            , TextView address2
            , TextView addressView
            , TextView city
            , TextView country
            , TextView email
            , LinearLayout internetLayout
            , TextView name
            , TextView order
            , RecyclerView orderRecycler
            , TextView pincode
    ) {
        // ViewDataBinding's constructor runs first, so a subclass must not rely on these fields
        // before this constructor returns.
        super(bindingComponent, root, localFieldCount);
        this.address1 = address1;
        this.address2 = address2;
        this.addressView = addressView;
        this.city = city;
        this.country = country;
        this.email = email;
        this.internetLayout = internetLayout;
        this.name = name;
        this.order = order;
        this.orderRecycler = orderRecycler;
        this.pincode = pincode;
    }

}
