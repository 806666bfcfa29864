/*
 * Uploads the scale file on a pool thread once the session start has resolved. After startLatch is
 * released, the task sends nothing if the session is inactive; otherwise it sends the file under
 * the part name "scale" and hands the result to ScaleUploadCallback. cancel() also cancels that
 * request if it is still in flight.
 */
package app.imageloader;

import static app.imageloader.DittoSession.TAG;

import android.util.Log;

import app.network.creation.CreationFormRequest;

import java.io.File;

public class ScaleUploadTask extends DittoSession.TaskExecutor.CancellableTask {

    public final DittoSession session;
    public final String path;

    public CreationFormRequest uploadRequest;

    public ScaleUploadTask(DittoSession session, String path) {
        this.session = session;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            session.startLatch.await();
            // If the start failed, the task ends without counting finishLatch; the start handler
            // has already reported the failure.
            if (session.active) {
                Log.d(TAG, "Scale uploading started");
                uploadRequest = session.createUploadRequest();
                String fileName = new File(path).getName();
                uploadRequest.addFilePart("scale", fileName, path);
                DittoApi.getInstance().execute(uploadRequest, new ScaleUploadCallback(this));
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "uploadScale execution terminated");
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The upload callback clears the field on its own thread, so it is read once.
        CreationFormRequest request = uploadRequest;
        if (request != null) {
            Log.d(TAG, "Scale uploading cancelled");
            request.cancel();
        }
    }

}
