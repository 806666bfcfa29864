/*
 * Drives one server-side creation session through a single shared instance. start() opens the
 * session, and the scale and video upload tasks wait on startLatch until it resolves. A waiter
 * queued after a successful start blocks on finishLatch until both uploads have counted it down,
 * then commits and polls the status every second until the status is final. Each failure path
 * records errorCode and errorDetail, clears active and reports through the listener's onFailed.
 * The upload tasks and callbacks read active and sessionId and count down finishLatch directly,
 * and they must be queued after start(), because the executor drops tasks while it has no pool.
 */
package app.imageloader;

import android.util.Log;

import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.AnalyticsManager;
import c.e.a.analytics.EventType;
import app.api.model.SignedResponse;
import app.api.model.StatusDetailResponse;
import app.api.model.StatusResponse;
import app.network.core.ResponseListener;
import app.network.creation.CreationStartRequest;
import app.network.creation.CreationCommitRequest;
import app.network.creation.CreationFormRequest;
import app.network.creation.CreationStatusRequest;

import com.talveno.sdk.DittoException;
import com.talveno.sdk.net.service.exception.DittoTimeoutException;
import com.talveno.sdk.net.service.exception.NetworkException;
import com.talveno.sdk.net.service.exception.NoNetworkException;

import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DittoSession {

    /**
     * Log tag, also imported statically by the upload tasks and callbacks.
     */
    static final String TAG = "DittoSession";
    public static final DittoSession INSTANCE = new DittoSession();

    /**
     * The pool inside is replaced on each start() and shut down on each stop(), so tasks queued
     * before start() or after stop() are dropped.
     */
    public final TaskExecutor executor = new TaskExecutor();
    public AnalyticsManager tracker;

    /**
     * True from start() until any step fails; when it is false the upload tasks send nothing and
     * the commit waiter reports failure instead of committing.
     */
    public boolean active;

    /**
     * Capture id from a successful start response, used as the request key of the upload, commit
     * and status requests; it is null until then.
     */
    public String sessionId;
    /**
     * Kept so that stop() can cancel whatever is still in flight.
     */
    public CreationStartRequest startRequest;
    public CreationCommitRequest commitRequest;
    public TaskExecutor.CancellableTask scaleTask;
    public TaskExecutor.CancellableTask videoTask;

    /**
     * The last failure, set before each onFailed call; errorDetail stays null unless handleError
     * found a detail.
     */
    public String errorCode;
    public String errorDetail;

    public SessionListener listener;

    /**
     * Count of one, released once the start request resolves, whether it succeeded or not; the
     * upload tasks and releaseAfterStart block on it.
     */
    public CountDownLatch startLatch;
    /**
     * Reaches zero when both uploads are done, or at once when either upload fails, because
     * failures give both counts.
     */
    public CountDownLatch finishLatch;

    public static DittoSession getInstance() {
        return INSTANCE;
    }

    /**
     * Created lazily from DittoApi's context on first use.
     */
    public final AnalyticsManager getTracker() {
        if (tracker == null) {
            tracker = AnalyticsManager.getInstance(DittoApi.getInstance().getContext());
        }
        return tracker;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Gives one of finishLatch's two counts once the start request has resolved, so one upload's
     * count is then enough to let the commit go ahead. It does nothing if called before start(),
     * because the executor has no pool.
     */
    public void releaseAfterStart() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    startLatch.await();
                    finishLatch.countDown();
                } catch (InterruptedException e) {
                    // Reached when stop() shuts the pool down with shutdownNow, which interrupts
                    // the wait; the count is then never given.
                    Log.d(TAG, "skipScale execution terminated");
                }
            }
        });
    }

    public void start() {
        // Cancels the previous session's requests and tasks and shuts its pool down before the
        // fields are reset.
        stop();
        Log.d(TAG, "start");

        sessionId = null;
        errorCode = null;
        errorDetail = null;
        // New latches for each session, created before any task can be queued on the new pool.
        startLatch = new CountDownLatch(1);

        active = true;
        // counted down once for the scale and once for the video before committing
        finishLatch = new CountDownLatch(2);
        executor.start();

        startRequest = new CreationStartRequest();

        DittoApi.getInstance().execute(startRequest, new ResponseListener<SignedResponse>() {

            @Override
            public void onError(DittoException e) {
                Log.e(TAG, "Start session exception:", e);
                handleError(e);
                // Upload tasks released by the count below see active false and send nothing, and
                // this path queues no commit waiter.
                active = false;
                notifyListener();
                startLatch.countDown();
            }

            @Override
            public void onSuccess(SignedResponse data) {
                // Only the status "success", compared without regard to case, opens the session;
                // any other status becomes the errorCode.
                if ("success".equalsIgnoreCase(data.getStatus())) {
                    sessionId = data.getCaptureId();
                    errorDetail = null;
                    errorCode = null;
                    Log.d(TAG, "Session started: "+sessionId);
                    if (listener != null) {
                        listener.onSessionStarted(sessionId);
                    }
                    // Holds a pool thread until both counts are given. For example, the scale
                    // succeeds (2 to 1) and the video succeeds (1 to 0); active is still true, so
                    // commit() runs.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finishLatch.await();
                                if (active) {
                                    commit();
                                } else {
                                    notifyListener();
                                }
                            } catch (InterruptedException e) {
                                Log.d(TAG, "SessionStart/wait execution terminated");
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "Start session: "+data);
                    errorDetail = null;
                    errorCode = data.getStatus();
                    active = false;
                    notifyListener();
                }
                // Counted down after sessionId and active are set, so tasks that return from await
                // see those values; this line is reached on both branches.
                startLatch.countDown();
            }
        });
    }

    /**
     * Queues the scale upload, which waits for startLatch itself. Before start(), submit returns
     * null and the task never runs.
     */
    public void uploadScale(String fileName) {
        Log.d(TAG, "Scale uploading scheduled");
        scaleTask = new ScaleUploadTask(this, fileName);
        Future<?> future = executor.submit(scaleTask);
        scaleTask.setFuture(future);
    }

    /**
     * Queues the video upload with its orientation flags; the same start() precondition as
     * uploadScale applies.
     */
    public void uploadVideo(String fileName, boolean portrait, boolean flipped) {
        Log.d(TAG, "Video uploading scheduled");
        videoTask = new VideoUploadTask(this, fileName, portrait, flipped);
        Future<?> future = executor.submit(videoTask);
        videoTask.setFuture(future);
    }

    /**
     * Polls the session status. "in-progress" schedules another call one second later. "success"
     * finishes the commit timer and the upload-and-commit timer and reports completion. Any other
     * status, or an error, finishes both timers with the error and reports failure.
     */
    public final void checkStatus() {
        final CreationStatusRequest statusRequest = new CreationStatusRequest();
        statusRequest.setRequestKey(sessionId);
        DittoApi.getInstance().execute(statusRequest, new ResponseListener<StatusResponse>() {
            @Override
            public void onError(DittoException e) {
                Log.e(TAG, "Session status exception:", e);
                handleError(e);

                // Both timers are closed with the error, and the error path is taken from the
                // status request's parameters.
                AnalyticsEvent commitSeTiEv = AnalyticsEvent.of(EventType.TIMING_COMMIT);
                commitSeTiEv.withDittoId(sessionId);
                commitSeTiEv.withError(errorCode);
                commitSeTiEv.withErrorDescription(errorDetail);
                commitSeTiEv.withErrorPath(statusRequest.describeParameters());
                getTracker().finishEvent(commitSeTiEv);

                AnalyticsEvent uplComTiEv = AnalyticsEvent.of(EventType.TIMING_UPLOAD_AND_COMMIT);
                uplComTiEv.withDittoId(sessionId);
                uplComTiEv.withError(errorCode);
                uplComTiEv.withErrorDescription(errorDetail);
                uplComTiEv.withErrorPath(statusRequest.describeParameters());
                getTracker().finishEvent(uplComTiEv);

                notifyListener();
            }

            @Override
            public void onSuccess(StatusResponse data) {
                if ("success".equalsIgnoreCase(data.getStatus())) {

                    AnalyticsEvent commitSeTiEv = AnalyticsEvent.of(EventType.TIMING_COMMIT);
                    commitSeTiEv.withDittoId(sessionId);
                    getTracker().finishEvent(commitSeTiEv);

                    AnalyticsEvent uplComTiEv = AnalyticsEvent.of(EventType.TIMING_UPLOAD_AND_COMMIT);
                    uplComTiEv.withDittoId(sessionId);
                    getTracker().finishEvent(uplComTiEv);

                    if (listener != null) {
                        listener.onSessionComplete();
                    }
                } else if ("in-progress".equalsIgnoreCase(data.getStatus())) {
                    // Runs on the pool after one second; if the pool is gone, schedule returns
                    // null and polling ends silently.
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            checkStatus();
                        }
                    });
                } else {
                    Log.e(TAG, "Check status: "+data);
                    errorDetail = null;
                    errorCode = data.getStatus();

                    AnalyticsEvent commitSeTiEv = AnalyticsEvent.of(EventType.TIMING_COMMIT);
                    commitSeTiEv.withDittoId(sessionId);
                    commitSeTiEv.withError(errorCode);
                    commitSeTiEv.withErrorDescription(errorDetail);
                    commitSeTiEv.withErrorPath(statusRequest.describeParameters());
                    getTracker().finishEvent(commitSeTiEv);

                    AnalyticsEvent uplComTiEv = AnalyticsEvent.of(EventType.TIMING_UPLOAD_AND_COMMIT);
                    uplComTiEv.withDittoId(sessionId);
                    uplComTiEv.withError(errorCode);
                    uplComTiEv.withErrorDescription(errorDetail);
                    uplComTiEv.withErrorPath(statusRequest.describeParameters());
                    getTracker().finishEvent(uplComTiEv);

                    notifyListener();
                }
            }
        });
    }

    /**
     * Cancels the start request, both upload tasks and the commit, and clears each field so a
     * repeated stop() cancels nothing twice. It then shuts the pool down. sessionId and the error
     * fields keep their values.
     */
    public void stop() {
        Log.d(TAG, "stop");

        if (startRequest != null) {
            startRequest.cancel();
        }
        startRequest = null;
        if (scaleTask != null) {
            scaleTask.cancel();
        }
        scaleTask = null;
        if (videoTask != null) {
            videoTask.cancel();
        }
        videoTask = null;
        if (commitRequest != null) {
            commitRequest.cancel();
        }
        commitRequest = null;
        executor.stop();
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * New form request keyed by the current sessionId; the upload tasks call it only after
     * startLatch is released.
     */
    public final CreationFormRequest createUploadRequest() {
        CreationFormRequest uploadRequest = new CreationFormRequest();
        uploadRequest.setRequestKey(sessionId);
        return uploadRequest;
    }

    /**
     * Starts the commit timer and sends the commit. "success" and "already-committed" both count
     * as committed and lead to status polling; anything else is reported through onFailed.
     */
    public final void commit() {
        commitRequest = new CreationCommitRequest();
        commitRequest.setRequestKey(sessionId);

        AnalyticsEvent commitStTiEv = AnalyticsEvent.of(EventType.TIMING_COMMIT);
        getTracker().startTimer(commitStTiEv);

        DittoApi.getInstance().execute(commitRequest, new ResponseListener<StatusResponse>() {
            @Override
            public void onError(DittoException e) {
                Log.e(TAG, "Commit async exception:", e);
                handleError(e);
                notifyListener();
            }

            @Override
            public void onSuccess(StatusResponse data) {
                if ("success".equalsIgnoreCase(data.getStatus())
                        || "already-committed".equalsIgnoreCase(data.getStatus())) {
                    if (listener != null) {
                        listener.onCommitted();
                    }
                    checkStatus();
                } else {
                    Log.e(TAG, "Commit async: "+data);
                    errorDetail = null;
                    errorCode = data.getStatus();
                    notifyListener();
                }
            }
        });
    }

    /**
     * Reports whatever errorCode and errorDetail hold at the moment, so callers set them first; it
     * does nothing without a listener.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.onFailed(errorCode, errorDetail);
        }
    }

    /**
     * Maps a failure to errorCode and errorDetail, testing no-network first, then a timeout cause,
     * then a server error body. For example, a NetworkException whose cause is a
     * SocketTimeoutException gives "error-timed-out", because the timeout test comes first.
     */
    public final void handleError(DittoException e) {
        errorDetail = null;
        if (e instanceof NoNetworkException || e.getCause() instanceof NoNetworkException) {
            errorCode = "no-network";
        } else if (e.getCause() instanceof SocketTimeoutException || e.getCause() instanceof DittoTimeoutException) {
            errorCode = "error-timed-out";
        } else if (e instanceof NetworkException) {
            StatusDetailResponse errorData = ((NetworkException) e).getDetail();
            if (errorData != null) {
                errorCode = errorData.getStatus();
                // A plain "error" status is narrowed by its detail to one of two known codes; any
                // other detail keeps "error", and errorDetail stays null.
                if ("error".equalsIgnoreCase(errorCode)) {
                    String detail = errorData.getDetail();
                    if ("error-detection".equalsIgnoreCase(detail)) {
                        errorCode = "error-detection";
                    } else if ("already-committed".equalsIgnoreCase(detail)) {
                        errorCode = "already-committed";
                    }
                } else {
                    errorDetail = errorData.getDetail();
                }
            } else {
                // Without an error body, the generic code is used, and the cause's message, if
                // there is a cause, becomes the detail.
                errorCode = "network-error";
                if (e.getCause() != null) {
                    errorDetail = e.getCause().getLocalizedMessage();
                }
            }
        } else {
            errorCode = "network-error";
            if (e.getCause() != null) {
                errorDetail = e.getCause().getLocalizedMessage();
            }
        }
    }

    public interface SessionListener {

        void onSessionStarted(String sessionId);

        void onSessionComplete();

        void onCommitted();

        void onFailed(String errorCode, String errorDetail);

    }

    /**
     * Synchronized holder for a scheduled pool of three threads. submit, schedule and execute
     * return null or do nothing while no pool exists, that is before start() or after stop().
     * start() shuts down any earlier pool first.
     */
    public static class TaskExecutor {
        public ScheduledThreadPoolExecutor pool;

        public synchronized void start() {
            Log.d(TAG, "Executor start");
            stop();
            pool = new ScheduledThreadPoolExecutor(3);
            // Delayed tasks, such as the one-second status polls, are dropped instead of run once
            // shutdown begins.
            pool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        }

        public synchronized Future<?> submit(Runnable task) {
            if (pool != null) {
                return pool.submit(task);
            }
            return null;
        }

        public synchronized ScheduledFuture<?> schedule(Runnable task) {
            if (pool != null) {
                return pool.schedule(task, 1, TimeUnit.SECONDS);
            }
            return null;
        }

        public synchronized void execute(Runnable task) {
            if (pool != null) {
                pool.execute(task);
            }
        }

        public synchronized void stop() {
            Log.d(TAG, "Executor stop");
            if (pool != null) {
                // shutdownNow interrupts running tasks, so tasks blocked in await end through
                // their InterruptedException handlers.
                pool.shutdownNow();
                pool = null;
            }
        }

        /**
         * cancel() interrupts the task through its Future and sets a flag that callbacks can check
         * after the request returns. The Future is null when the pool was gone at submit time, so
         * cancel then only sets the flag.
         */
        public abstract static class CancellableTask implements Runnable {
            public Future<?> future;
            public boolean cancelled = false;

            public void setFuture(Future<?> future) {
                this.future = future;
            }

            public boolean isCancelled() {
                return cancelled;
            }

            public void cancel() {
                if (future != null) {
                    future.cancel(true);
                }
                future = null;
                cancelled = true;
            }
        }
    }

}
