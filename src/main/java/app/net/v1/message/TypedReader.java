/*
 * Message view that exposes a content type next to its headers and body.
 */
package app.net.v1.message;

public interface TypedReader extends HttpMessage {

    String getContentType();

}
