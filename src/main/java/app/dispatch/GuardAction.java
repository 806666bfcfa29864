/*
 * Wraps a guard method; check casts its result to Boolean, so a null return fails on unboxing.
 */
package app.dispatch;

import java.lang.reflect.Method;

public class GuardAction extends ActionInvoker {

  public GuardAction(final Method method, final Object target) {
    super(method, target);
  }

  public boolean check(final EventContext ctx, final Object val) {
    return (Boolean) super.invoke(ctx, val);
  }

}
