/*
 * Keeps headers in a sorted map that ignores case and exposes a body array, which is set only
 * through the public field.
 */
package app.net.v1.message;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A HeaderSetter implementation that maps headers using a TreeMap structure as the backend storage for header data.
 */
public class HeaderMap implements HeaderSetter {

    /**
     * Case-insensitive ordering makes Content-Type and content-type one key; a later put replaces
     * the value but keeps the spelling first stored.
     */
    public TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public byte[] body;

    @Override
    public Iterator<String> headerNames() {
        // The iterator is read-only, so calling remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public String getHeader(String name) {
        String value = headers.get(name);
        // A missing header reads as an empty string, so use hasHeader to tell an absent header
        // from an empty one.
        if (value == null) {
            value = "";
        }
        return value;
    }

    @Override
    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }
}
