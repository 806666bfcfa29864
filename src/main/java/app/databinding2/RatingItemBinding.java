/*
 * Binds an AvatarItem to one rating row: two text views and a circular avatar image, plus two
 * relative layouts and a rating bar handed to the base class. bindItem stores the item in the
 * inherited model field and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings acts
 * when either bit is set. It writes the item's link into titleText and its image URL into
 * priceText, and passes its tag to AvatarItem.loadAvatar for the avatar view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;
import com.zendeza.app.international.util.CircularImageView;
import app.binding.model.AvatarItem;

public class RatingItemBinding extends RatingBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds;

    // maps layout view ids to their index in the bindings array
    static {
        // Slots 4 to 6 are found by id, while slots 1 to 3 hold the title, price and avatar views
        // read directly in the constructor. The count 7 passed to mapBindings covers slots 0
        // through 6.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout, 4);
        viewIds.put(R.id.lay, 5);
        viewIds.put(R.id.ratingbar, 6);
    }

    public final CircularImageView avatarImage;
    public final TextView priceText;
    public final TextView titleText;
    public final LinearLayout container;

    // dirty flag
    public long dirtyFlags = -1;

    public RatingItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    public RatingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slot 5 before slot 4, so this order follows the base parameters, not
        // the slot numbers.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[4]
                , (RatingBar) bindings[6]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        this.avatarImage = (CircularImageView) bindings[3];
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            bindItem((AvatarItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full refresh and bit 0x1 marks a new item; executeBindings checks
            // both through the mask 0x3.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void bindItem(AvatarItem item) {
        // The item is stored before the bit is set, so the next executeBindings reads this item.
        this.model = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelTag = null;
        String modelLink = null;
        AvatarItem model = this.model;
        String modelImageUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all three values stay null and are still passed on, which clears
            // both texts and gives loadAvatar a null tag.
            if (model != null) {
                modelTag = model.getTag();
                modelLink = model.getLink();
                modelImageUrl = model.getImageUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, modelLink);
            TextViewBindingAdapter.setText(this.priceText, modelImageUrl);
            AvatarItem.loadAvatar(this.avatarImage, modelTag);
        }
    }
}
