/*
 * Builds the update-choice binding, whose root is itself the LinearLayout exposed as
 * layoutActions, so no separate root field is kept. mapBindings fills ten slots, the root at 0 and
 * nine id-mapped views at 1 to 9, and the constructor casts them into UpdateChoiceBaseBinding's
 * parameter order. With no variables, the single dirty bit 0x1 only marks that a pass is due, and
 * executeBindings clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

public class UpdateChoiceBinding extends UpdateChoiceBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_later, 1);
        sViewsWithIds.put(R.id.iv_later, 2);
        sViewsWithIds.put(R.id.tv_later_title, 3);
        sViewsWithIds.put(R.id.tv_later_sub, 4);
        sViewsWithIds.put(R.id.cl_now, 5);
        sViewsWithIds.put(R.id.iv_now, 6);
        sViewsWithIds.put(R.id.tv_now_title, 7);
        sViewsWithIds.put(R.id.tv_now_sub, 8);
        sViewsWithIds.put(R.id.btn_continue, 9);
    }

    // dirty flag
    public  long mDirtyFlags = -1L;

    public UpdateChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: root slot 0 plus the nine ids mapped to 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public UpdateChoiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // layoutActions is slot 0, the root, so this clears the root's tag before setRootTag
        // associates the binding with it.
        this.layoutActions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 replaces the initial -1L, so after construction exactly one bit is
                // pending.
                mDirtyFlags = 0x1L;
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
        // Any id is reported as accepted and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing under the lock keeps hasPendingBindings consistent with an invalidateAll
        // running on another thread.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
