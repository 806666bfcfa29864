package app.net.request;

import c.h.b.a.a.m_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
  public static final c.h.b.a.b.c_2 jsonFactory = new c.h.b.a.b.j.a_2();

  public ExecutableRequest(Class<T> clazz) {
    super(clazz);
  }

  @Override
  public T execute()
      throws IOException, InvalidKeyException, NoSuchAlgorithmException {
    // createRequest runs on every execute, so each call builds a fresh request.
    m_2 request = createRequest();
    request.a(jsonFactory.a());
    return request.a().a(getResultType());
  }

  public abstract m_2 createRequest()
      throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException;

}
