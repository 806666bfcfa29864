/*
 * Header map with a content type kept in its own field, outside the headers map; setStatus accepts
 * a status but keeps nothing.
 */
package app.net.v1.message;

public class StatusHeader extends HeaderMap implements TypedWriter {

    public String contentType;

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setStatus(short status) {
        // The status is not stored.
    }
}
