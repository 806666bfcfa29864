/*
 * Builds a multipart/form-data POST body from local files. addFilePart appends one part per call
 * to the single body held by the request, and createRequest sends that accumulated body through
 * buildRequest(body), so every part added before the request is built goes out in the order added.
 */
package app.network.creation;

import android.webkit.MimeTypeMap;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.MultipartContent;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public abstract class MultipartRequest<RESULT> extends KeyedRequest<RESULT> {
    /**
     * One random boundary is made when the class loads and is shared by every instance.
     */
    public static final String boundary = "----AndroidClientSdk." + UUID.randomUUID().toString();

    public static String getMimeType(String url) {
        String type = null;
        // The type depends only on the extension: "/x/photo.jpg" gives "jpg" and then
        // "image/jpeg", while a missing or unknown extension ends in null.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public final MultipartContent body = new MultipartContent();

    public MultipartRequest(Class<RESULT> resultClass) {
        super(resultClass);
        final HttpMediaType contentType = new HttpMediaType("multipart/form-data");
        contentType.setParameter("boundary", boundary);
        body.setMediaType(contentType);
    }

    /**
     * path is a local file. fileName only goes into the Content-Disposition
     * header, so it may differ from the file on disk.
     */
    public void addFilePart(String fieldName, String fileName, String path) {
        File file = new File(path);
        final String type = getMimeType(path);
        // A null type is handed to FileContent as is; the file is only read when the body is
        // written, so an unreadable path fails then, not here.
        FileContent data = new FileContent(type, file);
        MultipartContent.Part part = new MultipartContent.Part(data);
        // For ("image", "a.png", path) the header reads form-data; name="image"; filename="a.png".
        part.setHeaders(new HttpHeaders().set("Content-Disposition",
                String.format("form-data; name=\"%s\"; filename=\"%s\"", fieldName, fileName)));
        body.addPart(part);
    }

    @Override
    public HttpRequest createRequest() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // Using the shared body makes this a POST.
        return buildRequest(body);
    }
}
