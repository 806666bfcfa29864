package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.binding.model.FrameItem;

/**
 * Base for item layouts bound to a FrameItem. view2 becomes root, which is separate from the view
 * passed to super.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {
    public FrameItem item;
    public final View root;

    public ItemBaseBinding(Object object, View view, int i, View view2) {
        super(object, view, i);
        this.root = view2;
    }

    public abstract void bindItem(FrameItem frameItem);
}
