/*
 * Binding for a toolbar layout that has a logo. The two-argument constructor has
 * ViewDataBinding.mapBindings collect three views from root into an array, with the root
 * FrameLayout at slot 0 and, through sViewsWithIds, the toolbar at slot 1 and the logo at slot 2.
 * The three-argument constructor casts those views and hands the logo and toolbar to the
 * superclass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

/**
 * Binds no variables. The toolbar and logo views go to the superclass, and executeBindings() only
 * clears the flags.
 */
public class ToolbarLogoBinding extends AbstractToolbarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starting at -1 sets every bit, so hasPendingBindings() is true even before the constructor's
     * markDirty() narrows the flags to one bit.
     */
    public long mDirtyFlags = -1L;
        static {
    sViewsWithIds.put(R.id.toolbar, 1);
            sViewsWithIds.put(R.id.logotool, 2);
    }
    public final FrameLayout mboundView0;

    public ToolbarLogoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
        public ToolbarLogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]            , (Toolbar) bindings[1]            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag is cleared first, and setRootTag then attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // The one bit only makes hasPendingBindings() report pending work until the first
            // executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // With localFieldCount 0 no observable is registered, so there is no field change to
        // handle.
        return false;
    }
}
