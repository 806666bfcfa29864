/*
 * Uploads the video file on a pool thread once the session start has resolved. If the session is
 * still active, it starts the face-upload and upload-and-commit timers and gathers file and config
 * values for analytics. It then sets the orientation and flip fields and sends the file under the
 * part name "video". VideoUploadCallback closes the face-upload timer, and checkStatus closes the
 * other.
 */
package app.imageloader;

import static app.imageloader.DittoSession.TAG;

import android.util.Log;

import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.EventType;
import app.network.creation.CreationFormRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoUploadTask extends DittoSession.TaskExecutor.CancellableTask {

    public final DittoSession session;
    public final String path;
    public final boolean portrait;
    public final boolean flipped;

    public CreationFormRequest uploadRequest;

    public VideoUploadTask(DittoSession session, String path, boolean portrait, boolean flipped) {
        this.session = session;
        this.path = path;
        this.portrait = portrait;
        this.flipped = flipped;
    }

    @Override
    public void run() {
        try {
            // If stop() interrupts this wait, the exception is swallowed and nothing is sent.
            session.startLatch.await();
            if (session.active) {
                uploadRequest = session.createUploadRequest();
                File file = new File(path);
                // File.length() is 0 for a missing file; the value only goes to the log and to
                // analytics.
                long length = file.length();
                Log.d(TAG, "Video uploading started. portrait: " + portrait + ", length: " + length);

                AnalyticsEvent faceUplTiEv = AnalyticsEvent.of(EventType.TIMING_FACE_UPLOAD);
                session.getTracker().startTimer(faceUplTiEv);

                AnalyticsEvent uplComTiEv = AnalyticsEvent.of(EventType.TIMING_UPLOAD_AND_COMMIT);
                session.getTracker().startTimer(uplComTiEv);

                // The callback copies this map into the face-upload event on every outcome except
                // cancellation.
                final Map<String, Object> addInfoParams = new HashMap<>();
                addInfoParams.put("file_length", length);
                addInfoParams.put("video_bitrate", Config.getMaxBitRate());
                addInfoParams.put("video_framerate", Config.getMaxFrameRate());
                addInfoParams.put("request_timeout", Config.getConnectTimeout());
                addInfoParams.put("write_timeout", Config.getWriteTimeout());
                addInfoParams.put("request_retries", Config.getRetryCount());

                // Rotation is sent as 0 in both branches, so only the portrait flag differs.
                if (portrait) {
                    uploadRequest.setPortrait(1);
                    uploadRequest.setRotatedBy(0);
                } else {
                    uploadRequest.setPortrait(0);
                    uploadRequest.setRotatedBy(0);
                }
                // The boolean is sent as 1 or 0.
                uploadRequest.setFlipped(flipped ? 1 : 0);
                uploadRequest.addFilePart("video", file.getName(), path);

                DittoApi.getInstance().execute(uploadRequest, new VideoUploadCallback(this, addInfoParams));
            }
        } catch (InterruptedException e) {
            //ignore
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The upload callback clears the field on its own thread, so it is read once.
        CreationFormRequest request = uploadRequest;
        if (request != null) {
            Log.d(TAG, "Video uploading cancelled");
            request.cancel();
        }
    }

}
