/*
 * Resolves the cart screen's root view and 35 id-mapped child views and hands the children to
 * BaseCartBinding in a fixed positional order, where they become typed fields. The dirty-flag
 * methods follow the ViewDataBinding protocol. markDirty assigns the initial bit and requests a
 * rebind, onItemChange can OR in the item bit, hasPendingBindings reports any set bit, and
 * executeBindings clears all bits without touching a view. setVariable routes variable id 6 to
 * setItem.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zendeza.app.international.R;

import app.binding.model.ProductDetails;

/**
 * Cart screen binding. Every view is looked up by id and handed to BaseCartBinding. No variable
 * reaches any view, so executeBindings() only clears the flags.
 */
public class CartScreenBinding extends BaseCartBinding {
    /**
     * No included layouts are declared, so every slot is either the root or an entry in
     * sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction until the first
     * executeBindings. The constructor's markDirty narrows it to 0x2 before then.
     */
    public long mDirtyFlags = -1L;
        static {
    // Indexes 1 to 35 are slots in the bindings array, and index 0 is the root RelativeLayout.
    // Each index must match the cast at the same position in the super call below.
    sViewsWithIds.put(R.id.pres_layout, 1);
            sViewsWithIds.put(R.id.tvHeading, 2);
            sViewsWithIds.put(R.id.nobag, 3);
            sViewsWithIds.put(R.id.seeproduct, 4);
            sViewsWithIds.put(R.id.items, 5);
            sViewsWithIds.put(R.id.gold_layout, 6);
            sViewsWithIds.put(R.id.remove_gold, 7);
            sViewsWithIds.put(R.id.bag_layout, 8);
            sViewsWithIds.put(R.id.product_image, 9);
            sViewsWithIds.put(R.id.bag_recyclerview, 10);
            sViewsWithIds.put(R.id.llWhatsupp, 11);
            sViewsWithIds.put(R.id.layoutBottom, 12);
            sViewsWithIds.put(R.id.non_goldmember, 13);
            sViewsWithIds.put(R.id.add_gold, 14);
            sViewsWithIds.put(R.id.goldlink, 15);
            sViewsWithIds.put(R.id.gold_member, 16);
            sViewsWithIds.put(R.id.second_pair, 17);
            sViewsWithIds.put(R.id.llAddOfferSunglass, 18);
            sViewsWithIds.put(R.id.offerSunglass, 19);
            sViewsWithIds.put(R.id.login, 20);
            sViewsWithIds.put(R.id.login_text, 21);
            sViewsWithIds.put(R.id.discount_layout, 22);
            sViewsWithIds.put(R.id.discount_code, 23);
            sViewsWithIds.put(R.id.discount_apply, 24);
            sViewsWithIds.put(R.id.discount_message, 25);
            sViewsWithIds.put(R.id.total_layout, 26);
            sViewsWithIds.put(R.id.gold_applied, 27);
            sViewsWithIds.put(R.id.total1, 28);
            sViewsWithIds.put(R.id.discount_text_layout, 29);
            sViewsWithIds.put(R.id.discount_text, 30);
            sViewsWithIds.put(R.id.discount_total, 31);
            sViewsWithIds.put(R.id.total, 32);
            sViewsWithIds.put(R.id.check, 33);
            sViewsWithIds.put(R.id.checkoutbtn, 34);
            sViewsWithIds.put(R.id.bottom_images, 35);
    }
    public final RelativeLayout mboundView0;

    public CartScreenBinding(DataBindingComponent bindingComponent, View root) {
        // 36 slots: the root plus the 35 id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
        public CartScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, so onFieldChange receives changes only for field 0.
        super(bindingComponent, root, 1
            , (CardView) bindings[14]            , (LinearLayout) bindings[8]            , (RecyclerView) bindings[10]            , (LinearLayout) bindings[35]            , (LinearLayout) bindings[33]            , (LinearLayout) bindings[34]            , (Button) bindings[24]            , (EditText) bindings[23]            , (LinearLayout) bindings[22]            , (TextView) bindings[25]            , (TextView) bindings[30]            , (LinearLayout) bindings[29]            , (TextView) bindings[31]            , (LinearLayout) bindings[27]            , (LinearLayout) bindings[6]            , (LinearLayout) bindings[16]            , (TextView) bindings[15]            , (TextView) bindings[5]            , (LinearLayout) bindings[12]            , (LinearLayout) bindings[18]            , (LinearLayout) bindings[11]            , (LinearLayout) bindings[20]            , (TextView) bindings[21]            , (LinearLayout) bindings[3]            , (LinearLayout) bindings[13]            , (CardView) bindings[19]            , (LinearLayout) bindings[1]            , (ImageView) bindings[9]            , (LinearLayout) bindings[7]            , (CardView) bindings[17]            , (CardView) bindings[4]            , (TextView) bindings[32]            , (TextView) bindings[28]            , (LinearLayout) bindings[26]            , (TextView) bindings[2]            );
        // Slot 0 is not in sViewsWithIds. It holds the root, cast to RelativeLayout, and its tag
        // is cleared after lookup.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Construction ends with markDirty, so the first rebind is already requested when the
        // constructor returns.
        markDirty();
    }

    public void setItem(ProductDetails item) {
    }

    @Override
    public void executeBindings() {
        // Example: after construction the flags hold 0x2. This pass sets them to 0, so
        // hasPendingBindings returns false until markDirty or onItemChange sets a bit again.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Only local field 0 is routed. Any other field returns false.
        if (mLocalFieldId != 0) {
            return false;
        }
        // The cast throws ClassCastException if anything other than a ProductDetails was
        // registered at field 0.
        return onItemChange((ProductDetails) object, fieldId);
    }
    public final boolean onItemChange(ProductDetails item, int fieldId) {
        // fieldId 0 sets 0x1. Any other field id returns false and sets no flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that markDirty, onItemChange and executeBindings write under,
        // so it sees a consistent value.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Delegates to markDirty, whose assignment replaces a pending 0x1 with 0x2.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // 0x2 is the initial-bind bit. It is assigned, which replaces the -1 start value.
            mDirtyFlags = 0x2L;
        }
        // requestRebind is called outside the lock. It schedules executeBindings rather than
        // running the pass here.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 6 is accepted. Every other id returns false.
        if (6 == variableId) {
            // A value for id 6 that is not a ProductDetails throws ClassCastException at this
            // cast.
            setItem((ProductDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
