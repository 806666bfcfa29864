/*
 * Binds a FrameItem's title and body strings to two text views in an item layout. The one-view
 * constructor has mapBindings collect four views into an array; the array constructor stores them,
 * hands the last one to ItemBaseBinding and marks the binding dirty. bindItem or setVariable
 * stores the item and sets a dirty bit, and executeBindings later takes and clears the bits and
 * copies the strings into the views. mDirtyFlags is the state these methods share, and it is read
 * and written only under the instance lock.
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

import app.binding.model.FrameItem;

public class LastViewBinding extends ItemBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the last_view view is found by resource ID, at slot 3; slots 0 to 2 hold the
        // layout's other bound views, which the constructor casts by index.
        sViewsWithIds.put(R.id.last_view, 3);
    }

    public final LinearLayout container;
    public final TextView titleText;
    public final TextView bodyText;
    /**
     * Nonzero means hasPendingBindings reports work; the constructor replaces the initial -1 with
     * 2 through markDirty.
     */
    public long mDirtyFlags = -1L;

    public LastViewBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 is one more than the highest slot used, 3, and the returned array feeds the
        // constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 22 is the only variable id accepted; the value is cast to FrameItem, so a value of
        // another type under that id throws ClassCastException.
        if (22 == variableId) {
            bindItem((FrameItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending item bit is replaced, but bit 2 still falls
            // inside the 0x3 mask and the next pass updates both views.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public LastViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3], the last_view view, becomes ItemBaseBinding's root field, while the root
        // argument goes to ViewDataBinding.
        super(bindingComponent, root, 0, (View) bindings[3]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.bodyText = (TextView) bindings[2];
        this.bodyText.setTag(null);
        this.setRootTag(root);
        markDirty();
    }

    @Override
    public void bindItem(FrameItem item) {
        this.item = item;
        synchronized (this) {
            // Sets bit 1 and keeps the others; after the constructor's markDirty the flags are 2,
            // and this call makes them 3.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a bindItem that arrives during the view updates
        // sets a fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FrameItem item = this.item;
        String titleValue = null;
        String bodyValue = null;
        // Example: flags 3 AND 0x3 gives 3, so with a non-null item both getters run; with a null
        // item both strings stay null and null is still written to the views.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                titleValue = item.getTitle();
                bodyValue = item.getBody();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
            TextViewBindingAdapter.setText(this.bodyText, bodyValue);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
