/*
 * Abstract binding for a product card row. It holds the icon, label, viewer, container, subtitle,
 * price and status views as final fields and the bound ProductCard in mItem. DittoItemBinding
 * passes the views in from its bindings array and implements setItem to store the card and
 * schedule a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talveno.sdk.DittoViewer;

import app.binding.model.ProductCard;

public abstract class DittoItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final DittoViewer dittoViewer;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ImageView ivStatus;

  public ProductCard mItem;

  public DittoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvLabel, DittoViewer dittoViewer, ImageView ivOnline,
      LinearLayout layoutContainer, TextView tvSubtitle, TextView tvPrice, ImageView ivStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvLabel = tvLabel;
    this.dittoViewer = dittoViewer;
    this.layoutContainer = layoutContainer;
    this.tvSubtitle = tvSubtitle;
    this.tvPrice = tvPrice;
    this.ivStatus = ivStatus;
  }

  /**
   * The shown implementation stores the card in mItem, which is where executeBindings reads it
   * from.
   */
  public abstract void setItem(@Nullable ProductCard item);
}
