/*
 * Declares an abstract data-binding base for a checkout screen that exposes typed, final
 * references to its views, so callers can use them without looking each one up. A concrete
 * subclass resolves the views from the inflated layout and passes them to the constructor. The
 * constructor forwards the binding component, root view and local field count to ViewDataBinding,
 * then assigns the fields once. Because every field is final, the view references stay fixed for
 * the binding's lifetime.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckoutBaseBinding extends ViewDataBinding {

    /**
     * Public and final: any holder of the binding can read these views directly, but none can be
     * reassigned after construction.
     */
    public final AppCompatSpinner addressSpinner;
    public final ImageView arrowImage;
    public final LinearLayout discountLayout;
    public final TextView discountText;
    public final EditText emailField;
    public final TextView discountAmountText;
    public final LinearLayout cartLayout;
    public final AppCompatSpinner storeSpinner;
    public final LinearLayout addressLayout;
    public final ScrollView shippingScroll;
    public final LinearLayout cartView;
    public final TextView totalCostText;
    public final RecyclerView cartRecycler;
    public final Button continueButton;
    public final TextView summaryText;
    public final TextView cartTotalText;
    public final LinearLayout storeLayout;
    public final LinearLayout storeSpinnerLayout;
    public final ImageView correctImage;
    public final LinearLayout homeLayout;
    public final ImageView correctStoreImage;
    public final TextView shippingChargeText;
    public final TextView tCostText;

    /**
     * Arguments are matched by position, and many share a type (LinearLayout, TextView, EditText).
     * A subclass that swaps two of them still compiles but wires the wrong view to a field, so
     * callers must follow this exact parameter order.
     */
    public CheckoutBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout addressLayout, AppCompatSpinner addressSpinner
            , ImageView arrowImage, Button continueButton, LinearLayout cartLayout, RecyclerView cartRecycler
            , TextView cartTotalText, LinearLayout cartView, ImageView correctImage, ImageView correctStoreImage
            , TextView discountAmountText, LinearLayout discountLayout, TextView discountText
            , EditText emailField, EditText firstNameField, LinearLayout freeLayout, LinearLayout homeLayout
            , LinearLayout internetLayout, EditText lastNameField, TextView learnText, EditText addressField
            , EditText countryField, EditText phoneField, EditText pincodeField
            , TextView shippingChargeText, ScrollView shippingScroll, LinearLayout storeLayout, AppCompatSpinner storeSpinner
            , LinearLayout storeSpinnerLayout, TextView summaryText, TextView tCostText, TextView totalCostText, LinearLayout alreadyUserTitle) {
        // localFieldCount is the number of observable local fields ViewDataBinding should track;
        // CheckoutBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.addressLayout = addressLayout;
        this.addressSpinner = addressSpinner;
        this.arrowImage = arrowImage;
        this.continueButton = continueButton;
        this.cartLayout = cartLayout;
        this.cartRecycler = cartRecycler;
        this.cartTotalText = cartTotalText;
        this.cartView = cartView;
        this.correctImage = correctImage;
        this.correctStoreImage = correctStoreImage;
        this.discountAmountText = discountAmountText;
        this.discountLayout = discountLayout;
        this.discountText = discountText;
        this.emailField = emailField;
        this.homeLayout = homeLayout;
        this.shippingChargeText = shippingChargeText;
        this.shippingScroll = shippingScroll;
        this.storeLayout = storeLayout;
        this.storeSpinner = storeSpinner;
        this.storeSpinnerLayout = storeSpinnerLayout;
        this.summaryText = summaryText;
        this.tCostText = tCostText;
        this.totalCostText = totalCostText;
    }
}
