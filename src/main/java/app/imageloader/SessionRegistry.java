/*
 * Maps ditto id strings to Face objects in one shared map; putting an existing id replaces its
 * Face, and getFace returns null for an unknown id.
 */
package app.imageloader;

import app.camera.Face;

import java.util.HashMap;
import java.util.Map;

public final class SessionRegistry {

    public static SessionRegistry INSTANCE = new SessionRegistry();
    public final Map<String, Face> faces = new HashMap<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public Face getFace(String dittoId) {
        return faces.get(dittoId);
    }

    public void putFace(String dittoId, Face face) {
        faces.put(dittoId, face);
    }

}
