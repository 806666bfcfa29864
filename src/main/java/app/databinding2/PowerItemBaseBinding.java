/*
 * Declares the abstract base for a lens power row. It keeps three located views in final fields
 * and a mutable infoModel, which setInfoModel implementations assign and a binding pass later
 * reads.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.binding.model.SelectableItem;

/**
 * Base for a lens power row. It keeps the item layout, text and type image views, and the
 * infoModel that subclasses assign in setInfoModel.
 */
public abstract class PowerItemBaseBinding extends ViewDataBinding {
    /**
     * This field is not final and defaults to null, so it stays null until setInfoModel assigns it
     * and becomes null again if null is passed.
     */
    public SelectableItem infoModel;
    public final LinearLayout itemlayout;
    public final TextView textView;
    public final ImageView typeImage;
    public abstract void setInfoModel(SelectableItem infoModel);

    public PowerItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout itemlayout
        , TextView label
        , TextView textView
        , ImageView typeImage) {
        super(bindingComponent, root, localFieldCount);
        this.itemlayout = itemlayout;
        this.textView = textView;
        this.typeImage = typeImage;
    }
}
