/*
 * Binds a ProductSummary held in cartItem to one row's image and three text views. setCartItem and
 * invalidateAll set bits in dirtyFlags under the object lock and then request a rebind.
 * executeBindings later takes and clears those bits, reads the item's strings once and pushes them
 * to the views through ProductSummary's static binders and TextViewBindingAdapter. The constructor
 * resolves all eight views from mapBindings before any binding runs and ends with invalidateAll,
 * so the first pass always writes every view, even when no item has been set.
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
import app.binding.model.ProductSummary;

/**
 * Binds one ProductSummary to a search row.
 */
public class SearchItemBinding extends SearchItemBaseBinding {

    /**
     * There are no included layouts, so mapBindings gets null here and fills slots only from tags
     * and viewIds.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds;

    // maps layout view ids to their index in the bindings array
    static {
        viewIds = new SparseIntArray();
        // Slots 5–7 are found by id. Slots 0–4 come from view tags.
        viewIds.put(R.id.next, 5);
        viewIds.put(R.id.cprice, 6);
        viewIds.put(R.id.wish, 7);
    }

    public final RelativeLayout root;
    public final TextView titleText;
    public final TextView actionText;
    public final TextView subtitleText;

    // dirty flag
    public long dirtyFlags = -1;

    /**
     * Lets mapBindings walk the inflated hierarchy and collect the views, then hands the array to
     * the three-argument constructor.
     */
    public SearchItemBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the array length, covering slots 0–7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    public SearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional in the order imageView, titleView, container, badgeImage.
        // titleView (slot 6) is a different view from titleText (slot 2).
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[5]
                , (ImageView) bindings[7]
        );
        // imageView is the only base-class view from a tag slot (1), so it is the only one whose
        // tag is cleared.
        this.imageView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.actionText = (TextView) bindings[4];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 12 is the id of the cartItem variable.
        if (12 == variableId) {
            setCartItem((ProductSummary) variable);
        } else {
            // Any id other than 12 leaves the item and the flags untouched, and the false result
            // tells the caller the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the -1 start value that stands until the constructor's
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means "rebind everything" and bit 1 means "cartItem changed". The mask 0x3
            // covers both.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setCartItem(ProductSummary cartItem) {
        // The field is written before bit 1 is set, so a pass that picks up bit 1 reads this item.
        this.cartItem = cartItem;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Reports property 12 to observers, the same id that setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, and this always reports no change.
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies the flags and clears them under the lock before reading the item.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemSubtitle = null;
        String itemTitle = null;
        // Reads the item once into a local, so every getter in this pass uses the same object even
        // if setCartItem runs meanwhile.
        ProductSummary cartItem = this.cartItem;
        String itemImageUrl = null;
        String itemLink = null;

        // After the constructor the flags are 0x2, and setCartItem then makes them 0x3. Either
        // value passes the 0x3 mask, while flags of 0 after an earlier pass skip both blocks and
        // leave the views as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null cartItem leaves all four strings null, and each adapter receives null.
            if (cartItem != null) {
                itemSubtitle = cartItem.getSubtitle();
                itemTitle = cartItem.getTitle();
                itemImageUrl = cartItem.getImageUrl();
                itemLink = cartItem.getLink();
            }
        }
        // The same mask guards the writes, so the views are written only in a pass that also read
        // the item, and all four are written together.
        if ((dirtyFlags & 0x3L) != 0) {
            ProductSummary.loadImage(this.imageView, itemSubtitle);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            ProductSummary.bindPrice(this.subtitleText, itemImageUrl);
            ProductSummary.bindText(this.actionText, itemLink);
        }
    }
}
