/*
 * Declares a runtime parameter annotation whose value string is the key looked up in EventContext
 * for that argument.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the EventContext entry injected into an action parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ContextKey {
  String value();
}
