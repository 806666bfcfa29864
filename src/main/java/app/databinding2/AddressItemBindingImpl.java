/*
 * Binds one UserProfile to an address item layout. setAddress or invalidateAll sets a bit in
 * mDirtyFlags and requests a rebind, and executeBindings later takes and clears those bits under
 * the instance lock. It then copies name, street, city and zip into four TextViews. The views with
 * ids are only held for outside use.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.UserProfile;

public class AddressItemBindingImpl extends AddressItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array, so slots 5 to 8 hold the views that
     * have ids.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_a, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.edit, 7);
        sViewsWithIds.put(R.id.delete, 8);
    }

    public final LinearLayout mboundView0;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    /**
     * Bit 0x1 means the address changed and 0x2 means everything is invalid; starting at -1 sets
     * every bit so the first pass binds.
     */
    public long mDirtyFlags = -1;

    public AddressItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root and four text views take 0 to 4, and the views with ids take 5 to
        // 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public AddressItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is tracked; the parent receives slots 5, 8,
        // 7 and 6 in its own argument order.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.Button) bindings[8]
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[6]
                );

        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstText = (android.widget.TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[2];
        this.secondText.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[3];
        this.thirdText.setTag(null);
        this.fourthText = (android.widget.TextView) bindings[4];
        this.fourthText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAddress(UserProfile address) {
        this.mAddress = address;
        synchronized (this) {
            // OR keeps any pending invalidate bit set.
            mDirtyFlags |= 0x1L;
        }
        // Variable id 4 is the same id that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 4 return false so the caller knows the variable does not belong to this
        // binding.
        if (4 == variableId) {
            setAddress((UserProfile) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during binding sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserProfile address = mAddress;
        java.lang.String textViewAndroidTextAttrChanged1 = null;
        java.lang.String addressCity = null;
        java.lang.String addressZip = null;
        java.lang.String addressStreet = null;

        // The 0x3 mask fires for either the address bit or the invalidate bit; for example, flags
        // 0x2 from invalidateAll gives 0x2 & 0x3 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null address all four strings stay null, and that null is passed to every
                // view.
                if (address != null) {
                    // read address.city
                    addressCity = address.getCity();
                    // read address.name
                    textViewAndroidTextAttrChanged1 = address.getName();
                    // read address.zip
                    addressZip = address.getZip();
                    // read address.street
                    addressStreet = address.getAddress();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Order of fields: first gets name, second gets street (from getAddress), third gets
            // city, fourth gets zip.
            TextViewBindingAdapter.setText(this.firstText, textViewAndroidTextAttrChanged1);
            TextViewBindingAdapter.setText(this.secondText, addressStreet);
            TextViewBindingAdapter.setText(this.thirdText, addressCity);
            TextViewBindingAdapter.setText(this.fourthText, addressZip);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }
}
