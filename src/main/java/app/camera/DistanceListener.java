/*
 * Callback reporting one of four face-distance states together with the face bounds.
 */
package app.camera;

import android.graphics.RectF;

public interface DistanceListener
{
    public enum DistanceState
    {
        Normal,
        TooClose,
        TooFar,
        NoFace,
    }

    void onFaceDistance(DistanceState state, RectF faceBounds);
}
