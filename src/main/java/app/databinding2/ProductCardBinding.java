/*
 * Binds a ProductCard to an item layout of eleven views, three of which it writes through static
 * ProductCard helpers. The one-view constructor lets mapBindings fill an eleven-slot array; the
 * array constructor passes eight views to ProductCardBindingBase, keeps three itself and marks the
 * binding dirty. bindItem stores the model and sets a dirty bit; executeBindings takes and clears
 * the bits under the lock and pushes three getter results to the views. The flags follow the same
 * scheme as LastViewBinding: 2 on invalidation, 1 on a new model, and 0x3 as the mask.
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

import com.talveno.sdk.DittoViewer;
import com.zendeza.app.international.R;

import app.binding.model.ProductCard;

public class ProductCardBinding extends ProductCardBindingBase {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 10 are found by resource ID; slots 0 to 3 hold the layout's other bound
        // views, and every cast in the constructor depends on these indices.
        sViewsWithIds.put(R.id.next, 4);
        sViewsWithIds.put(R.id.ivOnline, 5);
        sViewsWithIds.put(R.id.ditto_viewer, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.cprice, 8);
        sViewsWithIds.put(R.id.tvPrecrptioType, 9);
        sViewsWithIds.put(R.id.wish, 10);
    }

    public final RelativeLayout root;
    public final TextView titleText2;
    public final TextView priceText2;
    /**
     * Starts at -1 and is set to 2 by markDirty in the constructor; any nonzero value makes
     * hasPendingBindings return true.
     */
    public long mDirtyFlags = -1L;

    public ProductCardBinding(DataBindingComponent bindingComponent, View root) {
        // The count 11 is one more than the highest slot index, 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted and cast to ProductCard; any other id returns false and changes
        // nothing.
        if (9 == variableId) {
            bindItem((ProductCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {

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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public ProductCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow ProductCardBindingBase's parameters: bindings[1] becomes
        // productImage, bindings[8] (cprice) titleText, bindings[4] (next) container, bindings[9]
        // priceText and bindings[7] (tvTitle) oldPriceText.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[8]
                , (DittoViewer) bindings[6]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (ImageView) bindings[10]
        );
        // productImage is assigned by the base constructor, so its tag can only be cleared after
        // super returns.
        this.productImage.setTag(null);
        // bindings[0] is the layout's outermost view, so that view must be a RelativeLayout for
        // this cast to succeed.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.titleText2 = (TextView) bindings[2];
        this.titleText2.setTag(null);
        this.priceText2 = (TextView) bindings[3];
        this.priceText2.setTag(null);
        this.setRootTag(root);
        markDirty();
    }

    @Override
    public void bindItem(ProductCard model) {
        this.model = model;
        synchronized (this) {
            // ORs in bit 1 so that a pending invalidation bit 2 survives; executeBindings tests
            // both through the 0x3 mask.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags = 0;
        // Reading and zeroing under the lock means a bindItem that arrives during the view updates
        // sets a fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductCard model = this.model;
        String priceValue = null;
        String priceValue2 = null;
        String thumbUrlValue = null;
        // With a null model all three values stay null and are still handed to the helpers below.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                priceValue = model.getImageUrl();
                priceValue2 = model.getPrice();
                thumbUrlValue = model.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each local goes to the view paired with it here: the getSubtitle result to
            // productImage, the getImageUrl result to titleText2 and the getPrice result to
            // priceText2.
            ProductCard.loadImage(this.productImage, thumbUrlValue);
            ProductCard.bindPrice(this.titleText2, priceValue);
            ProductCard.bindText(this.priceText2, priceValue2);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
