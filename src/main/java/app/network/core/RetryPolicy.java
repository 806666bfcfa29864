package app.network.core;

import com.talveno.sdk.net.service.exception.NetworkException;

/**
 * A helper interface that defines behavior of {@code RequestExecutorService} for
 * handling occurred network errors.
 *
 */
public interface RetryPolicy {
    /**
     * Verifies whether request has to be performed again.
     *
     * @return <code>true</code> if request has to be retried.
     */
    boolean shouldRetry();

    /**
     * Gets an amount of delay to wait before retrying request.
     *
     * @return delay in milliseconds.
     */
    long getRetryDelay();

    /**
     * Called when network error occurred.
     *
     * @param exception that occurred
     */
    void onNetworkError(NetworkException exception);
}
