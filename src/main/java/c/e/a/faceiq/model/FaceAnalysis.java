/*
 * Response model for a face analysis, filled by the Google HTTP client's JSON parser; each @Key
 * gives the hyphenated JSON field that is mapped onto the field beneath it. A key missing from the
 * JSON leaves its field null, so each getter may return null.
 */
package c.e.a.faceiq.model;

import com.google.api.client.util.Key;

public final class FaceAnalysis {

    @Key("pupillary-distance")
    public PupillaryDistance pupillaryDistance;

    @Key("face-width")
    public Measurement faceWidth;

    @Key("facial-landmarks")
    public FacialLandmarks facialLandmarks;

    @Key("face-shape")
    public FaceShape faceShape;

    public FaceShape getFaceShape() {
        return faceShape;
    }

    public Measurement getFaceWidth() {
        return faceWidth;
    }

    public FacialLandmarks getFacialLandmarks() {
        return facialLandmarks;
    }

    public PupillaryDistance getPupillaryDistance() {
        return pupillaryDistance;
    }

}
