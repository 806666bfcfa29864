/*
 * Holds one annotated transition with its guards and actions and applies it to a target when
 * matched. matches checks the event label, then the source state or "*", then each guard in order.
 * Only when all of these pass does it write the enum constant named by the transition's to into
 * the state field and run the actions, so actions see the new state.
 */
package app.dispatch;

import app.fsm.core.annotation.Transition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TransitionRule {

  @SuppressWarnings("rawtypes")
  public Class enumType;
  public List<GuardAction> guards = new ArrayList<GuardAction>();
  public List<VoidAction> actions = new ArrayList<VoidAction>();
  public Transition transition;


  @SuppressWarnings("rawtypes")
  public TransitionRule(final Class enumType,
                          final Transition transition) {
    this.enumType = enumType;
    this.transition = transition;
  }

  public void addAction(final VoidAction action) {
    actions.add(action);
  }

  public void addGuard(final GuardAction guard) {
    guards.add(guard);
  }

  @SuppressWarnings("unchecked")
  public boolean matches(final EventContext ctx, final Object target) {
    // Check event is the same.
    if (!ctx.getLabel().equals(transition.event())) {
      return false;
    }
    // Get actual machine state.
    String state = StateAccess.currentState(target);
    Field stateField = StateAccess.stateField(target);
    // Check source state matches current machine state
    // or is the special token "*".
    if (!transition.from().equals(state)
        && !transition.from().equals("*")) {
      return false;
    }
    // Check guards.
    for (final GuardAction dg : guards) {
      if (!dg.check(ctx, target)) {
        return false;
      }
    }

    // Set the new state.
    try {
      // valueOf throws IllegalArgumentException when to names no constant of enumType; that, like
      // a failed field write, becomes an ActionException.
      @SuppressWarnings("rawtypes")
      Enum newState = Enum.valueOf(enumType, transition.to());
      stateField.set(target, newState);
    } catch (final IllegalArgumentException e) {
      throw new ActionException(e);
    } catch (final IllegalAccessException e) {
      throw new ActionException(e);
    }

    // Execute the transition actions.
    for (final VoidAction action : actions) {
      action.run(ctx, target);
    }
    return true;
  }

}
