/*
 * Binds a ProductCard into a card row rooted at a RelativeLayout. Three of the card's strings go
 * through ProductCard's static loadImage, bindPrice and bindText helpers, targeting the icon and
 * two plain text views. The constructor fills eleven slots with mapBindings, gives eight of them
 * to DittoItemBaseBinding and keeps the root and the two text views itself. setItem sets bit 0x1
 * and invalidateAll sets bit 0x2. executeBindings copies and clears the flags and calls the
 * helpers when either bit is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

import app.binding.model.ProductCard;

public class DittoItemBinding extends DittoItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 10 are found by id. Slots 1 to 3, the icon and the two text views, carry binding
     * expressions and are not listed here. Slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.ivOnline, 5);
        sViewsWithIds.put(R.id.ditto_viewer, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.cprice, 8);
        sViewsWithIds.put(R.id.tvPrecrptioType, 9);
        sViewsWithIds.put(R.id.wish, 10);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    // dirty flag
    public  long mDirtyFlags = -1L;

    public DittoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: root slot 0, the three expression views at 1 to 3, and the seven id-mapped
        // views at 4 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DittoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (com.talveno.sdk.DittoViewer) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh replaces any pending bits with 0x2, so the constructor's call
                // makes the helpers run once even before any card is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit remains, for example 0x1 after setItem until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 9, the id setItem notifies, is routed to setItem. A non-null value of
            // another type throws ClassCastException at the cast.
            if (9 == variableId) {
                setItem((ProductCard) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ProductCard item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so nothing is observed and false is
        // always returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside one lock keeps a concurrent setItem's bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrl = null;
        java.lang.String itemPrice = null;
        ProductCard item = this.mItem;
        java.lang.String itemSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null card all three strings stay null, and the helpers below are still
                // called with those nulls.
                if (item != null) {
                    // read Item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read Item.price
                    itemPrice = item.getPrice();
                    // read Item.subtitle
                    itemSubtitle = item.getSubtitle();
                }
        }
        // Example: setItem on a fresh binding turns 0x2 into 0x3. Since 0x3 & 0x3 is non-zero, the
        // helpers run. A second pass with no change sees 0 and does nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            ProductCard.loadImage(this.ivIcon, itemSubtitle);
            ProductCard.bindPrice(this.mboundView2, itemImageUrl);
            ProductCard.bindText(this.mboundView3, itemPrice);
        }
    }
}
