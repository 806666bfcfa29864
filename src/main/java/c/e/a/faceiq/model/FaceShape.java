/*
 * Parsed face-shape block with one integer per uppercase JSON key; a key absent from the JSON
 * leaves its field at 0, and the getter returns that.
 */
package c.e.a.faceiq.model;

import com.google.api.client.util.Key;

public final class FaceShape {

    @Key("TRIANGLE")
    public int triangle;
    @Key("HEART")
    public int heart;
    @Key("SQUARE")
    public int square;
    @Key("OVAL")
    public int oval;
    @Key("ROUND")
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
