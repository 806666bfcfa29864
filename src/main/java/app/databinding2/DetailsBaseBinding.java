/*
 * Abstract binding that exposes a details layout's views as final fields: an action button, a
 * container, an icon, and title, subtitle, three detail and three label text views. It declares no
 * variable or setter, so screen code only reads these views through the fields. The constructor
 * passes the component, root and local field count to ViewDataBinding, then assigns each view
 * argument to the field of the same name.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DetailsBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvDetail1;

  @NonNull
  public final TextView tvDetail2;

  @NonNull
  public final TextView tvDetail3;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  public DetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction, LinearLayout layoutContainer, TextView tvTitle, TextView tvSubtitle,
      TextView tvDetail1, TextView tvDetail2, TextView tvDetail3, ImageView ivIcon,
      TextView tvLabel1, TextView tvLabel2, TextView tvLabel3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.layoutContainer = layoutContainer;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvDetail1 = tvDetail1;
    this.tvDetail2 = tvDetail2;
    this.tvDetail3 = tvDetail3;
    this.ivIcon = ivIcon;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
  }
}
