/*
 * Data binding for a bag row that copies a ProductDetails into four views: quantity text, price
 * text, image and title. Setting or changing the item marks bits in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears the bits and refreshes only the views those bits
 * cover. Bit 0x1 means the item was set or changed as a whole, 0x2 that property 15 changed, and
 * 0x4 that everything is stale. Images load through the FragmentImageLoader supplied by the
 * binding component.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.model.ProductDetails;
import app.image.FragmentImageLoader;

import com.zendeza.app.international.R;

public class BagItemBinding extends AbstractBagItemBinding {
    public static final IncludedLayouts sIncludes =null;
    /**
     * Maps view ids that carry no binding tag to their slots 5 to 12 in the bindings array; slots
     * 0 to 4 hold the tagged views that receive bound values.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bag_layout,5);
        sViewsWithIds.put(R.id.whole_layout,6);
        sViewsWithIds.put(R.id.remove,7);
        sViewsWithIds.put(R.id.whole_layout1,8);
        sViewsWithIds.put(R.id.q_visible,9);
        sViewsWithIds.put(R.id.vendor,10);
        sViewsWithIds.put(R.id.decrease,11);
        sViewsWithIds.put(R.id.increase,12);
    }
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the constructor's
     * invalidateAllFlags narrows it to 0x4.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView vendorText;

    public BagItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 13-slot array, indices 0 to 12, which covers the highest index used
        // in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public BagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because only the item, at local id 0, is observed for changes.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (Button) bindings[11]
            , (Button) bindings[12]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            );
        // executeBindings calls mBindingComponent.getFragmentImageLoader(), so a component that
        // provides FragmentImageLoader must be supplied.
        this.ensureBindingComponentIsNotNull(FragmentImageLoader.class);
        this.quantity.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vendorText = (TextView) bindings[3];
        this.vendorText.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAllFlags();
    }

    @Override
    public void invalidateAll() {
        invalidateAllFlags();
    }

    public void invalidateAllFlags() {
        synchronized(this) {
            // Assigns rather than ORs, so earlier bits are dropped; 0x4 alone still passes both
            // the 0x5 and 0x7 masks, so every view is refreshed.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 19 is the item; any other id is ignored and reported as not set by returning
        // false.
        if (19 == variableId) {
            setItem((ProductDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ProductDetails item) {
        // Registers the item as observed field 0, so its property change notifications reach
        // onFieldChange; a new item replaces the old registration.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ProductDetails) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole item changed and sets 0x1; id 15 sets 0x2, which only the
     * quantity pass covers. Any other id returns false and causes no rebind.
     */
    public final boolean onItemChanged(ProductDetails item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under one lock lets a change that arrives during
            // binding set fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrl = null;
        java.lang.String itemPriceText = null;
        java.lang.String itemQuantityText = null;
        java.lang.Double itemPrice = null;
        java.lang.String itemHint = null;
        int itemQuantity = 0;
        ProductDetails item = mItem;

        // Mask 0x5 covers item set and invalidate-all but not 0x2, so flags of 0x2 alone give 0x2
        // & 0x5 = 0 and leave price, image and title untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves price, image url and hint null. safeUnbox turns a null price
                // into 0, so the price reads as the rs string followed by 0. The int cast truncates,
                // e.g. 4.7 shows as 4.
                if (item != null) {
                    // read item.getPrice()
                    itemPrice = item.getPrice();
                    // read item.getImageUrl()
                    itemImageUrl = item.getImageUrl();
                    // read item.getHint()
                    itemHint = item.getHint();
                }


                // read vendorText.getResources().getString(R.string.rs) + (int) ViewDataBinding.safeUnbox(item.getPrice())
                itemPriceText = vendorText.getResources().getString(R.string.rs) + (int) ViewDataBinding.safeUnbox(itemPrice);
        }
        // Mask 0x7 includes 0x2, so quantity is re-read on every kind of change; with a null item
        // it shows "0".
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.getQuantity(); refreshQuantity() would notify property 15 and
                    // so ask for this pass again, without end
                    itemQuantity = item.getQuantity();
                }


                // read Integer.toString(item.getQuantity())
                itemQuantityText = java.lang.Integer.toString(itemQuantity);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.quantity, itemQuantityText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.vendorText, itemPriceText);
            // The item's image url is the string handed to loadImage for this row's image.
            this.mBindingComponent.getFragmentImageLoader().loadImage(this.image, itemImageUrl);
            TextViewBindingAdapter.setText(this.title, itemHint);
        }
    }
}
