/*
 * Abstract base for a row that binds a ThumbnailItem. It keeps the current item in mItem and the
 * root LinearLayout, and leaves setItem to the subclass that marks the bindings dirty.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.binding.model.ThumbnailItem;

public abstract class SunglassItemBinding extends ViewDataBinding {

    public ThumbnailItem mItem;

    public final LinearLayout rootLayout;

    public SunglassItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        // Stored once here, so the subclass can clear its tag through this field.
        this.rootLayout = rootLayout;
    }
    public abstract void setItem(ThumbnailItem item);
}
