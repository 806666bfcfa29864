package app.capture;

import c.b.a.b.i_2;

/**
 * Mutable state shared with the flow. It starts at INTRO_SCREEN.
 */
public class FlowContext {
    @i_2
    public CaptureState state;
    public String sessionId;
    public String dittoId;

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
        // Only the state name; the session and ditto ids are left out.
        return state.name();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDittoId(String dittoId) {
        this.dittoId = dittoId;
    }

    /**
     * Throws NullPointerException if the current state is null. A null argument gives false.
     */
    public boolean isState(CaptureState state) {
        return (this.state.equals(state));
    }

    public void setState(CaptureState state) {
        this.state = state;
    }
}
