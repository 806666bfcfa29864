/*
 * Declares the @Action marker, kept at runtime so the event name in value can be read from methods
 * by reflection.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the method when a transition for the named event fires.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
  String value();
}
