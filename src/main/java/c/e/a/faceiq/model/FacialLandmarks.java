package c.e.a.faceiq.model;

import c.h.b.a.c.m_2;

import java.util.List;

/**
 * points is a list of integer lists, and lines is a list of such lists.
 */
public final class FacialLandmarks {

    @m_2("lines")
    public List<List<List<Integer>>> lines;

    @m_2("points")
    public List<List<Integer>> points;

    public List<List<List<Integer>>> getLines() {
        return lines;
    }

    public List<List<Integer>> getPoints() {
        return points;
    }

}
