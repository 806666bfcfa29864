/*
 * Builds the prescription details binding. The two-argument constructor has mapBindings fill
 * twelve slots. The three-argument constructor passes eleven of them to DetailsBaseBinding and
 * keeps the root RelativeLayout. markDirty sets the flag to 1 and requests a pass, and that pass
 * only resets the flag to 0. hasPendingBindings is therefore true from construction or
 * invalidateAll until the next executeBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

/**
 * This layout has no bound variables and only exposes its views. executeBindings therefore has
 * nothing to evaluate and just clears the dirty flags.
 */
public class PrescriptionBinding extends DetailsBaseBinding{
        
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and has no
        // entry, which is why 11 ids give a count of 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_id, 1);
        sViewsWithIds.put(R.id.right_sp, 2);
        sViewsWithIds.put(R.id.left_sp, 3);
        sViewsWithIds.put(R.id.right_cy, 4);
        sViewsWithIds.put(R.id.left_cy, 5);
        sViewsWithIds.put(R.id.right_axis, 6);
        sViewsWithIds.put(R.id.left_axis, 7);
        sViewsWithIds.put(R.id.pres_image, 8);
        sViewsWithIds.put(R.id.no_image, 9);
        sViewsWithIds.put(R.id.internet_layout, 10);
        sViewsWithIds.put(R.id.edit_power, 11);
    }
    /**
     * Filled from slot 0. Inside the constructor, root without this refers to the View parameter,
     * and that parameter is what setRootTag receives.
     */
    public final android.widget.RelativeLayout root;

    public long mDirtyFlags = -1L;

    public PrescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // Delegates to the array constructor below. The size 12 must exceed the highest slot,
        // which is 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        // Shares markDirty with the constructor, so both set the same flag value.
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Sets a single bit. Any nonzero value makes hasPendingBindings return true.
            mDirtyFlags = 1L;
        }
        // Requested after the lock is released, so the flag is already 1 when the pass runs.
        requestRebind();
    }

    public PrescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of DetailsBaseBinding's constructor, not slot
        // order. For example, the Button from slot 11 comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
        );
        // The root is slot 0 and has no id entry above.
        this.root = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings read. setRootTag then links the
        // root View parameter to this binding.
        this.root.setTag(null);
        this.setRootTag(root);
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0), so this never triggers a rebind.
        return false;
    }

}
