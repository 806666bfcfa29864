/*
 * Message whose headers can be added or replaced by name.
 */
package app.net.v1.message;

public interface HeaderSetter extends HttpMessage {

    void putHeader(String name, String value);
}
