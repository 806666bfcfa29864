/*
 * Declares @Guard, a runtime method annotation whose required value is the event name that the
 * guard applies to.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A boolean method that must allow transitions for the named event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Guard {
  String value();
}
