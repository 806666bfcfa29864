/*
 * Declares @Guards, a runtime method annotation whose value array holds several @Guard entries.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several @Guard entries on one method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Guards {
  Guard[] value();
}
