/*
 * Abstract binding for a prescription entry form that exposes its views as final fields. These
 * include the spinners for spherical, cylindrical, axis and power values, the info icons and the
 * cylindrical checkbox. They also include the layout sections for manual entry, power and upload,
 * plus the action and upload buttons. It carries no variable or bound data, so screen code reads
 * and wires the views only through these fields. PrescriptionFormBinding builds it from a 30-slot
 * array, passing views in the exact order of the constructor's parameters.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PrescriptionFormBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCylindricalInfo;

  @NonNull
  public final Spinner spinnerSphericalLeft;

  @NonNull
  public final Spinner spinnerSphericalRight;

  @NonNull
  public final ImageView ivSphericalInfo;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Spinner spinnerPowerPlus;

  @NonNull
  public final Button btnContinueHelp;

  @NonNull
  public final Spinner spinnerPower;

  @NonNull
  public final LinearLayout layoutSpherical;

  @NonNull
  public final AppCompatCheckBox checkboxCylindrical;

  @NonNull
  public final LinearLayout layoutCylindrical;

  @NonNull
  public final LinearLayout layoutAxis;

  @NonNull
  public final ImageView ivAxisRight;

  @NonNull
  public final ImageView ivAxisLeft;

  @NonNull
  public final LinearLayout layoutUploadPhoto;

  @NonNull
  public final Spinner spinnerCylindricalLeft;

  @NonNull
  public final LinearLayout layoutInternet;

  @NonNull
  public final LinearLayout layoutUpload;

  @NonNull
  public final ImageView ivUploadPic;

  @NonNull
  public final Spinner spinnerAxis;

  @NonNull
  public final ImageView ivUploadPhoto;

  @NonNull
  public final Button btnUploadPhoto;

  @NonNull
  public final LinearLayout layoutPowerPlus;

  @NonNull
  public final LinearLayout layoutPowerRight;

  @NonNull
  public final Button btnUploadPic;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final Button btnUploadPrescription;

  /**
   * Arguments are positional and many share a type, for example seven Spinner parameters. Swapping
   * two in a caller still compiles but attaches a view to the wrong field, so any change to this
   * list must be matched in PrescriptionFormBinding's super call.
   */
  public PrescriptionFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCylindricalInfo, Spinner spinnerSphericalLeft, Spinner spinnerSphericalRight,
      ImageView ivSphericalInfo, Button btnUpdate, Button btnSkip, ConstraintLayout clButtonPair,
      Spinner spinnerPowerPlus, Button btnContinueHelp, Spinner spinnerPower,
      LinearLayout layoutSpherical, AppCompatCheckBox checkboxCylindrical,
      LinearLayout layoutCylindrical, LinearLayout layoutAxis, ImageView ivAxisRight,
      ImageView ivAxisLeft, LinearLayout layoutUploadPhoto, Spinner spinnerCylindricalLeft,
      LinearLayout layoutInternet, LinearLayout layoutUpload, ImageView ivUploadPic,
      Spinner spinnerAxis, ImageView ivUploadPhoto, Button btnUploadPhoto,
      LinearLayout layoutPowerPlus, LinearLayout layoutPowerRight, Button btnUploadPic, ImageView ivImage,
      Button btnUploadPrescription) {
    // ViewDataBinding receives the component, root and local field count first. Each view argument
    // is then stored in the field of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCylindricalInfo = ivCylindricalInfo;
    this.spinnerSphericalLeft = spinnerSphericalLeft;
    this.spinnerSphericalRight = spinnerSphericalRight;
    this.ivSphericalInfo = ivSphericalInfo;
    this.btnUpdate = btnUpdate;
    this.btnSkip = btnSkip;
    this.spinnerPowerPlus = spinnerPowerPlus;
    this.btnContinueHelp = btnContinueHelp;
    this.spinnerPower = spinnerPower;
    this.layoutSpherical = layoutSpherical;
    this.checkboxCylindrical = checkboxCylindrical;
    this.layoutCylindrical = layoutCylindrical;
    this.layoutAxis = layoutAxis;
    this.ivAxisRight = ivAxisRight;
    this.ivAxisLeft = ivAxisLeft;
    this.layoutUploadPhoto = layoutUploadPhoto;
    this.spinnerCylindricalLeft = spinnerCylindricalLeft;
    this.layoutInternet = layoutInternet;
    this.layoutUpload = layoutUpload;
    this.ivUploadPic = ivUploadPic;
    this.spinnerAxis = spinnerAxis;
    this.ivUploadPhoto = ivUploadPhoto;
    this.btnUploadPhoto = btnUploadPhoto;
    this.layoutPowerPlus = layoutPowerPlus;
    this.layoutPowerRight = layoutPowerRight;
    this.btnUploadPic = btnUploadPic;
    this.ivImage = ivImage;
    this.btnUploadPrescription = btnUploadPrescription;
  }
}
