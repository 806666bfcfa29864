package app.api.model;

import java.util.List;

/**
 * The key is fixed at construction. Bytes and frames start null and forward starts false until the
 * setters fill them.
 */
public class ImageBuffer {
    public byte[] imageBytes;
    public boolean forward;
    public final ImageCacheKey cacheKey;
    public List<Integer> frames;

    public ImageBuffer(ImageCacheKey cacheKey) {
        this.cacheKey = cacheKey;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public final ImageCacheKey getCacheKey() {
        return cacheKey;
    }

    public List<Integer> getFrames() {
        return frames;
    }

    public boolean isForward() {
        return forward;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public void setFrames(List<Integer> frames) {
        this.frames = frames;
    }
}
