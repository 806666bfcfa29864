/*
 * Receives the scale upload result. Success gives one finishLatch count; an error or a non-success
 * status records the error, clears active and gives both counts.
 */
package app.imageloader;

import static app.imageloader.DittoSession.TAG;

import android.util.Log;

import app.api.model.ImageResponse;
import app.network.core.ResponseListener;

import com.talveno.sdk.DittoException;

public class ScaleUploadCallback implements ResponseListener<ImageResponse> {

    public final ScaleUploadTask task;

    public ScaleUploadCallback(ScaleUploadTask task) {
        this.task = task;
    }

    @Override
    public void onError(DittoException e) {
        Log.e(TAG, "Upload scale exception:", e);
        task.session.handleError(e);
        task.session.active = false;
        task.session.finishLatch.countDown();
        // The second count takes the latch to zero whatever the video does, so the commit waiter
        // wakes and reports the failure.
        task.session.finishLatch.countDown();
        task.uploadRequest = null;
    }

    @Override
    public void onSuccess(ImageResponse data) {
        if (!"success".equalsIgnoreCase(data.getStatus())) {
            Log.e(TAG, "Upload scale: "+data);
            task.session.errorDetail = null;
            task.session.errorCode = data.getStatus();
            task.session.active = false;
            task.session.finishLatch.countDown();
        }
        task.session.finishLatch.countDown();
        task.uploadRequest = null;
    }

}
