/*
 * Abstract binding for a screen offering a later and a now option. It exposes each option's
 * ConstraintLayout and ImageView, the continue button and the root LinearLayout, layoutActions, as
 * final fields. There is no bound data and no setter. UpdateChoiceBinding supplies the views
 * positionally from its bindings array.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UpdateChoiceBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout clLater;

  @NonNull
  public final ConstraintLayout clNow;

  @NonNull
  public final ImageView ivLater;

  @NonNull
  public final ImageView ivNow;

  @NonNull
  public final LinearLayout layoutActions;

  public UpdateChoiceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, ConstraintLayout clLater, ConstraintLayout clNow, ImageView ivLater,
      ImageView ivNow, LinearLayout layoutActions, TextView tvLaterTitle, TextView tvLaterSub,
      TextView tvNowTitle, TextView tvNowSub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.clLater = clLater;
    this.clNow = clNow;
    this.ivLater = ivLater;
    this.ivNow = ivNow;
    this.layoutActions = layoutActions;
  }
}
