/*
 * Builds a multipart/form-data body for a Volley request and returns the raw NetworkResponse.
 * getBody writes one part per getParams entry, then one octet-stream part per getFileParams entry,
 * then the closing boundary. All of it is UTF-8 and uses the same boundary string that
 * getBodyContentType advertises. parseNetworkResponse wraps the response with its cache headers,
 * and deliverResponse hands it to the listener.
 */
package app.home;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that posts its params and files as multipart/form-data and hands back the raw
 * response. Subclasses give the fields (getParams) and the files (getFileParams).
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed when the request is created, so the header and every part separator use the same
     * value.
     */
    public final String boundary = "volley-" + System.currentTimeMillis();
    public final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public Map<String, MultipartFile> getFileParams() {
        // Empty by default, so without an override the body carries only the params.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        // getParams may return null, as Volley's default does, and in that case no field parts are
        // written.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params {a=1} with no files give --B, the disposition line for a, a blank line
                // and 1, then the closing --B--, with every line ended by CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + param.getValue() + "\r\n");
            }
        }
        for (Map.Entry<String, MultipartFile> file : getFileParams().entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + file.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(file.getValue().data, 0, file.getValue().data.length);
            // The CRLF after the raw bytes ends the part before the next boundary.
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Always succeeds with the whole response, whatever its status, and attaches a cache entry
        // parsed from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class MultipartFile {
        public final String fileName;
        public final byte[] data;

        public MultipartFile(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
