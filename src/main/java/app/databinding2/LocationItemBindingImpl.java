/*
 * Binds a PromoItem's title into an unnamed label of a location row. The constructor gets a
 * five-slot array from mapBindings, passes three slots to the base class, keeps the root and label
 * itself, then calls invalidateAll for a first pass. setVariable and setOption store the item and
 * set bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the flags under the
 * instance lock, then writes the label when either bit was set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.PromoItem;

public class LocationItemBindingImpl extends LocationItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slot 1 is the unnamed label, so the id'd views take slots 2 to 4
        // (5 slots in all).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_layout, 2);
        // This id comes from a library's R class, so mapBindings matches whichever view in this
        // layout carries that id.
        sViewsWithIds.put(com.stripe.android.R.id.radio, 3);
        sViewsWithIds.put(R.id.last_view, 4);
    }

    public final LinearLayout rootLayout;
    public final TextView label;
    /**
     * Starts at -1. The constructor's invalidateAll replaces it with 0x2, and setOption ORs 0x1 on
     * top.
     */
    public long mDirtyFlags = -1;

    public LocationItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public LocationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor order is lastView, radio, radioLayout, taken from slots 4, 3 and 2.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
        );

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.rootLayout.setTag(null);

        // The label has no id and is reached only by its slot.
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOption(PromoItem option) {
        // The field is written before the lock is taken. executeBindings reads mOption only after
        // taking the flags under the same lock, so a pass that sees bit 0x1 also sees this item.
        this.mOption = option;

        synchronized (this) {
            // Bit 0x1 means the option changed. OR keeps a pending invalidate-all bit (0x2).
            mDirtyFlags |= 0x1L;
        }
        // 17 is the property id of option, matching setVariable.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller knows it was not handled.
        if (17 == variableId) {
            setOption((PromoItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change made during the pass schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String optionTitle = null;
        // Read once into a local, so both checks below use the same item even if setOption runs
        // meanwhile.
        PromoItem option = mOption;
        // 0x3 covers both the option bit and the invalidate-all bit. A null option leaves the
        // title null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (option != null) {
                optionTitle = option.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setOption the flags are 0x1, and 0x1 & 0x3 is nonzero, so the title
            // reaches the label. A pass that starts with flags 0 writes nothing.
            TextViewBindingAdapter.setText(this.label, optionTitle);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
