/*
 * One parsed measurement, with category, type and version strings and a numeric value; a missing
 * value reads as 0.0, and missing strings read as null.
 */
package c.e.a.faceiq.model;

import com.google.api.client.util.Key;

public final class Measurement {

    @Key("category")
    public String category;
    @Key("type")
    public String type;
    @Key("value")
    public double value;
    @Key("version")
    public String version;

    public String getCategory() {
        return category;
    }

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
