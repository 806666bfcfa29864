package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VisionFaceDetector implements FaceDetector2
{
    private SparseArray<c.h.a.d.n.e.b_2> detectedFaces = null;
    private final c.h.a.d.n.e.c_2 visionDetector;
    private final int frameHeight;
    private final int frameWidth;
    private final int frameFormat;
    private final int frameRotation;

    /**
     * frameRotation is expected in degrees 0, 90, 180 or 270; other values map to 0.
     */
    public VisionFaceDetector(Context context, int frameWidth, int frameHeight,
                                     int frameFormat, int frameRotation)
    {
        super();
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameFormat = frameFormat;
        // in degrees: 0, 90, 180, 270
        this.frameRotation = frameRotation;
        // init detector
        c.h.a.d.n.e.c_2.a_2 builder = new c.h.a.d.n.e.c_2.a_2(context.getApplicationContext());
        builder.b(false);
        builder.a(true);
        builder.b(1);
        builder.a(1);
        this.visionDetector = builder.a();
    }

    @Override
    public int detect(byte[] imageBytes)
    {
        // When not operational, this returns 0 and leaves the previous results untouched.
        if (this.visionDetector.b()) {
            c.h.a.d.n.b_2.a_2 builder = new c.h.a.d.n.b_2.a_2();
            ByteBuffer data = ByteBuffer.wrap(imageBytes);
            builder.a(data, this.frameWidth, this.frameHeight, this.frameFormat);
            builder.a(toVisionRotation(this.frameRotation));
            c.h.a.d.n.b_2 mvFrame = builder.a();
            this.detectedFaces = this.visionDetector.a(mvFrame);
            // Any Bitmap held by the frame is recycled immediately, so it is not retained between
            // calls.
            Bitmap debugBitmap = mvFrame.a();
            if (debugBitmap != null) {
                debugBitmap.recycle();
            }
            return this.detectedFaces.size();
        }
        return 0;
    }

    private int toVisionRotation(int degrees)
    {
        switch(degrees) {
            case 0:
            default:
                return 0;
            case 90:
                return 1;
            case 180:
                return 2;
            case 270:
                return 3;
        }
    }

    @Override
    public int detect(Bitmap bitmap)
    {
        if (this.visionDetector.b()) {
            c.h.a.d.n.b_2.a_2 builder = new c.h.a.d.n.b_2.a_2();
            builder.a(bitmap);
            builder.a(toVisionRotation(this.frameRotation));
            c.h.a.d.n.b_2 mvFrame = builder.a();
            this.detectedFaces = this.visionDetector.a(mvFrame);
            return this.detectedFaces.size();
        }
        return 0;
    }

    /**
     * Precondition: a detect call must have run successfully, or detectedFaces is still null.
     */
    @Override
    public ArrayList<Face> getFaces()
    {
        ArrayList<Face> results = new ArrayList<>();
        PointF pt;

        for (int i = 0; i < this.detectedFaces.size(); i++) {
            c.h.a.d.n.e.b_2 mvFace = this.detectedFaces.valueAt(i);
            pt = mvFace.e();
            RectF rect = new RectF(pt.x, pt.y, pt.x + mvFace.f(), pt.y + mvFace.b());
            // Boxes are stretched upward to at least 1.3 times their width, with the bottom kept
            // fixed. For example, a 100x100 box gets its top raised by 30.
            float optimalHeight = rect.width() * 1.3f;
            if (rect.height() < optimalHeight) {
                rect.top = rect.bottom - optimalHeight;
            }

            Face face = new Face();
            face.bounds = rect;
            mvFace.f();
            face.rotation = mvFace.a();

            List<c.h.a.d.n.e.d_2> mvLandmarks = mvFace.d();
            if (mvLandmarks != null) {
                // Only landmark types 4 and 10 are kept. A repeated type overwrites the earlier
                // point.
                for (c.h.a.d.n.e.d_2 mark : mvLandmarks) {
                    if (mark.b() == 4) {
                        pt = mark.a();
                        face.leftEye = pt;
                    } else if (mark.b() == 10) {
                        pt = mark.a();
                        face.mouth = pt;
                    }
                }
            }

            results.add(face);
        }

        return results;
    }

    @Override
    public boolean isOperational()
    {
        return this.visionDetector.b();
    }

    @Override
    public void release()
    {
        this.visionDetector.a();
    }
}
