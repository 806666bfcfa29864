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
     * Only the second and third views are kept: text2 becomes root and text3 becomes ratingBar.
     * text is dropped.
     */
    public RatingBaseBinding(Object object, View view, int i, RelativeLayout text, RelativeLayout text2, RatingBar text3) {
        super(object, view, i);
        this.root = text2;
        this.ratingBar = text3;
    }

    public abstract void bindItem(AvatarItem avatarItem);
}
