/*
 * Detects faces in raw frame bytes or a Bitmap; the faces from the most recent detect call are
 * read back through getFaces.
 */
package app.camera;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * detect returns a face count, and getFaces reads the results of the last detect. Implementations
 * may return null from getFaces.
 */
public interface FrameFaceDetector
{
    int detect(byte[] bytes);
    int detect(Bitmap bitmap);
    /**
     * Callers must check for null before iterating.
     */
    ArrayList<Face> getFaces();
    boolean isOperational();
    void release();
}
