package app.net.v1.message;

/**
 * Header map that also holds an Accept value, "*" by default.
 */
public class AcceptHeader extends HeaderMap implements AcceptWriter {

    public String accept = "*";

    @Override
    public void setAccept(String resourceDescriptor) {
        // Null is rejected here; any other string is stored as given, replacing the "*" default.
        if (resourceDescriptor == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }
        this.accept = resourceDescriptor;
    }

    @Override
    public String getAccept() {
        return accept;
    }

}
