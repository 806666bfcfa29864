/*
 * Builds the concrete lens-row binding from an inflated root. mapBindings fills a ten-slot array
 * using sViewsWithIds, and the second constructor casts those slots into the base fields before
 * scheduling a first pass. The only state is one mDirtyFlags word guarded by the instance lock:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it. setVariable
 * routes id 8 to setSummary.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

import app.binding.model.FilterGroup;

public class LensItemBindingImpl extends LensItemBinding {

    /**
     * Null means the layout has no included sub-layouts for mapBindings to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array filled by mapBindings. Slot 0 is the root, so
        // the id'd views take slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 1);
        sViewsWithIds.put(R.id.layout, 2);
        sViewsWithIds.put(R.id.tite, 3);
        sViewsWithIds.put(R.id.frame, 4);
        sViewsWithIds.put(R.id.cost1, 5);
        sViewsWithIds.put(R.id.cost, 6);
        sViewsWithIds.put(R.id.buy_now, 7);
        sViewsWithIds.put(R.id.new_layout, 8);
        sViewsWithIds.put(R.id.inner_power_recycler, 9);
    }

    /**
     * The root LinearLayout from slot 0, kept here because the base class has no field for it.
     */
    public final LinearLayout mboundView0;

    /**
     * Starts at -1 with every bit set. The constructor's invalidateAll assigns 2 before any pass
     * can run.
     */
    public long mDirtyFlags = -1;

    public LensItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size is 10: the root plus nine id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public LensItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices must match sViewsWithIds. For example, buy_now was put at 7, so bindings[7]
        // is cast to Button.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ScrollView) bindings[1]
                , (android.widget.TextView) bindings[3]
                );

        // Slot 0 is the root itself. The cast needs the layout's root element to be a
        // LinearLayout, or a ClassCastException is thrown here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag. setRootTag then links the root view to this binding.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Marks everything dirty so the first frame gets a binding pass.
        invalidateAll();
    }

    @Override
    public void setSummary(FilterGroup summary) {

    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with invalidateAll and executeBindings, so this read of the long flag
        // word never sees a half-written value.
        synchronized (this) {
            // Any nonzero flag means a binding pass is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit. Nothing else sets flags here, so a rebind stays pending
            // only until executeBindings runs.
            mDirtyFlags = 2;
        }
        // Called after the lock is released. It only schedules a pass, and the flag is already set
        // by the time that pass runs.
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 8 is the id of the summary variable. Any other id returns false, so the caller knows it
        // was not handled.
        if (8 == variableId) {
            // A non-FilterGroup object passed under id 8 throws ClassCastException here, while
            // null passes through to setSummary.
            setSummary((FilterGroup) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound in this layout, so a pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }
}
