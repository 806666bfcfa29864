/*
 * Runs NetworkRequest objects on a pool of three worker threads and reports each outcome to the
 * request's ResponseListener. execute sets the listener and base URL on the request, submits
 * process to the pool and stores the Future on the request so that cancel can interrupt it.
 * process checks cancellation and connectivity, calls the request's own execute, and passes a
 * result to onSuccess or wraps any exception in a NetworkException for handleNetworkError.
 * handleNetworkError consults the request's RetryPolicy: a retry is scheduled on a single-thread
 * scheduler after the policy's delay and goes back through execute, and otherwise the listener
 * gets onError.
 */
package app.network.core;

import android.content.Context;
import android.util.Log;

import c.e.a.analytics.AnalyticsEvent;
import c.e.a.analytics.AnalyticsManager;
import c.e.a.analytics.EventType;
import app.net.request.ApiRequest;

import com.talveno.sdk.net.service.exception.NetworkException;
import com.talveno.sdk.net.service.exception.NoNetworkException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The <code>RequestExecutorService</code> class is responsible for processing
 * network requests in a background thread.
 */
public final class RequestExecutorService {

    private static final String TAG = "RequestExecutorService";

    public final ScheduledExecutorService scheduler;
    public final ExecutorService executor;
    public final String baseUrl;
    public final AnalyticsManager eventLogger;

    /**
     * Class initializer.
     *
     * @param baseUrl base URL that is used for request processing.
     */
    public RequestExecutorService(String baseUrl, Context context) {
        // The scheduler is used only for delayed retry callbacks, and each callback just resubmits
        // the request to the pool.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // At most three requests run at once; further submissions wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
        this.baseUrl = baseUrl;
        eventLogger = AnalyticsManager.getInstance(context);
    }

    /**
     * Executes new request.
     *
     * @param request that needs to be processed.
     */
    public <RESULT> void execute(final NetworkRequest<RESULT> request, ResponseListener<RESULT> listener) {
        // Both are set before submit, so the worker thread sees them when process runs; a retry
        // passes the same listener back in.
        request.setListener(listener);
        request.setBaseUrl(baseUrl);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Anything process lets escape, such as an exception thrown from onSuccess or
                    // onError, is only logged and never reaches the listener.
                    process(request);
                } catch (Throwable t) {
                    Log.d(TAG, "An unexpected error occurred when processing request " + request.toString(), t);
                }
            }
        };
        // Storing the Future lets NetworkRequest.cancel interrupt this run; a retry overwrites it
        // with the Future of the new submission.
        request.setFuture(executor.submit(runnable));
    }

    /**
     * Processes provided request.
     *
     * @param request to process.
     * @param <RESULT> type of object, resulting from request execution.
     */
    public final <RESULT> void process(NetworkRequest<RESULT> request) {
        final long start = System.currentTimeMillis();
        Log.d(TAG, "Processing request : " + request);
        final RESULT result;
        try {
            // A request cancelled while still queued ends here without any listener call.
            if (request.isCancelled()) {
                logCompletion(start, request);
                return;
            }

            final NetworkStateChecker checker = NetworkStateChecker.getInstance();
            // isConnected throws a RuntimeException if NetworkStateChecker.init was never called;
            // the catch below reports that like any other network failure.
            if (checker.isConnected()) {
                Log.d(TAG, "Executing network request.");
                result = request.execute();
                Log.d(TAG, "Network request completed.");
            } else {
                Log.w(TAG, "Network is not available.");
                // Thrown inside the try so that having no network takes the same path as a failed
                // call: wrapped, offered to the retry policy, then reported.
                throw new NoNetworkException("Network is not available.");
            }
        } catch (Exception e) {
            // A failure after cancel, including one caused by the interrupt from
            // future.cancel(true), is logged but neither retried nor reported to the listener.
            if (!request.isCancelled()) {
                Log.e(TAG, "Network request failed: " + e.getMessage(), e);
                handleNetworkError(request, new NetworkException("Exception occurred during execution of network request.", e));
            } else {
                Log.e(TAG, "Network request failed but request has been cancelled: " + e.getMessage(), e);
            }
            logCompletion(start, request);
            return;
        }

        // Checked again because cancel may run while execute is in flight; a late cancel drops the
        // result and skips the completion log.
        if (!request.isCancelled()) {
            ResponseListener<RESULT> listener = request.getListener();
            // This call is outside the try, so an exception from onSuccess or a null listener is
            // not treated as a request failure.
            listener.onSuccess(result);
            logCompletion(start, request);
        }
    }

    /**
     * Handles error that has happened during execution of the network request.
     *
     * @param request where error occurred.
     * @param exception details of failure.
     * @param <RESULT> type of object, resulting from request execution.
     */
    public final <RESULT> void handleNetworkError(final NetworkRequest<RESULT> request, final NetworkException exception) {
        // Without a RetryPolicy every failure goes straight to onError.
        RetryPolicy retryPolicy = request.getRetryPolicy();
        if (retryPolicy != null) {
            // The policy hears about the error before shouldRetry, so it can count attempts or
            // inspect the exception before deciding.
            retryPolicy.onNetworkError(exception);
            if (retryPolicy.shouldRetry()) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        final String message;
                        // The wrapper built in process carries fixed text, so the cause's message
                        // is preferred; a wrapped IOException with message "timeout" logs
                        // "timeout".
                        if (exception.getCause() == null) {
                            message = exception.getMessage();
                        } else {
                            message = exception.getCause().getMessage();
                        }
                        AnalyticsEvent holder = AnalyticsEvent.of(EventType.CREATION_REQUEST_RETRY);
                        holder.withError(message);
                        holder.withDetails(request.toString());
                        // The request key is attached only for ApiRequest instances.
                        if (request instanceof ApiRequest) {
                            holder.withDittoId(((ApiRequest) request).getRequestKey());
                        }
                        eventLogger.dispatch(holder);
                        // Going through execute again gives the retry a fresh Future and repeats
                        // the cancellation and connectivity checks.
                        execute(request, request.getListener());
                    }
                };
                final long delay = retryPolicy.getRetryDelay();
                final ScheduledFuture<?> schedule = scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                // Stored as timeoutFuture so cancel can also stop a pending retry before it fires.
                request.setTimeoutFuture(schedule);
            } else {
                request.getListener().onError(exception);
            }
        } else {
            request.getListener().onError(exception);
        }
    }

    /**
     * %02d only pads to two digits: 5 ms prints as "05 ms", 1234 ms as "1234 ms".
     */
    public static void logCompletion(long start, NetworkRequest<?> request) {
        Log.d(TAG, String.format("Request completed in %02d ms : %s.", System.currentTimeMillis() - start, request.toString()));
    }
}
