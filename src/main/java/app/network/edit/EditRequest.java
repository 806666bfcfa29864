/*
 * Base for requests to /api/1.3/dittos/<key>/strip/; the setters turn frames, product id, size and
 * shadow into request parameters.
 */
package app.network.edit;

import app.net.request.ApiRequest;

import java.util.List;
import java.util.Locale;

public abstract class EditRequest<RESULT> extends ApiRequest<RESULT> {
    public EditRequest(Class<RESULT> resultClass) {
        super(resultClass);
    }

    public void setFrames(List<Integer> frames) {
        // builder stays null until the first element, so an empty list sets no frames parameter;
        // [3, 7, 9] becomes "3,7,9".
        StringBuilder builder = null;
        for (int i: frames) {
            if (builder != null) {
                builder.append(',');
            } else {
                builder = new StringBuilder();
            }
            builder.append(i);
        }
        if ( builder != null) {
            setParameter("frames", builder.toString());
        }
    }

    public void setProductId(String productId) {
        setParameter("product_id", productId);
    }

    @Override
    public String getPath() {
        return String.format("/%s/%s/%s/%s/%s/", "api", "1.3", "dittos", getRequestKey(), "strip");
    }

    public void setSize(int width, int height) {
        // Both sides must be positive or size is set to null: (640, 0) gives null, (640, 480)
        // gives "640,480", formatted in the default locale.
        final String size = width > 0 && height > 0 ? String.format(Locale.getDefault(), "%d,%d", width, height) : null;
        setParameter("size", size);
    }

    public void setShadow(boolean shadow) {
        setParameter("shadow", shadow);
    }
}
