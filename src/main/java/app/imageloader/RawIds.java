/*
 * Holds one fixed raw resource identifier under the name camera_click.
 */
package app.imageloader;

public final class RawIds {

  public static final int camera_click=2131755008;

}
