/*
 * Gives each machine one TransitionBinder built from itself, and raise passes every event and
 * target straight to that binder.
 */
package app.fsm.core;

import app.dispatch.EventContext;
import app.dispatch.TransitionBinder;

import com.fenmerio.restflow.fsm.StateMachineException;

/**
 * Base of an annotated state machine. Subclasses declare @StateMachine and @Transitions on the
 * class and @Action / @Guard / @Listener on their own methods; the target holds the state in a
 * field marked @State.
 */
public abstract class Machine<T> {

  public final TransitionBinder<T> binder;


  public Machine() {
    // Built once per machine and kept final, so all raise calls share the same binder.
    binder = new TransitionBinder<T>(this);
  }

  /**
   * Fires the first transition matching the event and the target's state. Returns false when none
   * matches.
   */
  public boolean raise(final EventContext event, final T target) throws StateMachineException {
    return binder.fire(event, target);
  }

}
