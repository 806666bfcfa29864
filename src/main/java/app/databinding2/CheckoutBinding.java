/*
 * Builds the concrete checkout binding from an inflated view tree. A static table maps layout view
 * ids to slots, and mapBindings fills a 34-entry array from it. The array is cast slot by slot
 * into the base class constructor, and slot 0 becomes the root layout. The dirty flag follows the
 * usual data-binding cycle: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reports it, and executeBindings clears it without updating any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.R;

public class CheckoutBinding extends CheckoutBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Keys are view ids and values are slots in the array returned by mapBindings. Slots run from
     * 1 to 33 and slot 0 is not listed, so the size 34 passed in the two-argument constructor must
     * stay one above the highest slot.
     */
    public static final SparseIntArray viewIds;

    // maps layout view ids to their index in the bindings array
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.shipping_scroll, 1);
        viewIds.put(R.id.cart_view, 2);
        viewIds.put(R.id.summary, 3);
        viewIds.put(R.id.arrow, 4);
        viewIds.put(R.id.t_cost, 5);
        viewIds.put(R.id.cart_layout, 6);
        viewIds.put(R.id.cart_recycler, 7);
        viewIds.put(R.id.cart_total, 8);
        viewIds.put(R.id.discount_layout, 9);
        viewIds.put(R.id.discount_text, 10);
        viewIds.put(R.id.discount_amount, 11);
        viewIds.put(R.id.shipping_charge, 12);
        viewIds.put(R.id.total_cost, 13);
        viewIds.put(com.stripe.android.R.id.home, 14);
        viewIds.put(R.id.correct, 15);
        viewIds.put(R.id.store, 16);
        viewIds.put(R.id.correct_store, 17);
        viewIds.put(R.id.store_spinner_layout, 18);
        viewIds.put(R.id.store_spinner, 19);
        viewIds.put(R.id.tvAlreadyUserTitle, 20);
        viewIds.put(R.id.address_layout, 21);
        viewIds.put(R.id.address_spinner, 22);
        // R.id.email and R.id.first_name also appear in HomeScreenBinding at other slots. Each class
        // keeps its own table, so the indices are independent.
        viewIds.put(R.id.email, 23);
        viewIds.put(R.id.first_name, 24);
        viewIds.put(R.id.last_name, 25);
        viewIds.put(R.id.s_address, 26);
        viewIds.put(R.id.s_pincode, 27);
        viewIds.put(R.id.s_country, 28);
        viewIds.put(R.id.s_phone, 29);
        viewIds.put(R.id.free_layout, 30);
        viewIds.put(R.id.learn, 31);
        viewIds.put(R.id.btn_continue, 32);
        viewIds.put(R.id.internet_layout, 33);
    }

    /**
     * Read from slot 0, which viewIds does not list; the cast requires the layout's outermost view
     * to be a RelativeLayout.
     */
    public final RelativeLayout rootLayout;

    // dirty flag
    public long dirtyFlags = -1;

    public CheckoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, includes, viewIds));
    }

    public CheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects at that position, and a slot
        // holding a different view class throws ClassCastException here. The slots follow the base
        // parameter order, not the numbering in viewIds.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[21]
                , (AppCompatSpinner) bindings[22]
                , (ImageView) bindings[4]
                , (Button) bindings[32]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[15]
                , (ImageView) bindings[17]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[10]
                , (EditText) bindings[23]
                , (EditText) bindings[24]
                , (LinearLayout) bindings[30]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[33]
                , (EditText) bindings[25]
                , (TextView) bindings[31]
                , (EditText) bindings[26]
                , (EditText) bindings[28]
                , (EditText) bindings[29]
                , (EditText) bindings[27]
                , (TextView) bindings[12]
                , (ScrollView) bindings[1]
                , (LinearLayout) bindings[16]
                , (AppCompatSpinner) bindings[19]
                , (LinearLayout) bindings[18]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[20]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so it
        // never sees a partly written update.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
