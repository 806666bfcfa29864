/*
 * Face detector backed by the Play Services vision FaceDetector, configured for the prominent face
 * only, without tracking, and with all landmarks and classifications. Each detect call builds a
 * vision Frame from raw bytes or a Bitmap, using the fixed size, format and rotation given at
 * construction. It stores the resulting faces and returns their count. getFaces converts the
 * stored faces into app Face objects, so it reflects the latest detect call that ran while the
 * detector was operational.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VisionFaceDetector implements FrameFaceDetector
{
    /**
     * Null until a detect call runs with an operational detector. Each such call replaces it, and
     * getFaces reads it.
     */
    private SparseArray<com.google.android.gms.vision.face.Face> detectedFaces = null;
    private final FaceDetector visionDetector;
    private final int frameHeight;
    private final int frameWidth;
    private final int frameFormat;
    private final int frameRotation;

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
        FaceDetector.Builder builder = new FaceDetector.Builder(context.getApplicationContext());
        builder.setTrackingEnabled(false);
        builder.setProminentFaceOnly(true);
        builder.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS);
        builder.setLandmarkType(FaceDetector.ALL_LANDMARKS);
        this.visionDetector = builder.build();
    }

    @Override
    public int detect(byte[] imageBytes)
    {
        // When the vision detector is not operational, zero is returned and the previously stored
        // faces are kept.
        if (this.visionDetector.isOperational()) {
            Frame.Builder builder = new Frame.Builder();
            // ByteBuffer.wrap does not copy, so the frame reads the caller's array directly during
            // detection.
            ByteBuffer data = ByteBuffer.wrap(imageBytes);
            builder.setImageData(data, this.frameWidth, this.frameHeight, this.frameFormat);
            builder.setRotation(toVisionRotation(this.frameRotation));
            Frame mvFrame = builder.build();
            this.detectedFaces = this.visionDetector.detect(mvFrame);
            // Any bitmap the frame holds is recycled once detection has finished.
            Bitmap debugBitmap = mvFrame.getBitmap();
            if (debugBitmap != null) {
                debugBitmap.recycle();
            }
            return this.detectedFaces.size();
        }
        return 0;
    }

    /**
     * Maps 0, 90, 180 and 270 degrees to Frame constants. Any other value falls to ROTATION_0, so
     * 45 is treated as unrotated.
     */
    private int toVisionRotation(int degrees)
    {
        switch(degrees) {
            case 0:
            default:
                return Frame.ROTATION_0;
            case 90:
                return Frame.ROTATION_90;
            case 180:
                return Frame.ROTATION_180;
            case 270:
                return Frame.ROTATION_270;
        }
    }

    @Override
    public int detect(Bitmap bitmap)
    {
        if (this.visionDetector.isOperational()) {
            Frame.Builder builder = new Frame.Builder();
            builder.setBitmap(bitmap);
            builder.setRotation(toVisionRotation(this.frameRotation));
            Frame mvFrame = builder.build();
            this.detectedFaces = this.visionDetector.detect(mvFrame);
            return this.detectedFaces.size();
        }
        return 0;
    }

    @Override
    public ArrayList<Face> getFaces()
    {
        ArrayList<Face> results = new ArrayList<>();
        PointF pt;

        for (int i = 0; i < this.detectedFaces.size(); i++) {
            com.google.android.gms.vision.face.Face mvFace = this.detectedFaces.valueAt(i);
            pt = mvFace.getPosition();
            RectF rect = new RectF(pt.x, pt.y, pt.x + mvFace.getWidth(), pt.y + mvFace.getHeight());
            // Boxes that are too short are extended upward to a 1.3 height-to-width ratio, keeping
            // the bottom edge fixed. A 100x100 box with top 50 and bottom 150 gets height 130 and
            // top 20.
            float optimalHeight = rect.width() * 1.3f;
            if (rect.height() < optimalHeight) {
                rect.top = rect.bottom - optimalHeight;
            }

            Face face = new Face();
            face.bounds = rect;
            // Rotation is taken from the face's Euler Y angle.
            face.rotation = mvFace.getEulerY();

            List<Landmark> mvLandmarks = mvFace.getLandmarks();
            if (mvLandmarks != null) {
                // Only the left-eye and right-eye landmarks are kept. If a type appears more than
                // once, the last one wins; a missing eye leaves its field null.
                for (Landmark mark : mvLandmarks) {
                    if (mark.getType() == Landmark.LEFT_EYE) {
                        pt = mark.getPosition();
                        face.leftEye = pt;
                    } else if (mark.getType() == Landmark.RIGHT_EYE) {
                        pt = mark.getPosition();
                        face.rightEye = pt;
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
        return this.visionDetector.isOperational();
    }

    @Override
    public void release()
    {
        this.visionDetector.release();
    }
}
