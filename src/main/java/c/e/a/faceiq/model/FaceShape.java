package c.e.a.faceiq.model;

import c.h.b.a.c.m_2;

/**
 * One int per shape. Being primitive, an unset shape reads 0, not null.
 */
public final class FaceShape {

    @m_2("TRIANGLE")
    public int triangle;
    @m_2("HEART")
    public int heart;
    @m_2("SQUARE")
    public int square;
    @m_2("OVAL")
    public int oval;
    @m_2("ROUND")
    public int round;

    public int getHeart() {
        return heart;
    }

    public int getOval() {
        return oval;
    }

    public int getRound() {
        return round;
    }

    public int getSquare() {
        return square;
    }

    public int getTriangle() {
        return triangle;
    }

}
