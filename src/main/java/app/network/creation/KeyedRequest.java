/*
 * Base for requests under /api/1.3/dittos/ that copy the request key into a ditto_id parameter
 * whenever it is set.
 */
package app.network.creation;

import app.net.request.ExecutableRequest;

public abstract class KeyedRequest<RESULT> extends ExecutableRequest<RESULT> {
    public KeyedRequest(Class<RESULT> resultClass) {
        super(resultClass);
    }

    @Override
    public void setRequestKey(String key) {
        // The superclass stores the key first so subclass getPath overrides can append it.
        super.setRequestKey(key);
        setParameter("ditto_id", key);
    }

    @Override
    public String getPath() {
        return String.format("/%s/%s/%s/", "api", "1.3", "dittos");
    }
}
