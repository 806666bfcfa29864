/*
 * Fetches an edited image and stores its raw bytes in an ImageBuffer created from the cache key.
 * Frame and direction settings go into that buffer too, and every execute call fills and returns
 * the same buffer object.
 */
package app.network.edit;

import app.api.model.ImageBuffer;
import app.api.model.ImageCacheKey;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ImageEditRequest extends EditRequest<ImageBuffer> {
    public final ImageBuffer buffer;

    public ImageEditRequest(ImageCacheKey cacheKey) {
        super(ImageBuffer.class);
        buffer = new ImageBuffer(cacheKey);
    }

    @Override
    public void setFrames(List<Integer> frames) {
        super.setFrames(frames);
        // Only a non-empty list reaches the buffer, so an empty list leaves the buffer's earlier
        // frames unchanged.
        if (frames != null && frames.size() > 0) {
            buffer.setFrames(frames);
        }
    }

    public void setForward(boolean forward) {
        buffer.setForward(forward);
    }

    @Override
    public ImageBuffer execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        // The whole response body is read into memory; the finally block closes the stream even if
        // reading fails.
        final InputStream stream = openStream(buildRequest());
        try {
            buffer.setImageBytes(org.apache.commons.io.IOUtils.toByteArray(stream));
        } finally {
            stream.close();
        }
        return buffer;
    }
}
