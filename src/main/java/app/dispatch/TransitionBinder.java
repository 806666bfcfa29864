/*
 * Reads a machine's class and method annotations and turns them into transition rules plus
 * per-state listener lists, then dispatches events against them. The constructor gathers @Action,
 * @Guard and @Listener methods keyed by annotation value. It builds one TransitionRule per
 * @Transition and attaches the actions and guards whose key equals that transition's event. fire
 * tries the rules in list order; the first match has already changed the state and run its
 * actions, after which listeners for the new state and then "*" listeners run. Reflection and
 * user-method failures surface as StateMachineException.
 */
package app.dispatch;

import app.fsm.core.Machine;
import app.fsm.core.annotation.Action;
import app.fsm.core.annotation.Actions;
import app.fsm.core.annotation.Guard;
import app.fsm.core.annotation.Guards;
import app.fsm.core.annotation.Listener;
import app.fsm.core.annotation.Listeners;
import app.fsm.core.annotation.StateMachine;
import app.fsm.core.annotation.Transition;
import app.fsm.core.annotation.Transitions;

import com.fenmerio.restflow.fsm.StateMachineException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionBinder<T> {

  /**
   * Listener methods keyed by state name, with "*" meaning every state; filled once in the
   * constructor and only read by fire.
   */
  public final Map<String, List<VoidAction>> listenersByState;
  public final List<TransitionRule> transitions;


  public static interface Visitor<T> {
    void visit(T t);
  }


  /**
   * Actions and guards are bound by event name only, so every rule sharing an event gets the same
   * actions and guards, even when the source states differ.
   */
  public TransitionBinder(Machine<T> machine) {
    transitions = new ArrayList<TransitionRule>();
    listenersByState = collectListeners(machine);
    // Collect action and guard methods.
    Map<String, List<VoidAction>> actions = collectActions(machine);
    Map<String, List<GuardAction>> guards = collectGuards(machine);
    // Collect state and transition annotations.
    StateMachine stateMachine = machine.getClass().getAnnotation(StateMachine.class);
    Transitions transitionDefList = machine.getClass().getAnnotation(
        Transitions.class);
    // A lone @Transition is used only when no @Transitions container is present; with neither, no
    // rules are built and fire always returns false.
    Transition[] transitionDefs = null;
    if (transitionDefList == null) {
      Transition transition = machine.getClass().getAnnotation(Transition.class);
      if (transition != null) {
        transitionDefs = new Transition[] { transition };
      }
    } else {
      transitionDefs = transitionDefList.value();
    }
    // Fill up transitions out of annotations.
    if (transitionDefs != null) {
      for (Transition t : transitionDefs) {
        // The transition builder.
        TransitionRule rule = new TransitionRule(stateMachine.value(), t);
        // Register associated actions and guards.
        ActionDispatch dispatch = new ActionDispatch(rule);
        // A missing key means no method was annotated for this event, so the rule runs with no
        // actions or guards.
        List<VoidAction> listOfActs = actions.get(t.event());
        if (listOfActs != null) {
          dispatchAll(listOfActs, dispatch);
        }
        List<GuardAction> listOfGuards = guards.get(t.event());
        if (listOfGuards != null) {
          dispatchAll(listOfGuards, dispatch);
        }
        // Store the filled up transition builder.
        transitions.add(rule);
      }
    }
  }

  public static Map<String, List<VoidAction>> collectActions(final Object target) {
    // Collect action methods.
    Map<String, List<VoidAction>> actions = new HashMap<String, List<VoidAction>>();
    for (final Method m : target.getClass().getDeclaredMethods()) {
      Actions actionDefList = m.getAnnotation(Actions.class);
      Action actionDef = m.getAnnotation(Action.class);
      Action[] actionDefs;
      if (actionDefList == null) {
        // If there is no @Actions annotation,
        // check for just @Action for this method.
        if (actionDef == null) {
          actionDefs = new Action[0];
        } else {
          actionDefs = new Action[] { actionDef };
        }
      } else {
        // Got @Actions, use it.
        actionDefs = actionDefList.value();
      }
      // Handle every @Action annotation found in this method.
      for (final Action def : actionDefs) {
        final VoidAction action = new VoidAction(m, target);
        // Get or create the action list.
        List<VoidAction> list = actions.get(def.value());
        if (list == null) {
          list = new ArrayList<VoidAction>();
          actions.put(def.value(), list);
        }
        // Add the action.
        list.add(action);
      }
    }
    return actions;
  }

  public static Map<String, List<GuardAction>> collectGuards(final Object target) {
    Map<String, List<GuardAction>> guards = new HashMap<String, List<GuardAction>>();
    for (final Method m : target.getClass().getDeclaredMethods()) {
      Guards guardDefList = m.getAnnotation(Guards.class);
      Guard guardDef = m.getAnnotation(Guard.class);
      Guard[] guardDefs;
      if (guardDefList == null) {
        // If there is no @Guards annotation,
        // check for just @Guard for this method.
        if (guardDef == null) {
          guardDefs = new Guard[0];
        } else {
          guardDefs = new Guard[] { guardDef };
        }
      } else {
        // Got @Guards, use it.
        guardDefs = guardDefList.value();
      }
      // Handle every @Guard annotation found in this method.
      for (final Guard def : guardDefs) {
        final GuardAction guard = new GuardAction(m, target);
        // Get or create the guard list.
        List<GuardAction> list = guards.get(def.value());
        if (list == null) {
          list = new ArrayList<GuardAction>();
          guards.put(def.value(), list);
        }
        // Add the guard.
        list.add(guard);
      }
    }
    return guards;
  }

  public static Map<String, List<VoidAction>> collectListeners(final Object target) {
    // Collect listener methods.
    Map<String, List<VoidAction>> actions = new HashMap<String, List<VoidAction>>();
    for (final Method m : target.getClass().getDeclaredMethods()) {
      Listeners listenerDefList = m.getAnnotation(Listeners.class);
      Listener listenerDef = m.getAnnotation(Listener.class);
      Listener[] listenerDefs;
      if (listenerDefList == null) {
        // If there is no @Listeners annotation,
        // check for just @Listener for this method.
        if (listenerDef == null) {
          listenerDefs = new Listener[0];
        } else {
          listenerDefs = new Listener[] { listenerDef };
        }
      } else {
        // Got @Listeners, use it.
        listenerDefs = listenerDefList.value();
      }
      // Handle every @Listener annotation found in this method.
      for (final Listener def : listenerDefs) {
        final VoidAction action = new VoidAction(m, target);
        // Get or create the action list.
        List<VoidAction> list = actions.get(def.value());
        if (list == null) {
          list = new ArrayList<VoidAction>();
          actions.put(def.value(), list);
        }
        // Add the action.
        list.add(action);
      }
    }
    return actions;
  }

  /**
   * Returns false when no rule matches the event label, source state and guards. Guards are
   * checked before a rule commits anything, so a guard failing on one rule lets later rules for
   * the same event be tried.
   */
  public boolean fire(final EventContext ctx, final T target)
      throws StateMachineException {
    try {
      // Fire transitions.
      for (final TransitionRule t : this.transitions) {
        if (t.matches(ctx, target)) {
          // Execute listeners of the new state.
          String state = StateAccess.currentState(target);
          ActionCall call = new ActionCall(ctx, target);
          List<VoidAction> listOfActs = this.listenersByState.get(state);
          if (listOfActs != null) {
            dispatchAll(listOfActs, call);
          }
          // Execute any-state listeners.
          listOfActs = this.listenersByState.get("*");
          if (listOfActs != null) {
            dispatchAll(listOfActs, call);
          }
          return true;
        }
      }
      return false;
    } catch (final ActionException e) {
      final Throwable cause = e.getCause();
      if (cause instanceof StateMachineException) {
        throw (StateMachineException) cause;
      }
      throw new StateMachineException(cause);
    }
  }

  /**
   * Sorts invokers into the rule's action or guard list by runtime type; used only while building
   * rules.
   */
  public static class ActionDispatch implements Visitor<ActionInvoker> {

    public TransitionRule rule;


    public ActionDispatch(TransitionRule rule) {
      this.rule = rule;
    }

    @Override
    public void visit(final ActionInvoker action) {
      if (action instanceof VoidAction) {
        rule.addAction((VoidAction) action);
      } else if (action instanceof GuardAction) {
        rule.addGuard((GuardAction) action);
      } else {
        throw new RuntimeException("Action runner type not supported: "
            + action);
      }
    }

  }


  /**
   * Runs each listener with the event context and the machine as the first parameter value.
   */
  public static class ActionCall implements Visitor<VoidAction> {

    public EventContext context;
    public Object target;


    public ActionCall(final EventContext ctx, final Object val) {
      this.context = ctx;
      this.target = val;
    }

    @Override
    public void visit(final VoidAction action) {
      action.run(this.context, this.target);
    }


  }


  /**
   * Applies the visitor in list order; the wildcard lets a List<VoidAction> feed a
   * Visitor<ActionInvoker>.
   */
  public static <T> void dispatchAll(final List<? extends T> items, final Visitor<T> visitor) {
    for (T elem : items) {
      visitor.visit(elem);
    }
  }

}
