/*
 * Runs the Android media face detector on camera frames and looks for at most one face. A raw
 * frame's first width*height bytes are expanded into a reused gray ARGB buffer and wrapped as an
 * RGB_565 bitmap. That bitmap is turned upright by the fixed rotation and passed to findFaces. The
 * count is kept in faceCount, so getFaces must follow a detect call to turn the stored results
 * into bounding boxes with a yaw value. release drops the detector, so detect cannot run
 * afterwards.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/** Wraps the Android media face detection API. */
public class MediaFaceDetector implements FrameFaceDetector {
    public FaceDetector detector;

    public final int width;
    public final int height;
    public final int rotation;
    /**
     * Reused for every frame by grayToArgb, holding one pixel per luma byte of the unrotated
     * frame.
     */
    public final int[] pixels;

    /**
     * One slot, matching the maximum of one face passed to the FaceDetector constructor, so
     * faceCount is at most 1.
     */
    public final android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[1];
    public int faceCount = 0;

    public MediaFaceDetector(int width, int height, int pixelFormat, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;

        pixels = new int[this.width * this.height];

        // the bitmap is rotated before detection, so swap the detector dimensions
        int detectorWidth = this.width;
        int detectorHeight = this.height;
        if (this.rotation == 90 || this.rotation == 270) {
            detectorWidth = this.height;
            detectorHeight = this.width;
        }

        // findFaces expects a bitmap of exactly these dimensions, so for 90 and 270 the rotated
        // bitmap in detect(Bitmap) must have the swapped size.
        detector = new FaceDetector(detectorWidth, detectorHeight, 1);
    }

    @Override
    public int detect(byte[] imageBytes) {
        // Cleared first so that getFaces reports nothing if bitmap creation fails.
        faceCount = 0;

        grayToArgb(pixels, imageBytes, width, height);

        int count;
        // The bitmap keeps the unrotated frame size; detect(Bitmap) applies the rotation.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        if (bitmap != null) {
            count = detect(bitmap);
            bitmap.recycle();
        } else {
            Log.e("MediaFaceDetector", "Unable to create bitmap from YUV preview");
            count = 0;
        }
        return count;
    }

    @Override
    public int detect(Bitmap sourceBitmap) {
        faceCount = 0;

        // When rotation is 0 and the source is already RGB_565, no new bitmap is made and the
        // finally block recycles the caller's bitmap itself. In that case the caller must not use
        // it again.
        Bitmap rotatedBitmap = sourceBitmap;
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    matrix, true);
        }
        // findFaces takes RGB_565 bitmaps, so any other config is copied first.
        if (rotatedBitmap.getConfig() != Bitmap.Config.RGB_565) {
            rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.RGB_565, false);
        }

        try {
            faceCount = detector.findFaces(rotatedBitmap, faces);
        } catch (IllegalArgumentException e) {
            // Adds the expected detector size and both bitmap sizes to the message so a dimension
            // mismatch can be seen.
            String message = String.format(Locale.US, "FaceDetector (%dx%d), sourceBitmap: %dx%d, rotatedBitmap: %dx%d",
                    rotation == 90 || rotation == 270 ? height : width,
                    rotation == 90 || rotation == 270 ? width : height,
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
            throw new IllegalArgumentException(message, e);
        } finally {
            rotatedBitmap.recycle();
        }

        return faceCount;
    }

    @Override
    public ArrayList<Face> getFaces() {
        ArrayList<Face> faceList = new ArrayList<>();

        for (int i = 0; i < faceCount; i++) {
            android.media.FaceDetector.Face detectedFace = faces[i];
            // Faces at or below 0.15 confidence are skipped. The box reaches 1.3 eye distances to
            // each side and 1.7 above and below, so eyes 40 apart around (100,120) give
            // (48,52,152,188).
            if (detectedFace.confidence() > 0.15f) {
                Log.d("MediaFaceDetector", "Face pose Y: " + detectedFace.pose(FaceDetector.Face.EULER_Y) + ", pose Z: " + detectedFace.pose(FaceDetector.Face.EULER_Z));
                PointF midPoint = new PointF();
                float distance = detectedFace.eyesDistance();
                detectedFace.getMidPoint(midPoint);
                float faceWidth = 1.3f * distance;
                float faceHeight = 1.7f * distance;
                RectF rect = new RectF(
                        midPoint.x - faceWidth,
                        midPoint.y - faceHeight,
                        midPoint.x + faceWidth,
                        midPoint.y + faceHeight);
                Face face = new Face();
                face.bounds = rect;
                // The angle around the Y axis; updateHeadTurn reads this value as the
                // head turn.
                face.rotation = detectedFace.pose(FaceDetector.Face.EULER_Y);
                faceList.add(face);
            }
        }
        return faceList;
    }

    @Override
    public boolean isOperational() {
        return true;
    }

    @Override
    public void release() {
        detector = null;
    }

    /**
     * Copies each luma byte into R, G and B with full alpha, so 0x80 becomes 0xFF808080. Only the
     * first width*height bytes are read, which is the luma plane in NV21.
     */
    public final void grayToArgb(int[] output, byte[] yuv, int width, int height) {
        final int size = width * height;
        for (int i = 0; i < size; i++) {
            int v = (yuv[i] & 0xff) * 0x010101; // v,v,v
            v |= 0xff000000; //  a
            output[i] = v;
        }
    }
}
