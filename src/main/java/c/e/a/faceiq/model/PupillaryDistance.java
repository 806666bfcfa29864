package c.e.a.faceiq.model;

import c.h.b.a.c.m_2;

/**
 * Like Measurement without category. An unset value reads 0.0.
 */
public final class PupillaryDistance {

    @m_2("type")
    public String type;
    @m_2("value")
    public double value;
    @m_2("version")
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
