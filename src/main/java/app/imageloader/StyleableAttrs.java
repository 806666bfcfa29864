/*
 * Re-exports the SDK views' styleable data from the generated R.styleable. Each int[] lists the
 * attribute ids one view reads, and each int beside it is the position of one attribute within
 * that array. A view passes the array to obtainStyledAttributes and reads the returned TypedArray
 * at those positions. An index is therefore only meaningful with the array whose name it starts
 * with. The array fields hold the same array object as R.styleable, not a copy.
 */
package app.imageloader;

import com.zendeza.app.international.R;

/**
 * Styleables of the SDK views: attribute arrays and their indices.
 */
public final class StyleableAttrs {

  /**
   * final fixes only the reference: the array's elements can still be written. Because both fields
   * name one array, a write here would also change what R.styleable.AlternateAlignView holds.
   */
  public static final int[] AlternateAlignView = R.styleable.AlternateAlignView;
  /**
   * An index whose name carries android_ stands for a platform attribute, here android:background.
   * It is read through this view's array just like the view's own maskImage.
   */
  public static final int AlternateAlignView_android_background = R.styleable.AlternateAlignView_android_background;
  public static final int AlternateAlignView_maskImage = R.styleable.AlternateAlignView_maskImage;
  /**
   * ContentColors, ContentFont and ContentView are separate arrays.
   * ContentColors_android_textColor indexes a TypedArray obtained from ContentColors only. Used on
   * one from ContentView, it reads whatever attribute sits at that position there.
   */
  public static final int[] ContentColors = R.styleable.ContentColors;
  public static final int ContentColors_android_background = R.styleable.ContentColors_android_background;
  public static final int ContentColors_android_textColor = R.styleable.ContentColors_android_textColor;
  public static final int[] ContentFont = R.styleable.ContentFont;
  public static final int ContentFont_android_textSize = R.styleable.ContentFont_android_textSize;
  public static final int ContentFont_android_textStyle = R.styleable.ContentFont_android_textStyle;
  public static final int ContentFont_fontFamily = R.styleable.ContentFont_fontFamily;
  public static final int[] ContentView = R.styleable.ContentView;
  public static final int ContentView_contentColors = R.styleable.ContentView_contentColors;
  public static final int ContentView_contentFont = R.styleable.ContentView_contentFont;
  public static final int[] CountdownView = R.styleable.CountdownView;
  public static final int CountdownView_highlightTextColor = R.styleable.CountdownView_highlightTextColor;
  /**
   * DittoRecorder carries the largest set: error headings and texts per failure kind, then step
   * texts. Many step texts are paired with a _voice index for the same message. Each pair is two
   * separate positions, so each must be read on its own.
   */
  public static final int[] DittoRecorder = R.styleable.DittoRecorder;
  public static final int DittoRecorder_error_action_text = R.styleable.DittoRecorder_error_action_text;
  public static final int DittoRecorder_error_detectionError_heading = R.styleable.DittoRecorder_error_detectionError_heading;
  public static final int DittoRecorder_error_detectionError_text = R.styleable.DittoRecorder_error_detectionError_text;
  public static final int DittoRecorder_error_generalError_heading = R.styleable.DittoRecorder_error_generalError_heading;
  public static final int DittoRecorder_error_generalError_text = R.styleable.DittoRecorder_error_generalError_text;
  public static final int DittoRecorder_error_network_heading = R.styleable.DittoRecorder_error_network_heading;
  public static final int DittoRecorder_error_network_text = R.styleable.DittoRecorder_error_network_text;
  public static final int DittoRecorder_error_noNetwork_heading = R.styleable.DittoRecorder_error_noNetwork_heading;
  public static final int DittoRecorder_error_noNetwork_text = R.styleable.DittoRecorder_error_noNetwork_text;
  public static final int DittoRecorder_error_timedOut_heading = R.styleable.DittoRecorder_error_timedOut_heading;
  public static final int DittoRecorder_error_timedOut_text = R.styleable.DittoRecorder_error_timedOut_text;
  public static final int DittoRecorder_intro_action_text = R.styleable.DittoRecorder_intro_action_text;
  public static final int DittoRecorder_intro_text = R.styleable.DittoRecorder_intro_text;
  public static final int DittoRecorder_prerecord_action_text = R.styleable.DittoRecorder_prerecord_action_text;
  public static final int DittoRecorder_prerecord_alignMode = R.styleable.DittoRecorder_prerecord_alignMode;
  public static final int DittoRecorder_prerecord_align_text = R.styleable.DittoRecorder_prerecord_align_text;
  public static final int DittoRecorder_prerecord_align_voice = R.styleable.DittoRecorder_prerecord_align_voice;
  public static final int DittoRecorder_prerecord_goodJob_text = R.styleable.DittoRecorder_prerecord_goodJob_text;
  public static final int DittoRecorder_prerecord_goodJob_voice = R.styleable.DittoRecorder_prerecord_goodJob_voice;
  /**
   * prerecord_light_text, prerecord_tooClose_text and prerecord_tooFar_text have no _voice index,
   * so only some messages come in both forms.
   */
  public static final int DittoRecorder_prerecord_light_text = R.styleable.DittoRecorder_prerecord_light_text;
  public static final int DittoRecorder_prerecord_tooClose_text = R.styleable.DittoRecorder_prerecord_tooClose_text;
  public static final int DittoRecorder_prerecord_tooFar_text = R.styleable.DittoRecorder_prerecord_tooFar_text;
  public static final int DittoRecorder_record_backToCenter1_text = R.styleable.DittoRecorder_record_backToCenter1_text;
  public static final int DittoRecorder_record_backToCenter1_voice = R.styleable.DittoRecorder_record_backToCenter1_voice;
  public static final int DittoRecorder_record_backToCenter2_text = R.styleable.DittoRecorder_record_backToCenter2_text;
  public static final int DittoRecorder_record_backToCenter2_voice = R.styleable.DittoRecorder_record_backToCenter2_voice;
  public static final int DittoRecorder_record_goodJob_text = R.styleable.DittoRecorder_record_goodJob_text;
  public static final int DittoRecorder_record_goodJob_voice = R.styleable.DittoRecorder_record_goodJob_voice;
  public static final int DittoRecorder_record_turnLeft_text = R.styleable.DittoRecorder_record_turnLeft_text;
  public static final int DittoRecorder_record_turnLeft_voice = R.styleable.DittoRecorder_record_turnLeft_voice;
  public static final int DittoRecorder_record_turnRight_text = R.styleable.DittoRecorder_record_turnRight_text;
  public static final int DittoRecorder_record_turnRight_voice = R.styleable.DittoRecorder_record_turnRight_voice;
  public static final int DittoRecorder_scaleType = R.styleable.DittoRecorder_scaleType;
  public static final int DittoRecorder_scale_action_text = R.styleable.DittoRecorder_scale_action_text;
  public static final int DittoRecorder_scale_guidance_text = R.styleable.DittoRecorder_scale_guidance_text;
  public static final int DittoRecorder_scale_guidance_voice = R.styleable.DittoRecorder_scale_guidance_voice;
  public static final int DittoRecorder_scale_success_text = R.styleable.DittoRecorder_scale_success_text;
  public static final int DittoRecorder_scale_success_voice = R.styleable.DittoRecorder_scale_success_voice;
  /**
   * Adding or removing an attribute in the declaration regenerates these positions. Code should
   * read them through these fields rather than as literal numbers.
   */
  public static final int DittoRecorder_uploadLayout = R.styleable.DittoRecorder_uploadLayout;
  public static final int DittoRecorder_upload_message_text = R.styleable.DittoRecorder_upload_message_text;
  public static final int DittoRecorder_upload_status_texts = R.styleable.DittoRecorder_upload_status_texts;
  /**
   * DittoViewer and IntroView follow the same pattern. DittoViewer_placeholder indexes only
   * DittoViewer's array, and IntroView_logoImage and IntroView_video only IntroView's.
   */
  public static final int[] DittoViewer = R.styleable.DittoViewer;
  public static final int DittoViewer_placeholder = R.styleable.DittoViewer_placeholder;
  public static final int[] IntroView = R.styleable.IntroView;
  public static final int IntroView_logoImage = R.styleable.IntroView_logoImage;
  public static final int IntroView_video = R.styleable.IntroView_video;

}
