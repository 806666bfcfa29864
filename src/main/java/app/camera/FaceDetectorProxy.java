/*
 * Chooses a face detector once, at construction, and forwards every call to it. It builds the Play
 * Services vision detector when Google Play services report SUCCESS. If there is no operational
 * delegate, it falls back to the media-based detector, and it throws if that one is not
 * operational either. After release the delegate is null, so detect returns zero, getFaces returns
 * an empty list and isOperational returns false.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;

public final class FaceDetectorProxy implements FrameFaceDetector
{
    private FrameFaceDetector delegate;

    public FaceDetectorProxy(Context context, int frameWidth, int frameHeight,
                                    int frameFormat, int frameRotation)
    {
        super();
        if (this.delegate == null || !this.delegate.isOperational()) {
            // Only a SUCCESS status leads to building a vision detector; any other status leaves
            // the delegate null for the fallback below.
            int playServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            Log.d("FaceDetector", "GoogleApiAvailability: " + (playServiceStatus == ConnectionResult.SUCCESS? "YES" : "NO"));
            if (playServiceStatus == ConnectionResult.SUCCESS) {
                this.delegate = new VisionFaceDetector(context, frameWidth,
                        frameHeight, frameFormat, frameRotation);
            }
        }
        if (this.delegate == null || !this.delegate.isOperational()) {
            Log.w("FaceDetector", "Google MV Face Detector is not functional. Fallback to internal software detector.");
            this.delegate = new MediaFaceDetector(frameWidth, frameHeight, frameFormat, frameRotation);
        }

        if (this.delegate == null || !this.delegate.isOperational()) {
            throw new RuntimeException("FaceDetector is not operational");
        }
    }

    @Override
    public int detect(byte[] imageBytes)
    {
        return this.delegate != null? this.delegate.detect(imageBytes) : 0;
    }

    @Override
    public int detect(Bitmap bitmap)
    {
        return this.delegate != null? this.delegate.detect(bitmap) : 0;
    }

    @Override
    public ArrayList<Face> getFaces()
    {
        return this.delegate != null? this.delegate.getFaces() : new ArrayList<>();
    }

    @Override
    public boolean isOperational()
    {
        return this.delegate != null? this.delegate.isOperational() : false;
    }

    @Override
    public void release()
    {
        if (this.delegate != null) {
            this.delegate.release();
        }
        // Nulling the delegate sends later calls down the null branches above instead of into a
        // released detector.
        this.delegate = null;
    }
}
