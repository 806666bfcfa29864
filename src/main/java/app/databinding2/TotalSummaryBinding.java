/*
 * Binds a LabelHolder summary to a clickable total row: the title, caption and subtitle go to
 * three TextViews, and a click on the inner LinearLayout calls the handler's onDone(). The setters
 * record a dirty bit (0x1 for handler, 0x2 for summary), markDirty() records 0x4, and each of them
 * calls requestRebind(). executeBindings() later takes and clears the bits under the lock and
 * redoes only the work they select. The handler plays no part in executeBindings(); it is read
 * only when a click arrives, so setting it takes effect without a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zendeza.app.international.R;

import app.binding.model.LabelHolder;
import app.cart.DoneCallback;
import app.ui.ClickBinder;

public class TotalSummaryBinding extends BaseSummaryBinding implements ClickBinder.ClickListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
        static {
    sViewsWithIds.put(R.id.total, 5);
    }
    public final LinearLayout mboundView0;
    public final LinearLayout mboundView1;
    public final TextView mboundView2;
    public final TextView mboundView3;
    public final TextView mboundView4;
    public final View.OnClickListener mCallback6;

    public TotalSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
        public TotalSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 holds the view with id R.id.total, which becomes label in BaseSummaryBinding.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // onItemClick does not read its number argument, so the 1 given to ClickBinder does not
        // change what a click does.
        mCallback6 = new ClickBinder(this, 1);
        markDirty();
    }

    @Override
    public void setHandler(DoneCallback handler) {
        this.handler = handler;
        synchronized(this) {
            // No mask in executeBindings() includes 0x1. onItemClick reads handler at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSummary(LabelHolder summary) {
        this.summary = summary;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String label1 = null;
        String label2 = null;
        String title = null;
        app.binding.model.LabelHolder summary = this.summary;
        // Mask 0x6 matches a summary change or a full rebind. After setSummary alone the flags are
        // 0x2, and 0x2 & 0x6 = 0x2, so all three texts are refreshed; 0x2 & 0x4 = 0, so the click
        // listener is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            if(summary != null) {
                label1 = summary.getSubtitle();
                label2 = summary.getCaption();
                title = summary.getTitle();
            }
            else {
                // With no summary, null is passed to all three views instead of skipping them, so
                // the old values are not kept.
                label1 = null;
                label2 = null;
                title = null;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            mboundView1.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
            LabelHolder.bindPrice(this.mboundView3, label2);
            TextViewBindingAdapter.setText(this.mboundView4, label1);
        }
    }
    @Override
    public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        return false;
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
            // Plain assignment replaces the initial -1 with 0x4 alone. Both masks in
            // executeBindings() contain 0x4, so the first pass attaches the listener and sets the
            // texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 1 and 20 match the ones the setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (1 == variableId) {
            setHandler((DoneCallback) variable);
        }
        else if (20 == variableId) {
            setSummary((LabelHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemClick(int number, View view) {
        // The field is read once, so a change of handler between the null check and the call
        // cannot make onDone() run on null.
        DoneCallback handler = this.handler;
        if (handler != null) {
            handler.onDone();
        }
    }
}
