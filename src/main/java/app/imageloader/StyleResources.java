/*
 * Gives the SDK's view styles names in this package. Each field copies the id of the same-named
 * style from the app's generated R.style, so code here can refer to them without importing R. The
 * ids are read when the class is initialised and follow whatever R holds at that time.
 */
package app.imageloader;

import com.zendeza.app.international.R;

/**
 * Styles of the SDK views.
 */
public final class StyleResources {

  /**
   * A field name is the R.style name unchanged. Renaming a style resource therefore needs the
   * matching field renamed here too, or this class stops compiling.
   */
  public static final int Ditto_Colors = R.style.Ditto_Colors;
  public static final int Ditto_Font = R.style.Ditto_Font;
  public static final int Ditto_View = R.style.Ditto_View;
  public static final int Ditto_View_Error_Action = R.style.Ditto_View_Error_Action;
  public static final int Ditto_View_Error_Heading = R.style.Ditto_View_Error_Heading;
  public static final int Ditto_View_Error_Text = R.style.Ditto_View_Error_Text;
  public static final int Ditto_View_Intro = R.style.Ditto_View_Intro;
  public static final int Ditto_View_Intro_Action = R.style.Ditto_View_Intro_Action;
  public static final int Ditto_View_Prerecord_Action = R.style.Ditto_View_Prerecord_Action;
  public static final int Ditto_View_Prerecord_Alternate = R.style.Ditto_View_Prerecord_Alternate;
  public static final int Ditto_View_Prerecord_Error = R.style.Ditto_View_Prerecord_Error;
  public static final int Ditto_View_Prerecord_Guidance = R.style.Ditto_View_Prerecord_Guidance;
  public static final int Ditto_View_Prerecord_Success = R.style.Ditto_View_Prerecord_Success;
  public static final int Ditto_View_Record_Guidance = R.style.Ditto_View_Record_Guidance;
  public static final int Ditto_View_Record_Success = R.style.Ditto_View_Record_Success;
  public static final int Ditto_View_Scale_Action = R.style.Ditto_View_Scale_Action;
  public static final int Ditto_View_Scale_Countdown = R.style.Ditto_View_Scale_Countdown;
  public static final int Ditto_View_Scale_Guidance = R.style.Ditto_View_Scale_Guidance;
  public static final int Ditto_View_Scale_Success = R.style.Ditto_View_Scale_Success;
  public static final int Ditto_View_Upload_Header = R.style.Ditto_View_Upload_Header;
  public static final int Ditto_View_Upload_Label = R.style.Ditto_View_Upload_Label;
  public static final int Ditto_View_Upload_View = R.style.Ditto_View_Upload_View;

}
