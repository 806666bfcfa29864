/*
 * Adds setting the Accept value to a message whose headers can be written.
 */
package app.net.v1.message;

public interface AcceptWriter extends HeaderSetter, AcceptReader {

    void setAccept(String resourceDescriptor);

}
