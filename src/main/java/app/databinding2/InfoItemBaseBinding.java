/*
 * Abstract binding for an info row holding an icon and a text view as final fields and the bound
 * LensOption in mItem. BlueInfoBinding implements setItem to store the option and request a rebind
 * that writes its text into tvText.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.model.LensOption;

public abstract class InfoItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  public LensOption mItem;

  public InfoItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  public abstract void setItem(@Nullable LensOption item);
}
