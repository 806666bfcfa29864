package app.databinding2;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.binding.model.AvatarItem;

public abstract class RatingBaseBinding extends ViewDataBinding {
    public final RelativeLayout root;
    public final RatingBar ratingBar;
    public AvatarItem model;

    /**
     * Only the second and third views are kept: layout becomes root and ratingBar is kept as
     * ratingBar. lay is dropped.
     */
    public RatingBaseBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout lay, RelativeLayout layout, RatingBar ratingBar) {
        super(bindingComponent, root, localFieldCount);
        this.root = layout;
        this.ratingBar = ratingBar;
    }

    public abstract void bindItem(AvatarItem avatarItem);
}
