/*
 * Fills a ThumbnailItem row, which is an image and two text views under a LinearLayout root.
 * setItem and invalidateAll set bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears those bits, reads the item's strings once and writes them
 * through ThumbnailItem.loadImage and TextViewBindingAdapter. All four views come from tags, since
 * no ids are mapped, and the constructor's invalidateAll makes the first pass always write every
 * view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.model.ThumbnailItem;

public class SunglassItemBindingImpl extends SunglassItemBinding  {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view has an id, so every view is reached by slot: 0 root, 1 image, 2 and 3 text.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public final ImageView mboundView1;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Holds -1 only until the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public SunglassItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size is 4: the root, the image and two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public SunglassItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root layout. The base stores it as rootLayout, so it is tagged below
        // through that field.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(ThumbnailItem item) {
        this.mItem = item;

        synchronized (this) {
            // Bit 0x1 means the item changed. OR keeps a pending invalidate-all bit (0x2).
            mDirtyFlags |= 0x1L;
        }
        // 3 is the property id of item, matching setVariable.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any set bit, including the -1 start value.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so a pending 0x1 is dropped, but 0x2 alone still passes
            // the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller knows it was not handled.
        if (3 == variableId) {
            setItem((ThumbnailItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        // Copy and clear under the lock, so a change made during the pass schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.String itemSubtitle = null;
        // Reads mItem once, so the whole pass uses one item even if setItem runs during it.
        ThumbnailItem item = mItem;
        java.lang.String itemImageUrl = null;
        java.lang.String textViewAndroidTextAttrChanged1 = null;
        // 0x3 covers both the item bit and the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves every value null, and each view receives null.
            if (item != null) {
                // read item.subtitle
                itemSubtitle = item.getSubtitle();
                // read item.imageUrl
                itemImageUrl = item.getImageUrl();
                // read item.link
                textViewAndroidTextAttrChanged1 = item.getLink();
            }
        }
        // The same mask guards the writes, so the views change only in a pass that read the item,
        // and all three change together. With flags of 0, nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            ThumbnailItem.loadImage(this.mboundView1, itemSubtitle);
            TextViewBindingAdapter.setText(this.titleText, textViewAndroidTextAttrChanged1);
            TextViewBindingAdapter.setText(this.subtitleText, itemImageUrl);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, and this always reports no change.
        return false;
    }

}
