package app.network.core;

import app.imageloader.Config;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

/**
 * Base for requests run by RequestExecutorService. Subclasses supply the target through
 * createUrl and the work through execute. The executor sets the listener, base URL and futures.
 */
public abstract class NetworkRequest<RESULT> {

    /**
     * Created once per class load and shared by every request.
     */
    public static final HttpTransport transport;
    public static final HttpRequestFactory requestFactory;
    static {
        transport = new NetHttpTransport();
        requestFactory = transport.createRequestFactory();
    }

    public Future<?> future;
    public ScheduledFuture<?> timeoutFuture;
    public ResponseListener<RESULT> listener;
    public String baseUrl;
    public RetryPolicy retryPolicy;
    /**
     * Once set by cancel it is never cleared here.
     */
    public volatile boolean cancelled;
    public final Class<RESULT> resultType;

    public NetworkRequest(Class<RESULT> resultClass) {
        cancelled = false;
        resultType = resultClass;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The caller owns the returned stream and must close it, as ImageEditRequest.execute does.
     */
    public InputStream openStream(HttpRequest request) throws IOException {
        return request.execute().getContent();
    }

    /**
     * Cancels execution of request. If request has been already cancelled, nothing happens.
     */
    public void cancel() {
        // The flag is set first so a worker interrupted by cancel(true) sees it. Clearing both
        // futures makes a second call only set the flag again. A retry already scheduled is
        // cancelled too.
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
        future = null;
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
        }
        timeoutFuture = null;
    }

    public final String getBaseUrl() {
        // Throws AssertionError instead of returning null. RequestExecutorService.execute assigns
        // the URL before the request runs.
        if (baseUrl == null) {
            throw new AssertionError("Base URL isn't assigned");
        }
        return baseUrl;
    }

    /**
     * Gets <code>ResponseListener</code> to be notified about results of request
     * processing.
     *
     * @return listener to notify.
     */
    public ResponseListener<RESULT> getListener() {
        return listener;
    }

    /**
     * Gets a timeout to execute this request.
     *
     * @return the timeout in milliseconds.
     */
    public int getTimeout() {
        // In milliseconds from Config. CreationStatusRequest overrides it with 30000.
        return Config.getConnectTimeout();
    }

    public int getWriteTimeout() {
        return Config.getWriteTimeout();
    }

    /**
     * Get class of result object.
     *
     * @return class of result object
     */
    public Class<RESULT> getResultType() {
        return resultType;
    }

    /**
     * Gets an object, responsible for determination of whether request need to be attempted later.
     *
     * @return object to define request retry mechanism.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Verifies whether request was cancelled.
     *
     * @return <code>true</code> if request was cancelled.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Assigns <code>ResponseListener</code> to the request. Assigned object will be notified
     * about result processing.
     *
     * @param value object to notify about processing of results.
     */
    public void setListener(ResponseListener<RESULT> value) {
        listener = value;
    }

    /**
     * Assigns <code>RetryPolicy</code> for the request.
     *
     * @param value object to define retry policy for requests.
     */
    public void setRetryPolicy(RetryPolicy value) {
        retryPolicy = value;
    }

    /**
     * Sets future object to make it able to cancel request.
     *
     * @param value future that is used to monitor request state.
     */
    public void setFuture(Future<?> value) {
        future = value;
    }

    /**
     * Sets timeout future object.
     *
     * @param value future that is used to monitor timeout expiration.
     */
    public void setTimeoutFuture(ScheduledFuture<?> value) {
        timeoutFuture = value;
    }

    public final void prepare(HttpRequest request) {
        // Every built request passes through here, so the timeouts are applied the same way for
        // all of them.
        applyTimeouts(request);
        request.setNumberOfRetries(0);
    }

    /**
     * Builds a request without a body. The overload below takes a body, and null may be passed to
     * it explicitly.
     */
    public HttpRequest buildRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        final GenericUrl url = createUrl();
        final HttpRequest request = requestFactory.buildGetRequest(url);
        prepare(request);
        return request;
    }

    public final void applyTimeouts(HttpRequest request) {
        // getTimeout is used twice, so overriding it changes both settings.
        request.setConnectTimeout(getTimeout());
        request.setReadTimeout(getTimeout());
        request.setWriteTimeout(getWriteTimeout());
    }

    public HttpRequest buildRequest(HttpContent body) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        final GenericUrl url = createUrl();
        final HttpRequest request = requestFactory.buildPostRequest(url, body);
        prepare(request);
        return request;
    }

    /**
     * Creates the target that the HTTP request of this request is built for.
     *
     * @return the request target.
     */
    public abstract GenericUrl createUrl();

    /**
     * Processes a request.
     *
     * @throws IOException if error occurs during communication.
     */
    public abstract RESULT execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException;
}
