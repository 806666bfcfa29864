/*
 * Mutable record of one capture flow that FsmFlow passes to every event it raises: the current
 * CaptureState, marked with @State, plus session id, dittoId, status and message strings. A new
 * instance starts in INTRO_SCREEN, and the string fields stay null until set. toString returns
 * only the state's name, and isState compares with equals, so a null argument gives false.
 */
package app.capture;

import app.fsm.core.annotation.State;

public class FlowContext {
    @State
    public CaptureState state;
    public String sessionId;
    public String dittoId;
    public String status;
    public String message;

    public FlowContext() {
        state = CaptureState.INTRO_SCREEN;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDittoId() {
        return dittoId;
    }

    public CaptureState getState() {
        return state;
    }

    @Override
    public String toString() {
        return state.name();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDittoId(String dittoId) {
        this.dittoId = dittoId;
    }

    public boolean isState(CaptureState state) {
        return (this.state.equals(state));
    }

    public void setState(CaptureState state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
