/*
 * Declares the abstract binding for a lens row. The constructor receives the row's views already
 * located and keeps seven of them in final fields. Subclasses supply setSummary and the dirty-flag
 * logic. A subclass constructor must pass views in the parameter order shown, because each
 * argument is stored by its position.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.model.FilterGroup;

/**
 * Base binding for a lens row of the lens dialog. Views with ids are exposed as fields so callers
 * reach them without looking them up.
 */
public abstract class LensItemBinding extends ViewDataBinding {

    /**
     * These fields are final and are assigned once in the constructor. Callers see exactly what
     * the subclass passed, including null.
     */
    public final Button buyNow;
    public final TextView cost;
    public final TextView cost1;
    public final RecyclerView innerPowerRecycler;
    public final LinearLayout layout;
    public final ScrollView scroll;
    public final TextView tite;

    public LensItemBinding(Object bindingComponent, View root, int localFieldCount,
                                Button buyNow, TextView cost, TextView cost1, TextView frame,
                                RecyclerView innerPowerRecycler, LinearLayout layout,
                                LinearLayout newLayout, ScrollView scroll, TextView tite) {
        // The superclass must be set up before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.buyNow = buyNow;
        this.cost = cost;
        this.cost1 = cost1;
        this.innerPowerRecycler = innerPowerRecycler;
        this.layout = layout;
        this.scroll = scroll;
        this.tite = tite;
    }
    /**
     * Binds a FilterGroup to the layout; the concrete binding decides what is shown.
     */
    public abstract void setSummary(FilterGroup summary);
}
