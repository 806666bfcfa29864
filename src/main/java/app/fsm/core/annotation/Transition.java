/*
 * Declares @Transition for classes, kept at runtime. Its event and to are required, while from
 * defaults to the wildcard.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One transition: on event, from a state name ("*" for any) to a state name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Transition {
  String event();

  String from() default "*";

  String to();
}
