package com.talveno.sdk.net.service.exception;

import android.util.Log;

import app.api.model.StatusDetailResponse;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import com.talveno.sdk.DittoException;
import com.google.api.client.http.HttpResponseException;

import java.io.IOException;

public class NetworkException extends DittoException {
    public NetworkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Decodes the HTTP error response behind this exception into a StatusDetailResponse. Returns
     * null when the cause is not an HttpResponseException, when its content is null, or when
     * conversion throws IOException.
     */
    public StatusDetailResponse getDetail() {
        final Throwable cause = getCause();
        if (cause instanceof HttpResponseException) {
            final JsonFactory factory = new GsonFactory();
            final HttpResponseException exception = (HttpResponseException) cause;
            if (exception != null && exception.getContent() != null) {
                try {
                    return factory.fromString(exception.getContent(), StatusDetailResponse.class);
                } catch (IOException e) {
                    Log.e("NetworkException", "Unable to parser HTTP error response", e);
                }
            }
        }
        return null;
    }
}
