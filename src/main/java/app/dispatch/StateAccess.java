/*
 * Finds the @State field on a target by reflection, reads it as an enum name, and wraps reflection
 * failures in ActionException.
 */
package app.dispatch;

import app.fsm.core.annotation.State;

import java.lang.reflect.Field;

/**
 * Reads the state of a machine's target through its field marked @State.
 */
public class StateAccess {

  public static Field stateField(final Object target) {
    // Walks from the concrete class up through its superclasses, so a subclass's @State field wins
    // over one in a parent.
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      for (final Field f : c.getDeclaredFields()) {
        if (f.isAnnotationPresent(State.class)) {
          f.setAccessible(true);
          return f;
        }
      }
    }
    throw new ActionException(new NoSuchFieldException(
        "No @State field in " + target.getClass().getName()));
  }

  /**
   * The state's name, or null while the field is null.
   */
  public static String currentState(final Object target) {
    try {
      final Object state = stateField(target).get(target);
      // A value that is not an enum fails the cast with ClassCastException.
      return state == null ? null : ((Enum<?>) state).name();
    } catch (final IllegalAccessException e) {
      throw new ActionException(e);
    }
  }

}
