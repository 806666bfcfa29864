/*
 * Holds typed references to the thank-you screen's views as public final fields, all set once by a
 * single constructor. A subclass resolves the views from its bindings array and passes them in by
 * position. This class forwards the binding component, root and local field count to
 * ViewDataBinding and copies the view arguments into fields. It declares no variables, dirty flags
 * or binding steps, so executeBindings and the rest of the ViewDataBinding contract come from the
 * subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed view references for the thankyou layout. Each one is filled from a slot of the mapped
 * bindings array in ThankYouBinding.
 */
public abstract class AbstractThankYouBinding extends ViewDataBinding {
    /**
     * Every field is final and is assigned only in the constructor, so each one points at the view
     * passed for it at construction and cannot be swapped later.
     */
    public final Button accountButton;
    public final LinearLayout accountLayout;
    /**
     * address and address1 are filled from separate arguments of the same type, like
     * country/country1, name/name1, phone/phone1 and pincode/pincode1. A call with two of them in
     * the wrong order still compiles and exchanges the views.
     */
    public final TextView address;
    public final TextView address1;
    public final ImageView arrow;
    public final Button cShoppingButton;
    public final LinearLayout cartLayout;
    public final LinearLayout cartView;
    public final TextView country;
    public final TextView country1;
    public final TextView dCost;
    public final TextView discount;
    public final LinearLayout discountLayout;
    public final TextView email;
    public final TextView name;
    public final TextView name1;
    public final RecyclerView orderRecycler;
    public final TextView orderIdText;
    public final TextView phone;
    public final TextView phone1;
    public final TextView pincode;
    public final TextView pincode1;
    public final Button shoppingButton;
    public final TextView subtotalText;
    public final TextView summary;
    public final TextView totalCostLabel;
    public final TextView thankText;
    public final TextView totalCost;

    /**
     * Parameters are positional. ThankYouBinding passes bindings[] entries in exactly this sequence,
     * so adding or moving a parameter needs the same change there. Otherwise a cast fails or a
     * view ends up in the wrong field.
     */
    public AbstractThankYouBinding(Object bindingComponent, View root, int localFieldCount
            , Button accountButton
            , LinearLayout accountLayout
            , TextView address
            , TextView address1
            , ImageView arrow
            , Button cShoppingButton
            , LinearLayout cartLayout
            , LinearLayout cartView
            , TextView country
            , TextView country1
            , TextView dCost
            , TextView discount
            , LinearLayout discountLayout
            , TextView email
            , TextView name
            , TextView name1
            , LinearLayout orderPlace
            , RecyclerView orderRecycler
            , TextView orderIdText
            , TextView phone
            , TextView phone1
            , TextView pincode
            , TextView pincode1
            , TextView shippingCharge
            , Button shoppingButton
            , TextView subtotaltext
            , TextView summary
            , TextView totalCostLabel
            , TextView thankText
            , TextView totalCost
    ) {
        // The superclass constructor runs before any field is set, as Java requires.
        // localFieldCount is passed through unchanged and sets how many observable fields
        // ViewDataBinding can track.
        super(bindingComponent, root, localFieldCount);
        this.accountButton = accountButton;
        this.accountLayout = accountLayout;
        this.address = address;
        this.address1 = address1;
        this.arrow = arrow;
        this.cShoppingButton = cShoppingButton;
        this.cartLayout = cartLayout;
        this.cartView = cartView;
        this.country = country;
        this.country1 = country1;
        this.dCost = dCost;
        this.discount = discount;
        this.discountLayout = discountLayout;
        this.email = email;
        this.name = name;
        this.name1 = name1;
        this.orderRecycler = orderRecycler;
        this.orderIdText = orderIdText;
        this.phone = phone;
        this.phone1 = phone1;
        this.pincode = pincode;
        this.pincode1 = pincode1;
        this.shoppingButton = shoppingButton;
        // The parameter is spelled subtotaltext but fills subtotalText. Only its position in the
        // argument list matters to callers.
        this.subtotalText = subtotaltext;
        this.summary = summary;
        this.totalCostLabel = totalCostLabel;
        this.thankText = thankText;
        this.totalCost = totalCost;
    }

}
