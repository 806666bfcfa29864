package app.network.creation;

import android.webkit.MimeTypeMap;

import c.h.b.a.a.d_2;
import c.h.b.a.a.j_2;
import c.h.b.a.a.l_2;
import c.h.b.a.a.m_2;
import c.h.b.a.a.w;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public abstract class MultipartRequest<RESULT> extends KeyedRequest<RESULT> {
    /**
     * Generated once per class load, so every multipart request in the process shares this
     * boundary, which is also passed as the boundary parameter of the content type.
     */
    public static final String boundary = "----AndroidClientSdk." + UUID.randomUUID().toString();

    /**
     * Returns null when the URL has no extension or no type is known for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public final w body = new w();

    public MultipartRequest(Class<RESULT> resultClass) {
        super(resultClass);
        final l_2 contentType = new l_2("multipart/form-data");
        contentType.a("boundary", boundary);
        body.a_6(contentType);
    }

    /**
     * The url is read as a local file path. fileName only goes into the Content-Disposition
     * header, so it may differ from the file on disk.
     */
    public void addFilePart(String fieldName, String fileName, String url) {
        File file = new File(url);
        final String type = getMimeType(url);
        d_2 data = new d_2(type, file);
        w.a_2 part = new w.a_2(data);
        part.a(new j_2().b("Content-Disposition",
                String.format("form-data; name=\"%s\"; filename=\"%s\"", fieldName, fileName)));
        body.a(part);
    }

    @Override
    public m_2 createRequest() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Sends every part added so far, so add parts before this is called.
        return buildRequest(body);
    }
}
