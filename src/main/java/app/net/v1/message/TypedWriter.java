/*
 * Adds setting a status and a content type to a message whose headers can be written.
 */
package app.net.v1.message;

public interface TypedWriter extends HeaderSetter, TypedReader {

    void setStatus(short status);

    void setContentType(String type);

}
