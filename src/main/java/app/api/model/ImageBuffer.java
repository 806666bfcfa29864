package app.api.model;

import java.util.List;

/**
 * The key is fixed at construction. Bytes and frames start null and ready starts false until the
 * setters fill them.
 */
public class ImageBuffer {
    public byte[] imageBytes;
    public boolean ready;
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

    public boolean isReady() {
        return ready;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setFrames(List<Integer> frames) {
        this.frames = frames;
    }
}
