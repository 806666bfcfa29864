/*
 * Binds an ImageBinder to a row's image and title. The views at slots 0 to 2 come from tags, and
 * those at slots 3 and 4 come from the ids in sViewsWithIds and go to the base. setItem sets bit
 * 0x2 and markDirty sets 0x4, both under the lock and followed by a rebind request.
 * executeBindings takes and clears the bits, reads the item once and writes both views when either
 * bit is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.ImageBinder;
import app.cart.DoneCallback;

/**
 * Shows an ImageBinder's image and text in a row.
 */
public class WishlistItemBinding extends WishlistItemBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until markDirty reduces it to 0x4.
     */
    public long mDirtyFlags = -1L;
        static {
    // Static initializers run in textual order, so the map already exists when these puts run.
    sViewsWithIds.put(R.id.layout, 3);
            sViewsWithIds.put(R.id.remove, 4);
    }
    public final LinearLayout mboundView0;
    public final ImageView image;
    public final TextView title;

    public WishlistItemBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5 covers slots 0 to 4, which are the three tagged views and the two ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
        public WishlistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 go to the base. Only the tagged views at slots 0 to 2 have their tags
        // cleared below.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]            , (ImageView) bindings[4]            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x4, so the first pass writes both views even when no item has been
        // set.
        markDirty();
    }

    public void setHandler(DoneCallback handler) {
    }
    @Override
    public void setItem(ImageBinder item) {
        this.item = item;
        synchronized(this) {
            // 0x2 is the item bit. executeBindings() reads it with the initial-bind bit 0x4 under the
            // mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitle = null;
        String imgUrl = null;
        // Reads the item once, so the pass uses one object even if setItem runs during it.
        app.binding.model.ImageBinder item = this.item;
        // The constructor gives 0x4, and setItem adds 0x2 for 0x6. Either bit passes the mask,
        // while flags of 0 leave the views untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null item passes null to both binders, so the views are cleared rather than left
            // as they were.
            if(item != null) {
                subtitle = item.getSubtitle();
                imgUrl = item.getTitle();
            }
            else {
                subtitle = null;
                imgUrl = null;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            app.binding.model.ImageBinder.loadImage(this.image, imgUrl);
            TextViewBindingAdapter.setText(this.title, subtitle);
        }
    }
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the -1 start value before markDirty has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // invalidateAll and the constructor share markDirty, so both drop a pending 0x2 and leave
        // only 0x4, which still passes the 0x6 mask.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // This assigns rather than ORs, so the -1 start value shrinks to this one bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is accepted and returns true, but setHandler stores nothing. Id 10 matches
        // setItem.
        if (1 == variableId) {
            setHandler((DoneCallback) variable);
        }
        else if (10 == variableId) {
            setItem((ImageBinder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
