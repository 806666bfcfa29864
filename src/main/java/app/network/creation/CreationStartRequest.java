/*
 * Builds a bodyless request whose reply type is SignedResponse and whose signing key is the client
 * id from Config.
 */
package app.network.creation;

import app.imageloader.Config;
import app.api.model.SignedResponse;

import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class CreationStartRequest extends KeyedRequest<SignedResponse> {
    /**
     * Passes SignedResponse.class so the base class has the response type at run time, which
     * generics alone do not keep.
     */
    public CreationStartRequest() {
        super(SignedResponse.class);
    }

    @Override
    public String getSigningKey() {
        return Config.getClientId();
    }

    @Override
    public HttpRequest createRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // The cast picks the body overload, so the request is built with an explicit null body.
        return buildRequest((HttpContent) null);
    }
}
