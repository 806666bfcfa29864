/*
 * Collects drawable resource ids under constant names, each field equal to the R.drawable entry of
 * the same name.
 */
package app.image.loader;

import com.zendeza.app.international.R;

/**
 * Face-outline frames and guidance arrows of the recorder.
 */
public final class Drawables {

  /**
   * The numbered frames run from out_0079 to out_0138 without gaps, sixty ids in all, and the zero
   * padding keeps the names in numeric order when they are sorted as text. They are separate
   * fields rather than an array, so stepping through the frames in order needs a list built from
   * them.
   */
  public static final int out_0079 = R.drawable.out_0079;
  public static final int out_0080 = R.drawable.out_0080;
  public static final int out_0081 = R.drawable.out_0081;
  public static final int out_0082 = R.drawable.out_0082;
  public static final int out_0083 = R.drawable.out_0083;
  public static final int out_0084 = R.drawable.out_0084;
  public static final int out_0085 = R.drawable.out_0085;
  public static final int out_0086 = R.drawable.out_0086;
  public static final int out_0087 = R.drawable.out_0087;
  public static final int out_0088 = R.drawable.out_0088;
  public static final int out_0089 = R.drawable.out_0089;
  public static final int out_0090 = R.drawable.out_0090;
  public static final int out_0091 = R.drawable.out_0091;
  public static final int out_0092 = R.drawable.out_0092;
  public static final int out_0093 = R.drawable.out_0093;
  public static final int out_0094 = R.drawable.out_0094;
  public static final int out_0095 = R.drawable.out_0095;
  public static final int out_0096 = R.drawable.out_0096;
  public static final int out_0097 = R.drawable.out_0097;
  public static final int out_0098 = R.drawable.out_0098;
  public static final int out_0099 = R.drawable.out_0099;
  public static final int out_0100 = R.drawable.out_0100;
  public static final int out_0101 = R.drawable.out_0101;
  public static final int out_0102 = R.drawable.out_0102;
  public static final int out_0103 = R.drawable.out_0103;
  public static final int out_0104 = R.drawable.out_0104;
  public static final int out_0105 = R.drawable.out_0105;
  public static final int out_0106 = R.drawable.out_0106;
  public static final int out_0107 = R.drawable.out_0107;
  public static final int out_0108 = R.drawable.out_0108;
  public static final int out_0109 = R.drawable.out_0109;
  public static final int out_0110 = R.drawable.out_0110;
  public static final int out_0111 = R.drawable.out_0111;
  public static final int out_0112 = R.drawable.out_0112;
  public static final int out_0113 = R.drawable.out_0113;
  public static final int out_0114 = R.drawable.out_0114;
  public static final int out_0115 = R.drawable.out_0115;
  public static final int out_0116 = R.drawable.out_0116;
  public static final int out_0117 = R.drawable.out_0117;
  public static final int out_0118 = R.drawable.out_0118;
  public static final int out_0119 = R.drawable.out_0119;
  public static final int out_0120 = R.drawable.out_0120;
  public static final int out_0121 = R.drawable.out_0121;
  public static final int out_0122 = R.drawable.out_0122;
  public static final int out_0123 = R.drawable.out_0123;
  public static final int out_0124 = R.drawable.out_0124;
  public static final int out_0125 = R.drawable.out_0125;
  public static final int out_0126 = R.drawable.out_0126;
  public static final int out_0127 = R.drawable.out_0127;
  public static final int out_0128 = R.drawable.out_0128;
  public static final int out_0129 = R.drawable.out_0129;
  public static final int out_0130 = R.drawable.out_0130;
  public static final int out_0131 = R.drawable.out_0131;
  public static final int out_0132 = R.drawable.out_0132;
  public static final int out_0133 = R.drawable.out_0133;
  public static final int out_0134 = R.drawable.out_0134;
  public static final int out_0135 = R.drawable.out_0135;
  public static final int out_0136 = R.drawable.out_0136;
  public static final int out_0137 = R.drawable.out_0137;
  public static final int out_0138 = R.drawable.out_0138;
  /**
   * The three arrow ids follow the frames and differ only in colour.
   */
  public static final int arrows_white = R.drawable.arrows_white;
  public static final int arrows_green = R.drawable.arrows_green;
  public static final int arrows_red = R.drawable.arrows_red;

}
