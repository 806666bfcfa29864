package app.network.creation;

import app.imageloader.Config;
import app.api.model.SignedResponse;

import c.h.b.a.a.f_2;
import c.h.b.a.a.m_2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class ConfigRequest extends KeyedRequest<SignedResponse> {
    public ConfigRequest() {
        super(SignedResponse.class);
    }

    @Override
    public String getSigningKey() {
        return Config.getClientId();
    }

    @Override
    public m_2 createRequest() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // The cast picks the body overload, so the request is built with an explicit null body.
        return buildRequest((f_2) null);
    }
}
