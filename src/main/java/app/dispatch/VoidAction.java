/*
 * Action wrapper whose run invokes the method with context and value, discarding any result.
 */
package app.dispatch;

import java.lang.reflect.Method;

public class VoidAction extends ActionInvoker {

  public VoidAction(final Method method, final Object target) {
    super(method, target);
  }

  public void run(final EventContext ctx, final Object val) {
    super.<Void>invoke(ctx, val);
  }

}
