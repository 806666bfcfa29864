/*
 * Builds the prescription form binding from an inflated RelativeLayout root. mapBindings fills
 * thirty slots: slot 0 with the root and slots 1 to 29 with the views listed by id. The
 * constructor casts each slot to the type PrescriptionFormBaseBinding expects. The layout has no
 * variables or expressions, so the dirty flag only records that a pass is due: invalidateAll sets
 * bit 0x1 and executeBindings just clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendeza.app.international.R;

public class PrescriptionFormBinding extends PrescriptionFormBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every non-root view is located by id. Index 24 uses an id from com.stripe.android.R instead
     * of the app's own R class.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enter_manually, 1);
        sViewsWithIds.put(R.id.enter_plus, 2);
        sViewsWithIds.put(R.id.enter_manually1, 3);
        sViewsWithIds.put(R.id.spherical_info, 4);
        sViewsWithIds.put(R.id.right_eye, 5);
        sViewsWithIds.put(R.id.left_eye, 6);
        sViewsWithIds.put(R.id.cy_power, 7);
        sViewsWithIds.put(R.id.cy_layout, 8);
        sViewsWithIds.put(R.id.Cylindrical_inf0, 9);
        sViewsWithIds.put(R.id.cright_eye, 10);
        sViewsWithIds.put(R.id.cleft_eye, 11);
        sViewsWithIds.put(R.id.axis_info, 12);
        sViewsWithIds.put(R.id.aright_eye, 13);
        sViewsWithIds.put(R.id.aleft_eye, 14);
        sViewsWithIds.put(R.id.update, 15);
        sViewsWithIds.put(R.id.power, 16);
        sViewsWithIds.put(R.id.power_plus, 17);
        sViewsWithIds.put(R.id.power1, 18);
        sViewsWithIds.put(R.id.continue_help, 19);
        sViewsWithIds.put(R.id.upload_photo, 20);
        sViewsWithIds.put(R.id.upload_plus, 21);
        sViewsWithIds.put(R.id.upload_photo1, 22);
        sViewsWithIds.put(R.id.upload_pic, 23);
        sViewsWithIds.put(com.stripe.android.R.id.image, 24);
        sViewsWithIds.put(R.id.upload_prescription, 25);
        sViewsWithIds.put(R.id.internet_layout, 26);
        sViewsWithIds.put(R.id.cl_button_pair, 27);
        sViewsWithIds.put(R.id.btn_skip, 28);
        sViewsWithIds.put(R.id.btn_update, 29);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    // dirty flag
    public  long mDirtyFlags = -1L;

    public PrescriptionFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: the root at slot 0 plus the 29 id-mapped views. Every index in sViewsWithIds
        // must stay below this size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public PrescriptionFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not the slot numbers, so slot 9
        // comes first and slot 25 last. A view whose layout type differs from its cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Button) bindings[19]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[15]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.Button) bindings[25]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag associates this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used here, and with no variables it simply means a pass is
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
        // Every id is reported as accepted and nothing is stored, since this binding has no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so no change is ever
        // handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No view work is done. Clearing the flags under the lock makes hasPendingBindings return
        // false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
