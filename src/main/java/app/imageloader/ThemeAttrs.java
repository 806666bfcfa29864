/*
 * Re-exports theme attribute ids from R.attr. Passed as defStyleAttr, an id makes
 * obtainStyledAttributes look that attribute up in the current theme. The style found there
 * supplies the view's defaults, which rank below attributes set in the layout.
 */
package app.imageloader;

import com.zendeza.app.international.R;

/**
 * Theme attributes the SDK views pass as defStyleAttr.
 */
public final class ThemeAttrs {

  /**
   * If the theme leaves an attribute unset, the defStyleRes argument, when non-zero, is used
   * instead.
   */
  public static final int alignAlternate = R.attr.alignAlternate;
  public static final int errorAction = R.attr.errorAction;
  public static final int errorHeading = R.attr.errorHeading;
  public static final int errorText = R.attr.errorText;
  public static final int intro = R.attr.intro;
  public static final int introAction = R.attr.introAction;
  public static final int prerecordAction = R.attr.prerecordAction;
  public static final int prerecordError = R.attr.prerecordError;
  public static final int prerecordGuidance = R.attr.prerecordGuidance;
  public static final int prerecordSuccess = R.attr.prerecordSuccess;
  public static final int recordGuidance = R.attr.recordGuidance;
  public static final int recordSuccess = R.attr.recordSuccess;
  public static final int scaleAction = R.attr.scaleAction;
  public static final int scaleGuidance = R.attr.scaleGuidance;
  public static final int scaleSuccess = R.attr.scaleSuccess;
  public static final int uploadHeader = R.attr.uploadHeader;
  public static final int uploadLabel = R.attr.uploadLabel;
  public static final int uploadView = R.attr.uploadView;

}
