package app.net.v1.message;

import java.util.Iterator;

/**
 * An HTTP message with named headers and a body. Headers are key value pairs where the key is the header name.
 */
public interface HttpMessage {

    Iterator<String> headerNames();

    /**
     * Lets callers tell a missing header from one read as empty.
     */
    boolean hasHeader(String name);

    String getHeader(String name);

    byte[] getBody();

}
