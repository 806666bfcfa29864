/*
 * Parsed pupillary distance, with type and version strings plus a numeric value that defaults to
 * 0.0 when the JSON omits it.
 */
package c.e.a.faceiq.model;

import com.google.api.client.util.Key;

public final class PupillaryDistance {

    @Key("type")
    public String type;
    @Key("value")
    public double value;
    @Key("version")
    public String version;

    public String getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

}
