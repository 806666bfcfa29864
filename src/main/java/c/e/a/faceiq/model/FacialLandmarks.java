/*
 * Landmark data parsed from JSON: points is a list of integer lists, and lines nests one level
 * deeper.
 */
package c.e.a.faceiq.model;

import com.google.api.client.util.Key;

import java.util.List;

public final class FacialLandmarks {

    @Key("lines")
    public List<List<List<Integer>>> lines;

    @Key("points")
    public List<List<Integer>> points;

    public List<List<List<Integer>>> getLines() {
        return lines;
    }

    public List<List<Integer>> getPoints() {
        return points;
    }

}
