package c.e.a.faceiq.model;

import c.h.b.a.c.m_2;

/**
 * Each part is a separate object that stays null if not set, so check every getter's result.
 */
public final class FaceAnalysis {

    @m_2("pupillary-distance")
    public PupillaryDistance pupillaryDistance;

    @m_2("face-width")
    public Measurement faceWidth;

    @m_2("facial-landmarks")
    public FacialLandmarks facialLandmarks;

    @m_2("face-shape")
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
