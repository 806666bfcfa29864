/*
 * Base for API calls. createUrl joins getBaseUrl with the segments of getPath, an optional
 * trailing empty segment and any parameters set, as query entries. Both buildRequest variants then
 * sign the built HttpRequest by adding access-key and signature headers taken from Config.
 * Subclasses supply getPath, and codeName is the default signing key. Each request starts with a
 * DefaultRetryPolicy.
 */
package app.net.request;

import app.imageloader.Config;
import app.network.core.NetworkRequest;
import app.security.RequestSigner;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.util.GenericData;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base class for requests to our API. Performs some formatting specific to our API.
 *
 * @param <T> the type of object returned by this request
 */
public abstract class ApiRequest<T> extends NetworkRequest<T> {

  public String codeName;

  public String requestKey;

  /**
   * These become the query string. Setting a null value removes the key, so absent parameters are
   * never sent.
   */
  public final GenericData parameters = new GenericData();

  // Whether an empty last path segment is added, giving the URL a trailing slash
  public boolean trailingSlash = true;

  public void setCodeName(String codeName) {
    this.codeName = codeName;
  }

  public String getCodeName() {
    return codeName;
  }

  public void setRequestKey(String requestKey) {
    this.requestKey = requestKey;
  }

  public String getRequestKey() {
    return requestKey;
  }

  public abstract String getPath();

  public void setParameter(String key, Object value) {
    if (value != null) {
      parameters.set(key, value);
    } else {
      parameters.remove(key);
    }
  }

  public void setBooleanParameter(String key, boolean value) {
    // Booleans are sent as 1 or 0.
    setParameter(key, value ? 1 : 0);
  }

  public String getSigningKey() {
    return codeName;
  }

  public String describeParameters() {
    StringBuilder builder = new StringBuilder();
    builder.append("( ");
    for (Map.Entry<String, Object> entry : parameters.entrySet()) {
      builder.append(String.format("%s : %s, ", entry.getKey(), entry.getValue().toString()));
    }
    builder.append(" )");
    // For example, path "v1/frames" with id 5 gives "v1/frames : ( id : 5,  )".
    return String.format("%s : %s", getPath(), builder.toString());
  }

  @Override
  public String toString() {
    return String.format("[%s] %s", super.toString(), describeParameters());
  }

  public ApiRequest(Class<T> clazz) {
    super(clazz);

    setRetryPolicy(new DefaultRetryPolicy());
  }

  @Override
  public GenericUrl createUrl() {

    GenericUrl url = new GenericUrl(getBaseUrl());

    String pathSegment = getPath();
    // Splitting on "/" turns each part of the path into its own segment, for example
    // "captures/abc" into captures and abc.
    List<String> pathSegments = new ArrayList<String>(Arrays.asList(pathSegment.split("/")));
    if (trailingSlash) {
      pathSegments.add("");
    }

    url.setPathParts(pathSegments);

    // Query parameters are only added when some were set
    if (parameters.size() > 0) {
      url.putAll(parameters);
    }

    return url;
  }

  public final void signRequest(HttpRequest httpRequest)
      throws IOException, InvalidKeyException, NoSuchAlgorithmException {

    // Goes through getSigningKey so subclasses can sign with something other than codeName.
    String codeName = getSigningKey();
    String accessKeyId = Config.getAccessKeyId();
    String secret = Config.getSecret();

    // If any of the three values is null, no headers are added and the request goes out unsigned,
    // with no error.
    if (codeName != null && accessKeyId != null && secret != null) {
      // Epoch seconds, the unit RequestSigner embeds in the signed data.
      long timeNow = System.currentTimeMillis() / 1000;
      // The result has the form codeName.seconds.base64HMAC.
      String signature = RequestSigner.sign(codeName, timeNow, secret);

      HttpHeaders httpHeaders = httpRequest.getHeaders();
      httpHeaders.put("X-Ditto-Access-Key-Id", accessKeyId);
      httpHeaders.put("X-Ditto-Signature", signature);
      httpRequest.setHeaders(httpHeaders);
    }
  }

  @Override
  public HttpRequest buildRequest()
      throws IOException, InvalidKeyException, NoSuchAlgorithmException {
    HttpRequest httpRequest = super.buildRequest();
    // Signing happens on every build, so the timestamp reflects when the request was built.
    signRequest(httpRequest);
    return httpRequest;
  }

  @Override
  public HttpRequest buildRequest(HttpContent jsonBodyContent)
      throws IOException, InvalidKeyException, NoSuchAlgorithmException {
    HttpRequest httpRequest = super.buildRequest(jsonBodyContent);
    signRequest(httpRequest);
    return httpRequest;
  }

}
