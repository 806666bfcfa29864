/*
 * Binds a layout with a ScrollView root and thirty views found by id, all handed to the base by
 * position. No variables or expressions are bound, so the dirty flag only records that a pass is
 * owed. The constructor and invalidateAll set it to 0x1 and request a rebind, and executeBindings
 * just clears it. The slot numbers in sViewsWithIds, the array size given to mapBindings and the
 * cast indexes in the constructor must all agree.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.R;

public class ThankYouBinding extends AbstractThankYouBinding {
    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    public static final IncludedLayouts sIncludes =null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the ScrollView root, so 30
     * ids plus the root give 31 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_place,1);
        sViewsWithIds.put(R.id.cart_view,2);
        sViewsWithIds.put(R.id.summary,3);
        sViewsWithIds.put(R.id.arrow,4);
        sViewsWithIds.put(R.id.t_cost,5);
        sViewsWithIds.put(R.id.cart_layout,6);
        sViewsWithIds.put(R.id.order_recycler,7);
        sViewsWithIds.put(R.id.subtotaltext,8);
        sViewsWithIds.put(R.id.discount_layout,9);
        sViewsWithIds.put(R.id.discount,10);
        sViewsWithIds.put(R.id.d_cost,11);
        sViewsWithIds.put(R.id.shipping_charge,12);
        sViewsWithIds.put(R.id.total_cost,13);
        sViewsWithIds.put(R.id.account_layout,14);
        sViewsWithIds.put(R.id.account,15);
        sViewsWithIds.put(R.id.shopping,16);
        sViewsWithIds.put(R.id.orderidtext,17);
        sViewsWithIds.put(R.id.thank,18);
        sViewsWithIds.put(R.id.email,19);
        sViewsWithIds.put(R.id.name,20);
        sViewsWithIds.put(R.id.address,21);
        sViewsWithIds.put(R.id.pincode,22);
        sViewsWithIds.put(R.id.country,23);
        sViewsWithIds.put(R.id.phone,24);
        sViewsWithIds.put(R.id.name1,25);
        sViewsWithIds.put(R.id.address1,26);
        sViewsWithIds.put(R.id.pincode1,27);
        sViewsWithIds.put(R.id.country1,28);
        sViewsWithIds.put(R.id.phone1,29);
        // The highest slot is 30. A new id needs the next free slot here, a larger size in the
        // mapBindings call and a matching cast in the constructor.
        sViewsWithIds.put(R.id.c_shopping,30);
    }
    /**
     * Starts with every bit set. The constructor then narrows it to 0x1 through
     * invalidateAllFlags.
     */
    public long mDirtyFlags = -1L;
    /**
     * The root from slot 0. It is the only view this class keeps itself, and the other thirty are
     * held by the base.
     */
    public final ScrollView scrollView;

    public ThankYouBinding(DataBindingComponent bindingComponent, View root) {
        // 31 must stay one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    public ThankYouBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match that id's slot above. For example, R.id.account is slot 15
        // and goes in as accountButton, and R.id.c_shopping is slot 30 and goes in as
        // cShoppingButton.
        super(bindingComponent, root, 0
            , (Button) bindings[15]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[21]
            , (TextView) bindings[26]
            , (ImageView) bindings[4]
            , (Button) bindings[30]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[23]
            , (TextView) bindings[28]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[25]
            , (LinearLayout) bindings[1]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[17]
            , (TextView) bindings[24]
            , (TextView) bindings[29]
            , (TextView) bindings[22]
            , (TextView) bindings[27]
            , (TextView) bindings[12]
            , (Button) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[18]
            , (TextView) bindings[13]
            );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the mapping tag on the root view before setRootTag ties this binding to root.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Ends with a pass owed, so hasPendingBindings is true until the first executeBindings.
        invalidateAllFlags();
    }

    @Override
    public void invalidateAll() {
        // Delegates to the same reset the constructor uses, so both leave the flag at exactly 0x1.
        invalidateAllFlags();
    }

    public void invalidateAllFlags() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a pass is owed, which is after the constructor or invalidateAll and
            // before executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, and this always reports no change.
        return false;
    }



    @Override
    public void executeBindings() {
        // There is nothing to write to the views. Clearing the flag under the lock is the whole
        // pass, so hasPendingBindings turns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
