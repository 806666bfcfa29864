/*
 * Abstract binding for a layout that exposes a single LinearLayout container and keeps a
 * BannerItem in mItem. Concrete subclasses store that item through setItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.model.BannerItem;

public abstract class ContainerBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutContainer;

  public BannerItem mItem;

  public ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContainer = layoutContainer;
  }

  public abstract void setItem(@Nullable BannerItem item);
}
