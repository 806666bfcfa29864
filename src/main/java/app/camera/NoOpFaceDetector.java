/*
 * Detector that never finds anything. Both detect overloads return zero, getFaces returns null
 * rather than an empty list, and isOperational is always true.
 */
package app.camera;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class NoOpFaceDetector implements FrameFaceDetector
{
    @Override
    public int detect(byte[] imageBytes)
    {
        return 0;
    }

    @Override
    public int detect(Bitmap bitmap)
    {
        return 0;
    }

    @Override
    public ArrayList<Face> getFaces()
    {
        return null;
    }

    @Override
    public boolean isOperational()
    {
        return true;
    }

    @Override
    public void release()
    {

    }
}
