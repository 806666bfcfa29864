/*
 * Declares the abstract binding for a store location row. The three located views are held in
 * final fields, and the last PromoItem is held in the mutable mOption field. Subclasses implement
 * setOption to store the item and schedule a pass that reads mOption.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import app.binding.model.PromoItem;

/**
 * Base binding for one store location row: a radio button, its container and a trailing view.
 */
public abstract class LocationItemBinding extends ViewDataBinding {

    /**
     * Option last passed to setOption; executeBindings reads it.
     */
    public PromoItem mOption;

    /**
     * These are assigned once by the constructor from the views the subclass located, and they
     * never change afterward.
     */
    public final View lastView;
    public final RadioButton radio;
    public final LinearLayout radioLayout;

    public LocationItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  View lastView, RadioButton radio, LinearLayout radioLayout) {
        super(bindingComponent, root, localFieldCount);
        this.lastView = lastView;
        this.radio = radio;
        this.radioLayout = radioLayout;
    }
    /**
     * Binds a PromoItem; the implementation shows its title in the label.
     */
    public abstract void setOption(PromoItem option);
}
