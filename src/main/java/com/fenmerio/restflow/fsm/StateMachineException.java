package com.fenmerio.restflow.fsm;

/**
 * Model a custom exception for state machine request.
 */
public class StateMachineException extends Exception {

	public static final long serialVersionUID = -7984877548891413015L;

	public StateMachineException() {
		super();
	}

	/**
	 * Wraps a lower-level failure so callers handle one checked type.
	 */
	public StateMachineException(Throwable cause) {
		super(cause);
	}

}
