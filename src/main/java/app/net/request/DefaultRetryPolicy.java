/*
 * Decides after each network error whether to retry. HTTP 4xx responses are never retried, and
 * other HTTP statuses are. Other failures are retried only when their root cause is an I/O error,
 * a timeout or no network. The retry count comes from Config, where 0 means unlimited, and the
 * delay is always 1000 ms.
 */
package app.net.request;

import app.imageloader.Config;
import app.network.core.RetryPolicy;

import com.talveno.sdk.net.service.exception.NetworkException;
import com.talveno.sdk.net.service.exception.NoNetworkException;
import com.google.api.client.http.HttpResponseException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Used to determine how to retry failed network requests.
 */
public class DefaultRetryPolicy implements RetryPolicy {

  public int retriesLeft;

  public long delayMillis = 1000;

  public boolean retryable = false;

  public final boolean infinite;

  public DefaultRetryPolicy() {
    retriesLeft = Config.getRetryCount();
    infinite = Config.getRetryCount() == 0;
  }

  @Override
  public boolean shouldRetry() {
    return retryable;
  }

  @Override
  public long getRetryDelay() {
    return delayMillis;
  }

  @Override
  public void onNetworkError(NetworkException e) {
    if (e.getCause() instanceof HttpResponseException) {
      int status = ((HttpResponseException) e.getCause()).getStatusCode();
      // No client errors - they won't get better
      retryable = status < 400 || status >= 500;
    } else {
      // Only I/O, timeout and no-network failures are retried
      Throwable cause = getRootCause(e);
      retryable = cause instanceof IOException
          || cause instanceof TimeoutException
          || cause instanceof NoNetworkException;
    }
    delayMillis = 1000;
    if (retryable && !infinite) {
      retriesLeft--;
    }
    // For example, with a count of 2, the first retryable error leaves 1 and retries, and the
    // second leaves 0 and stops.
    retryable = retryable && (retriesLeft > 0 || infinite);
  }

  public final Throwable getRootCause(Throwable exception) {
    Throwable prev = exception;
    Throwable cause = exception.getCause();
    // The prev != cause check stops the walk at an exception that is its own cause.
    while (cause != null && prev != cause) {
      prev = cause;
      cause = cause.getCause();
    }
    return prev;
  }

}
