/*
 * Shows one BannerItem in a row made of an icon and two text views. setItem stores the item, sets
 * dirty bit 0 and requests a rebind. executeBindings takes and clears the flags, writes the item's
 * subtitle to primaryText and its getImageUrl() string to secondaryText, and loads the icon from
 * getLink() through BannerItem.loadImage. The item is not registered as an observable, so only a
 * new setItem call or invalidateAll causes a rebind.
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

import app.binding.model.BannerItem;

/**
 * Binds a BannerItem to an icon and two text views. Dirty bit 0 marks a new item and bit 1 a full
 * refresh. executeBindings rebinds when either bit is set.
 */
public class EyeglassItemBinding extends ContainerBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, none of the four views is looked up by id. The constructor reads slots 0 to
     * 3 from mapBindings and clears each view's tag.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    public final TextView primaryText;
    public final TextView secondaryText;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * markDirty replaces the value with 2.
     */
    public long mDirtyFlags = -1L;

    public EyeglassItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 4 sizes the bindings array. The other constructor reads slots 0 to 3, so
        // the two must change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Must match the id passed to a(7) in setItem. Any other id returns false.
        if (7 == variableId) {
            setItem((BannerItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {

        // Reads under the same lock that setItem, markDirty and executeBindings use.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending item bit is dropped. Bit 1 alone still passes
            // the 0x3 mask, so every view is rebound anyway.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public EyeglassItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the base class and is reached below as layoutContainer.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
        );
        // layoutContainer is the slot 0 view stored by the base class. Its tag is cleared like
        // those of the other three views.
        this.layoutContainer.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.primaryText = (TextView) bindings[2];
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[3];
        this.secondaryText.setTag(null);
        this.setRootTag(root);
        markDirty();
    }

    @Override
    public void setItem(BannerItem item) {
        // The item is only stored, not registered, so edits inside the same BannerItem set no bit
        // and never reach onFieldChange.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Id 7 is the same id that setVariable routes here.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags = 0;
        // The flags are read and cleared under one lock, so a setItem arriving during binding
        // leaves a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BannerItem item = this.mItem;
        String secondaryTextValue = null;
        String iconValue = null;
        String primaryTextValue = null;
        // Example: after setItem on a bound row the flags are 1, and 1 & 0x3 is nonzero, so all
        // three values are read and written. After markDirty the flags are 2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all three values null, and they are still handed to the views.
            if (item != null) {
                secondaryTextValue = item.getImageUrl();
                iconValue = item.getLink();
                primaryTextValue = item.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BannerItem.loadImage(this.icon, iconValue);
            TextViewBindingAdapter.setText(this.primaryText, primaryTextValue);
            TextViewBindingAdapter.setText(this.secondaryText, secondaryTextValue);
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so there is no observed field to handle
        // and every change returns false.
        return false;
    }

}
