/*
 * Builds a plain GET of /api/1.3/dittos/<key>/creation/status/ with a StatusResponse result type.
 */
package app.network.creation;

import app.api.model.StatusResponse;

import com.google.api.client.http.HttpRequest;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class CreationStatusRequest extends KeyedRequest<StatusResponse> {
    public CreationStatusRequest() {
        super(StatusResponse.class);
    }

    @Override
    public String getPath() {
        return super.getPath() + getRequestKey() + "/creation/status/";
    }

    @Override
    public HttpRequest createRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // buildRequest without a body yields a GET, unlike the multipart creation requests, which
        // POST their body.
        return buildRequest();
    }

    @Override
    public int getTimeout() {
        // Replaces Config's connect timeout; applyTimeouts uses it for both connect and read, so
        // each becomes 30000 ms.
        return 30 * 1000; // seconds to milliseconds
    }
}
