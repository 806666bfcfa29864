package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.binding.model.FrameItem;

/**
 * Base for item layouts bound to a FrameItem. lastView becomes root, which is separate from the view
 * passed to super.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {
    public FrameItem item;
    public final View root;

    public ItemBaseBinding(Object bindingComponent, View root, int localFieldCount, View lastView) {
        super(bindingComponent, root, localFieldCount);
        this.root = lastView;
    }

    public abstract void bindItem(FrameItem frameItem);
}
