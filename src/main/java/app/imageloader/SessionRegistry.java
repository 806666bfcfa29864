package app.imageloader;

import app.camera.Face;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps session ids to their Face. Putting an id again replaces the earlier Face, and an unknown id
 * gives null.
 */
public final class SessionRegistry {

    public static SessionRegistry INSTANCE = new SessionRegistry();
    public final Map<String, Face> sessions = new HashMap<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public Face getSession(String dittoId) {
        return sessions.get(dittoId);
    }

    public void putSession(String dittoId, Face frame) {
        sessions.put(dittoId, frame);
    }

}
