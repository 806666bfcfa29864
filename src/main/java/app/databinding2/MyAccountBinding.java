/*
 * Binds the account screen's layout. mapBindings fills twelve slots from the root, and the second
 * constructor hands eleven of them to AbstractMyAccountBinding in that class's parameter order,
 * keeping slot 0 as rootLayout. No expression is bound, so the dirty flag only moves between 0x1
 * and 0. invalidateAll and the constructor set 0x1, executeBindings sets 0, and hasPendingBindings
 * reports which one holds. All access to the flag happens under the instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.R;

public class MyAccountBinding extends AbstractMyAccountBinding {
    public static final IncludedLayouts sIncludes =null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so 11 ids plus the
     * root give the 12 slots passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order,1);
        sViewsWithIds.put(R.id.order_recyclerview,2);
        sViewsWithIds.put(R.id.name,3);
        sViewsWithIds.put(R.id.email,4);
        sViewsWithIds.put(R.id.address1,5);
        sViewsWithIds.put(R.id.address2,6);
        sViewsWithIds.put(R.id.pincode,7);
        sViewsWithIds.put(R.id.city,8);
        sViewsWithIds.put(R.id.country,9);
        sViewsWithIds.put(R.id.address_view,10);
        sViewsWithIds.put(R.id.internet_layout,11);
    }
    /**
     * Starts with every bit set. The constructor then narrows it to 0x1 through
     * invalidateAllFlags.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public MyAccountBinding(DataBindingComponent bindingComponent, View root) {
        // 12 must stay one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public MyAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: this layout registers no observable objects.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[7]
            );
        // Slot 0 has no id entry because mapBindings places the root there. The cast needs the
        // root element to be a RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the mapping tag on the root layout. setRootTag then ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAllFlags();
    }

    @Override
    public void invalidateAll() {
        // Delegates so that the constructor and outside callers share one place that sets the flag
        // and requests a pass.
        invalidateAllFlags();
    }

    public void invalidateAllFlags() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released. The flag is set first, so the scheduled pass finds it
        // pending.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // No observable fields are registered (the count is 0), so a field change never triggers a
        // rebind.
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data, so clearing the flag is the whole pass. After it,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
