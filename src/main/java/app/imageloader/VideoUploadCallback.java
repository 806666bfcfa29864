/*
 * Receives the video upload result and reports it to the session and to analytics. A cancelled
 * task is ignored. On an error or a non-success status, the callback records the error, clears
 * active, drives finishLatch to zero and closes the face-upload timer with the error. On success
 * it gives one count and closes the timer plainly.
 */
package app.imageloader;

import static app.imageloader.DittoSession.TAG;

import android.util.Log;

import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.EventType;
import app.api.model.ImageResponse;
import app.network.core.ResponseListener;

import com.talveno.sdk.DittoException;

import java.util.Map;

public class VideoUploadCallback implements ResponseListener<ImageResponse> {

    public final VideoUploadTask task;
    public final Map addInfoParams;

    public VideoUploadCallback(VideoUploadTask task, Map addInfoParams) {
        this.task = task;
        this.addInfoParams = addInfoParams;
    }

    @Override
    public void onError(DittoException e) {
        Log.d(TAG, "Upload video exception: " + e.getLocalizedMessage());
        // Checked after logging, so a cancelled upload changes none of the session's error fields
        // or its latch and sends no event.
        if (task.isCancelled()) {
            return;
        }
        Log.e(TAG, "Upload video exception:", e);
        task.session.handleError(e);
        task.session.active = false;
        // Two counts take the latch to zero whatever the scale upload does; a later count on a
        // latch already at zero has no effect.
        task.session.finishLatch.countDown();
        task.session.finishLatch.countDown();

        AnalyticsEvent faceUplTiEv = AnalyticsEvent.of(EventType.TIMING_FACE_UPLOAD);
        faceUplTiEv.withDittoId(task.session.sessionId);
        faceUplTiEv.withError(task.session.errorCode);
        faceUplTiEv.withErrorDescription(task.session.errorDetail);
        // The request's parameters serve as the error path, which is why uploadRequest is cleared
        // only at the end.
        faceUplTiEv.withErrorPath(task.uploadRequest.describeParameters());
        faceUplTiEv.putAll(addInfoParams);
        task.session.getTracker().finishEvent(faceUplTiEv);

        task.uploadRequest = null;
    }

    @Override
    public void onSuccess(ImageResponse data) {
        Log.d(TAG, "Upload video result: " + data);
        if (task.isCancelled()) {
            return;
        }
        if (!"success".equalsIgnoreCase(data.getStatus())) {
            Log.e(TAG, "Upload video: " + data);
            task.session.errorDetail = null;
            task.session.errorCode = data.getStatus();
            task.session.active = false;
            // Together with the count after the branch this gives two; for a fresh latch and
            // status "error": 2 to 1 here, then 1 to 0 below.
            task.session.finishLatch.countDown();

            AnalyticsEvent faceUplTiEv = AnalyticsEvent.of(EventType.TIMING_FACE_UPLOAD);
            faceUplTiEv.withDittoId(task.session.sessionId);
            faceUplTiEv.withError(task.session.errorCode);
            faceUplTiEv.withErrorDescription(task.session.errorDetail);
            faceUplTiEv.withErrorPath(task.uploadRequest.describeParameters());
            faceUplTiEv.putAll(addInfoParams);
            task.session.getTracker().finishEvent(faceUplTiEv);
        } else {
            AnalyticsEvent faceUplTiEv = AnalyticsEvent.of(EventType.TIMING_FACE_UPLOAD);
            faceUplTiEv.withDittoId(task.session.sessionId);
            faceUplTiEv.putAll(addInfoParams);
            task.session.getTracker().finishEvent(faceUplTiEv);
        }
        task.session.finishLatch.countDown();
        task.uploadRequest = null;
    }

}
