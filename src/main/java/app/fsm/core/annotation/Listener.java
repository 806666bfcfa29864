/*
 * Declares @Listener, a runtime method annotation whose value names a target state and defaults to
 * the wildcard.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the method after a transition lands in the named state ("*" for any).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Listener {
  String value() default "*";
}
