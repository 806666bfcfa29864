/*
 * Abstract binding for a sign-up form that exposes as final fields the create button, the first
 * name, last name, email and password EditTexts, and the layoutInternet section. It holds no bound
 * data. SignUpFormBinding passes the views in positionally, and because four parameters are
 * EditText, a reordered argument still compiles but lands in the wrong field.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class SignUpFormBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreate;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final LinearLayout layoutInternet;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  public SignUpFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCreate, EditText etFirstName, EditText etLastName, LinearLayout layoutInternet,
      EditText etEmail, EditText etPassword, TextInputLayout passwordInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.layoutInternet = layoutInternet;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
  }
}
