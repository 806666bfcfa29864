/*
 * Binds an order row. The constructor fills six slots, four found by tag and two (check and pres)
 * found by id. It hands them to AbstractOrderItemBinding, clears the view tags and calls markDirty
 * for the first pass. setData stores the OrderDateBinder and sets bit 0x2. executeBindings copies
 * and clears the flags, reads the order date when 0x2 or 0x4 is set, and passes it to three static
 * OrderDateBinder methods for the title and the two labels.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

import app.binding.model.OrderDateBinder;
import app.cart.DoneCallback;
import com.shopify.buy3.Storefront;

/**
 * Binds the order date of an OrderDateBinder to the title and two label views. No other variable
 * reaches a view.
 */
public class OrderItemBinding extends AbstractOrderItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The map is created empty at declaration. The static block below fills it before any
     * constructor can use it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set. The constructor's markDirty call then replaces this with the
     * single initial-bind bit 0x4.
     */
    public long mDirtyFlags = -1L;
        static {
    // The values are indexes into the bindings array. Indexes 4 and 5 must match the casts passed
    // to the superclass in the constructor.
    sViewsWithIds.put(R.id.check, 4);
            sViewsWithIds.put(R.id.pres, 5);
    }

    public OrderItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 slots break down as follows: 0 to 3 are tagged views, and 4 and 5 come from the id
        // map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
        public OrderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 0, the root
        // LinearLayout, is the third argument.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]            , (TextView) bindings[1]            , (LinearLayout) bindings[0]            , (LinearLayout) bindings[5]            , (TextView) bindings[2]            , (TextView) bindings[3]            );
        // Only the four views found by tag are cleared here, because check and pres were found by
        // id.
        this.title.setTag(null);
        this.layout2.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void setHandler(DoneCallback handler) {
    }
    @Override
    public void setData(OrderDateBinder data) {
        // The item is stored before the lock and the flag is set under it. executeBindings reads
        // mData after taking the flags, so it sees this value.
        this.mData = data;
        synchronized(this) {
            // 0x2 is the data bit. executeBindings() tests it together with the initial-bind bit 0x4
            // through the mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        // 21 is the same id that setVariable maps to setData.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during the pass
        // sets its bit again for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Storefront.Order dataOrderDate = null;
        app.binding.model.OrderDateBinder data = this.mData;
        // When data is null, the three binders below still run and receive a null date.
        if ((dirtyFlags & 0x6L) != 0 && data != null) {
            dataOrderDate = data.getOrderDate();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            OrderDateBinder.bindHashTag(this.title, dataOrderDate);
            OrderDateBinder.bindFormattedDate(this.label1, dataOrderDate);
            OrderDateBinder.bindPrice(this.label2, dataOrderDate);
        }
    }
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x4, keeps a pass pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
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
        // Ids 1 and 21 match the ids the setters pass along. Any other id returns false.
        if (1 == variableId) {
            setHandler((DoneCallback) variable);
        }
        else if (21 == variableId) {
            setData((OrderDateBinder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
