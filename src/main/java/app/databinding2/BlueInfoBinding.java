/*
 * Binds a LensOption's text into the text view of an info row whose root is a LinearLayout. The
 * constructor finds the views with mapBindings, hands the icon and text views to
 * InfoItemBaseBinding and marks everything dirty. setItem, or setVariable with id 13, stores the
 * option and sets a dirty bit. executeBindings, run after requestRebind, reads and clears the bits
 * under the object lock and writes the option's text. In mDirtyFlags, bit 0x1 means the item
 * changed and bit 0x2 means a full refresh.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.LensOption;

public class BlueInfoBinding extends InfoItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views without a binding expression need an id entry here, and blue_info becomes slot 2,
     * which the constructor passes on as ivIcon.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blue_info, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    // dirty flag
    public  long mDirtyFlags = -1L;

    public BlueInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 is the text view that carries an expression, and 2
        // is the view found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public BlueInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags of the views located by mapBindings are cleared once they have been captured in
        // fields.
        this.tvText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending item bit is replaced by 0x2, which
                // executeBindings also treats as a reason to set the text.
                mDirtyFlags = 0x2L;
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 13 is the same id that setItem reports through notifyPropertyChanged. Any other id
            // is ignored and reported as false.
            if (13 == variableId) {
                setItem((LensOption) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable LensOption item) {
        this.mItem = item;
        synchronized(this) {
            // Example: right after construction the flags hold 0x2, and this OR makes them 0x3, so
            // the next executeBindings applies the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under one lock means a setItem that arrives during a pass sets
            // a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LensOption item = this.mItem;
        java.lang.String itemText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemText null, and the text view is still set with null
                // rather than skipped.
                if (item != null) {
                    // read Item.text
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvText, itemText);
        }
    }
}
