/*
 * Abstract binding for a summary view that holds one label TextView plus handler and summary
 * variables. Subclasses implement both setters to store the value and schedule a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.LabelHolder;
import app.cart.DoneCallback;

public abstract class BaseSummaryBinding extends ViewDataBinding {
    public final TextView label;
    public DoneCallback handler;
    public LabelHolder summary;
    public abstract void setHandler(DoneCallback handler);
    public abstract void setSummary(LabelHolder summary);

    public BaseSummaryBinding(Object bindingComponent, View root, int localFieldCount
        , TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }
}
