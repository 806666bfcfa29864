/*
 * Binds a SelectableItem's title and subtitle to two TextViews of a power row. The constructor
 * fills five slots, passes four views to PowerItemBaseBinding, keeps slot 2 as mboundView1 and
 * then invalidates for a first pass. setVariable with id 18 and setInfoModel store the item and
 * set bit 0x1, while invalidateAll sets 0x2. executeBindings takes the flags under the lock and
 * writes both texts when either bit is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.SelectableItem;

/**
 * Binds a SelectableItem's title and subtitle into this layout. The infoModel field and the view
 * fields come from PowerItemBaseBinding.
 */
public class PowerItemBinding extends PowerItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 have no id entry here. mapBindings finds those views through their binding tags
     * instead.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.verified, 3);
        sViewsWithIds.put(R.id.tvPrice, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView mboundView1;

    // dirty flag
    public  long mDirtyFlags = -1L;

    public PowerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 5 slots, and the casts below use indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PowerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position: slot 0 (the root) becomes itemlayout, slot 4 (tvPrice) becomes label, slot
        // 1 becomes textView and slot 3 (verified) becomes typeImage.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the binding tags that mapBindings read, so they are not matched a second time.
        this.itemlayout.setTag(null);
        // Slot 2 must be a TextView, or this cast throws.
        this.mboundView1 = (android.widget.TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills both texts even if setInfo is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind bit. It falls inside the 0x3 mask that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 18 is the generated id for Info. Any other id is not handled and returns false.
            if (18 == variableId) {
                // A value under id 18 that is not a SelectableItem throws ClassCastException. Null
                // passes through and later clears both texts.
                setInfoModel((SelectableItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setInfoModel(@Nullable SelectableItem infoModel) {
        this.infoModel = infoModel;
        synchronized(this) {
            // Bit 0x1 marks Info as changed. OR is used so a pending 0x2 full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        // 18 matches the id that setVariable accepts, so property observers and setVariable use
        // the same id.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can trigger a rebind through here.
        switch (localFieldId) {
        }
        // Always false, because the switch above has no cases.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setInfo that arrives during the
        // writes below sets a fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoModelTitle = null;
        // Read once so that the subtitle and title come from the same item within a pass.
        SelectableItem infoModel = this.infoModel;
        java.lang.String infoModelSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null Info leaves both strings null, and the two TextViews are cleared with
                // them.
                if (infoModel != null) {
                    // read Info.subtitle
                    infoModelSubtitle = infoModel.getSubtitle();
                    // read Info.title
                    infoModelTitle = infoModel.getTitle();
                }
        }
        // Example: after setInfoModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so both
        // TextViews are written. A pass that starts with flags 0 leaves them unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, infoModelSubtitle);
            TextViewBindingAdapter.setText(this.textView, infoModelTitle);
        }
    }
}
