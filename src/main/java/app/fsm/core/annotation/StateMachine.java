/*
 * Declares @StateMachine for classes, kept at runtime. Its value names the enum class whose
 * constants are the states.
 */
package app.fsm.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The enum whose constants are the machine's states.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StateMachine {
  Class<? extends Enum> value();
}
