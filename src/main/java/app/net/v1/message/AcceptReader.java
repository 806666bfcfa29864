/*
 * Message view that also exposes an Accept value next to its headers and body.
 */
package app.net.v1.message;

public interface AcceptReader extends HttpMessage {

    String getAccept();

}
