/*
 * Binds one ProductDetails to a cart card and routes taps on the card to a DoneCallback. setItem
 * registers the item as observable field 0 and sets a dirty bit. Later changes inside the item
 * reach onFieldChange and onItemChange, which set the item bit or the quantity bit.
 * executeBindings takes and clears the bits under the lock and writes only the views those bits
 * feed, loading the image through the binding component's FragmentImageLoader. The constructor's
 * markDirty sets the initial-bind bit, and that first pass is the one that attaches the click
 * listener leading to onItemClick.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.ProductDetails;
import app.cart.DoneCallback;
import app.image.FragmentImageLoader;
import app.ui.ClickBinder;

/**
 * Binds a ProductDetails to a card and forwards card clicks to the DoneCallback handler.
 */
public class CartPriceItemBinding extends AbstractProductBinding implements ClickBinder.ClickListener {
    /**
     * No included layouts are declared, and only slots 6 to 9 are found by id. Slots 0 to 5 are
     * not in this map, and the constructor clears their tags after mapBindings returns.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true from construction. The constructor's markDirty
     * then replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;
        static {
    sViewsWithIds.put(R.id.bag_layout, 6);
            sViewsWithIds.put(R.id.price, 7);
            sViewsWithIds.put(R.id.type_layout, 8);
            sViewsWithIds.put(R.id.pres_layout, 9);
    }
    public final CardView mboundView0;
    public final TextView quantity;
    public final TextView subtitle;
    public final TextView title1;
    public final View.OnClickListener mCallback2;

    public CartPriceItemBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots cover indexes 0 to 9, so the count must stay above the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
        public CartPriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, index 0, which setItem fills.
        // AbstractProductBinding receives slots 6, 9, 7, 1, 3 and 8 in this order, and each cast
        // must match the view type at that slot.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[6]            , (LinearLayout) bindings[9]            , (TextView) bindings[7]            , (ImageView) bindings[1]            , (TextView) bindings[3]            , (LinearLayout) bindings[8]            );
        // This throws if no binding component was supplied. That is what lets executeBindings call
        // mBindingComponent.getFragmentImageLoader() without a null check.
        this.ensureBindingComponentIsNotNull(FragmentImageLoader.class);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.quantity = (TextView) bindings[2];
        this.quantity.setTag(null);
        this.subtitle = (TextView) bindings[4];
        this.subtitle.setTag(null);
        this.title1 = (TextView) bindings[5];
        this.title1.setTag(null);
        this.image.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // Click id 1 comes back as onItemClick's number argument, which that method does not read.
        mCallback2 = new ClickBinder(this, 1);
        markDirty();
    }

    public void setHandler(DoneCallback handler) {
        this.mDoneCallback = handler;
        synchronized(this) {
            // No mask in executeBindings() includes bit 0x2. onItemClick reads the handler at click
            // time, so no view depends on this bit.
            mDirtyFlags |= 0x2L;
        }
        // Id 1 is the id that setVariable routes to setHandler.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setItem(ProductDetails item) {
        // updateRegistration moves the observer from the previous item to the new one, so only the
        // current item's changes reach onFieldChange with local field id 0.
        this.updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dirty bits: 0x1 item, 0x2 handler, 0x4 item quantity, 0x8 initial bind
        int defaultQuantity = 0;
        app.binding.model.ProductDetails item = this.mItem;
        String itemSubtitle = null;
        String itemPrice;
        String itemTitle;
        String itemImgUrl;
        String quantityText;
        // Mask 0xd covers item, quantity and initial bind, and quantity text is rebuilt on any of
        // them. The other item strings are read only under 0x9 (item or initial bind).
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0 && item != null) {
                itemImgUrl = item.getImageUrl();
                itemSubtitle = item.getSubtitle();
                itemPrice = String.valueOf(item.getPrice());
                itemTitle = item.getTitle();
            }
            else {
                // On a quantity-only change these stay null. The views they feed are written only
                // under 0x9, so they keep their current text.
                itemImgUrl = null;
                itemPrice = null;
                itemTitle = null;
            }
            // A null item shows "0", taken from defaultQuantity.
            quantityText = Integer.toString(item != null ? item.getQuantity() : defaultQuantity);
        }
        else {
            quantityText = null;
            itemImgUrl = null;
            itemPrice = null;
            itemTitle = null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The click listener is attached only on the initial bind.
            mboundView0.setOnClickListener(mCallback2);
        }
        // Example: the first pass after construction has dirtyFlags 0x8, which passes 0x8, 0xd and
        // 0x9, so the listener is attached and every view is written. A later quantity change
        // gives 0x4, which passes only 0xd and updates just the quantity text.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.quantity, quantityText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
            TextViewBindingAdapter.setText(this.title1, itemTitle);
            // Under 0x9 with a null item, itemImgUrl is null and that null is still passed to
            // loadImage, just as the null strings are passed to the text views.
            mBindingComponent.getFragmentImageLoader().loadImage(this.image, itemImgUrl);
            TextViewBindingAdapter.setText(this.price, itemPrice);
        }
    }
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Only local field 0 is routed. Changes to it go to onItemChange.
        if (mLocalFieldId != 0) {
            return false;
        }
        // The cast holds because field 0 is registered only by setItem, with a ProductDetails.
        return onItemChange((ProductDetails) object, fieldId);
    }
    public final boolean onItemChange(ProductDetails item, int fieldId) {
        // fieldId 0 marks the whole item (0x1). fieldId 15 marks only the quantity (0x4). Any
        // other id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // markDirty assigns 0x8, so any pending 0x1 or 0x4 bits are dropped. 0x8 passes both
        // rebind masks, so every view is still rewritten.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // This assigns rather than ORs, so the -1 start value shrinks to the initial-bind bit
            // 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A variable of the wrong type throws ClassCastException at the cast. An unknown id
        // returns false and changes nothing.
        if (1 == variableId) {
            setHandler((DoneCallback) variable);
        }
        else if (2 == variableId) {
            setItem((ProductDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemClick(int number, View view) {
        // The handler is copied into a local, so the null check and the call see the same
        // reference.
        DoneCallback handler = mDoneCallback;
        if (handler != null) {
            handler.onDone();
        }
    }
}
