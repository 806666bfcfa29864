/*
 * Unchecked wrapper that carries reflection or action failures as its cause.
 */
package app.dispatch;

public class ActionException extends RuntimeException {

  public static final long serialVersionUID = 5141514227702638024L;


  public ActionException(final Throwable e) {
    super(e);
  }

}
