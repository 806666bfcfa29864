package app.camera;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Plain holder. leftEye and rightEye stay null when no matching landmark was found.
 */
public class Face
{
    public RectF bounds;
    public PointF leftEye;
    public PointF rightEye;
    public float rotation;
}
