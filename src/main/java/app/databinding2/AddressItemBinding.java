/*
 * Abstract data-binding class for an address list item: it exposes the item's label, delete, edit
 * and name views and holds the bound UserProfile, while the subclass supplies how setAddress
 * triggers a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.UserProfile;

public abstract class AddressItemBinding extends ViewDataBinding {

    /**
     * Bound profile read during binding; null is allowed.
     */
    public UserProfile mAddress;

    public final TextView defaultLabel;
    public final Button delete;
    public final Button edit;
    public final TextView name;

    /**
     * localFieldCount passes straight to ViewDataBinding, which uses it to size its
     * observable-field tracking.
     */
    public AddressItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView defaultLabel, Button delete, Button edit, TextView name) {
        super(bindingComponent, root, localFieldCount);
        this.defaultLabel = defaultLabel;
        this.delete = delete;
        this.edit = edit;
        this.name = name;
    }
    public abstract void setAddress(UserProfile address);
}
