/*
 * Immutable key that identifies one cached image variant by capture, image, size and crop flag,
 * and turns it into a per-frame cache key string.
 */
package app.api.model;

import java.util.Locale;

public final class ImageCacheKey {

    public final String captureId;
    public final String imageId;
    public final int height;
    public final int width;
    public final Boolean cropped;

    /**
     * The constructor takes imageId before captureId and width before height, which differs from
     * the field order.
     */
    public ImageCacheKey(String imageId, String captureId, int width, int height, Boolean cropped) {
        this.imageId = imageId;
        this.captureId = captureId;
        this.height = height;
        this.width = width;
        this.cropped = cropped;
    }

    public String getCaptureId() {
        return captureId;
    }

    public String getImageId() {
        return imageId;
    }

    public String cacheKey(int frameId) {
        // Locale.US keeps the digits ASCII. cropped is unboxed here, so it must not be null. For
        // example, captureId c, imageId i, frame 3, cropped true and 640x480 give
        // DittoImages_cache_c_i_3_1_640_480.
        return String.format(Locale.US, "DittoImages_cache_%s_%s_%d_%d_%d_%d",
                captureId, imageId, frameId, cropped ? 1 : 0, width, height);
    }
}
