/*
 * Maps a response with a status and an image data URI from JSON, and renders it back as JSON-like
 * text.
 */
package app.api.model;

import com.google.api.client.util.Key;

/**
 * Response carrying an image as a data URI.
 */
public class ImageResponse {

    @Key("status")
    public String status;

    @Key("image_data_uri")
    public String imageDataUri;

    public String getImageDataUri() {
        return imageDataUri;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"status\": ");
        // The status is always quoted, so a null status appears as "null" in quotes.
        builder.append("\"").append(getStatus()).append("\"");
        builder.append(", ");
        builder.append("\"image_data_uri\": ");
        // The URI is quoted only when present, so a missing URI renders as a bare null, as JSON
        // would.
        if (getImageDataUri() != null) {
            builder.append("\"").append(getImageDataUri()).append("\"");
        } else {
            builder.append(getImageDataUri());
        }
        builder.append("}");
        return builder.toString();
    }

}
