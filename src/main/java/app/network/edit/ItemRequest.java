/*
 * Builds a GET of /api/1.3/dittos/<key>/ with a FramesResponse result type.
 */
package app.network.edit;

import app.api.model.FramesResponse;
import app.net.request.ExecutableRequest;

import com.google.api.client.http.HttpRequest;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class ItemRequest extends ExecutableRequest<FramesResponse> {
    public ItemRequest() {
        super(FramesResponse.class);
    }

    @Override
    public String getPath() {
        // The key is inserted as is, so a null key yields the path segment "null".
        return String.format("/%s/%s/%s/%s/", "api", "1.3", "dittos", getRequestKey());
    }

    @Override
    public HttpRequest createRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        return buildRequest();
    }
}
