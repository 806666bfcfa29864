package app.dispatch;

import app.fsm.core.annotation.ContextKey;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a reflected method and its receiver so it can be called with an incoming value, plus
 * entries drawn from an EventContext.
 */
public abstract class ActionInvoker {

  public final Method method;
  public final Object target;


  public ActionInvoker(final Method method, final Object target) {
    this.method = method;
    // Set once here so methods of any visibility on the target can be invoked later.
    this.method.setAccessible(true);
    this.target = target;
  }

  @SuppressWarnings("unchecked")
  public <T> T invoke(final EventContext ctx, final Object val) {
    try {
      final Method valueRefl = ContextKey.class.getDeclaredMethod("value");
      final Class<?>[] types = method.getParameterTypes();
      final Annotation[][] annotations = method.getParameterAnnotations();
      final Object[] params = new Object[types.length];
      if (types.length > 0) {
        params[0] = val;
      }
      // We will try to inject into the remaining params.
      if (types.length > 1) {
        // With exactly two parameters whose second accepts an EventContext, the whole context is passed
        // instead of keyed lookups.
        if (types.length == 2 && types[1].isInstance(ctx)) {
          params[1] = ctx;
        } else {
          for (int i = 1; i < types.length; i++) {
            // Parameters without a ContextKey stay null; other annotations are skipped.
            if (annotations[i].length > 0) {
              for (final Annotation a : annotations[i]) {
                if (!(a instanceof ContextKey)) {
                  continue;
                }
                final String key = valueRefl.invoke(a).toString();
                params[i] = ctx.get(key);
              }
            }
          }
        }
      }
      return (T) method.invoke(target, params);
    } catch (final IllegalAccessException e) {
      throw new ActionException(e);
    } catch (final IllegalArgumentException e) {
      throw new ActionException(e);
    } catch (InvocationTargetException e) {
      // Unwrapped so the method's own exception becomes the cause.
      throw new ActionException(e.getCause());
    } catch (NoSuchMethodException e) {
      throw new ActionException(e);
    }
  }
}
