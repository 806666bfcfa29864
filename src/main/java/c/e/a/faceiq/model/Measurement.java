package c.e.a.faceiq.model;

import c.h.b.a.c.m_2;

/**
 * value is primitive, so an unset value reads 0.0. The string fields can be null.
 */
public final class Measurement {

    @m_2("category")
    public String category;
    @m_2("type")
    public String type;
    @m_2("value")
    public double value;
    @m_2("version")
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
