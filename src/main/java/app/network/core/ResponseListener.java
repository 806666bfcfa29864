package app.network.core;

import com.talveno.sdk.DittoException;

/**
 * A helper class that is used to receive notification about processing
 * of assigned <code>NetworkRequest</code>.
 */
public interface ResponseListener<RESULT> {

    /**
     * Called once processing of request has finished successfully.
     *
     * @param result result of request processing.
     */
    void onSuccess(RESULT result);

    /**
     * Called upon an error in request processing.
     *
     * @param error details of the error happened.
     */
    void onError(DittoException error);
}
