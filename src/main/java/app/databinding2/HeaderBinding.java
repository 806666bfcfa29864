/*
 * Binds a QuantityItem header to a title view in a small layout: a root container, the title and
 * an image. setHeader stores the item and marks bit 0x2, and invalidateAll marks bit 0x4, before
 * each one requests a rebind. executeBindings then copies the title from the item when either bit
 * is set. For example, after construction and one setHeader call the flags are 4 | 2 = 6, so the
 * next pass writes the item's title.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;
import app.binding.model.QuantityItem;
import app.cart.ActionListener;

public class HeaderBinding extends HeaderBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds;

    // maps layout view ids to their index in the bindings array
    static {
        viewIds = new SparseIntArray();
        // Only the image view is found by id, at slot 2; the title at slot 1 and the container at
        // slot 0 are read directly by the constructor's casts, and the count 3 covers slots 0 to
        // 2.
        viewIds.put(R.id.imageView, 2);
    }

    public final LinearLayout container;

    // dirty flag
    public long dirtyFlags = -1;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    public HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 16 goes to setCategory and id 5 to setHeader; any other id returns false, so the
        // caller knows this binding did not take it.
        if (16 == variableId) {
            setCategory((ActionListener) variable);
        } else if (5 == variableId) {
            setHeader((QuantityItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 means refresh everything; executeBindings tests the mask 0x6, so this bit
            // alone makes it rewrite the title.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    public void setHeader(QuantityItem header) {
        this.header = header;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, and the views are updated outside it. A
        // setHeader that arrives during a pass sets a new bit and schedules another rebind instead
        // of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String headerTitle = null;
        QuantityItem header = this.header;

        if ((dirtyFlags & 0x6L) != 0) {
            // A null header leaves headerTitle null, and that null is still passed to the title
            // view.
            if (header != null) {
                headerTitle = header.getTitle();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, headerTitle);
        }
    }

    public void setCategory(ActionListener category) {
    }
}
