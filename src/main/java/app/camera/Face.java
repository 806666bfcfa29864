package app.camera;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Plain holder. leftEye and mouth stay null when no matching landmark was found.
 */
public class Face
{
    public RectF bounds;
    public PointF leftEye;
    public PointF mouth;
    public float rotation;
}
