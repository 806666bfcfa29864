package app.net.request;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Base class for requests that build their own HTTP request and parse its response into the
 * result type.
 *
 * @param <T> the type of data returned by this request
 */
public abstract class ExecutableRequest<T> extends ApiRequest<T> {

  /**
   * One shared instance used by every subclass and every call.
   */
  public static final JsonFactory jsonFactory = new GsonFactory();

  public ExecutableRequest(Class<T> clazz) {
    super(clazz);
  }

  @Override
  public T execute()
      throws IOException, InvalidKeyException, NoSuchAlgorithmException {
    // createRequest runs on every execute, so each call builds a fresh request.
    HttpRequest request = createRequest();
    request.setParser(jsonFactory.createJsonObjectParser());
    return request.execute().parseAs(getResultType());
  }

  public abstract HttpRequest createRequest()
      throws IOException, InvalidKeyException, NoSuchAlgorithmException;

}
