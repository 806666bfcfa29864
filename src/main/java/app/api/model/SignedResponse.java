/*
 * Maps a signing response with status, capture id and signature from JSON, and renders it back as
 * JSON-like text for logging.
 */
package app.api.model;

import com.google.api.client.util.Key;

/**
 * Response carrying the signature for a capture.
 */
public class SignedResponse {

    @Key("status")
    public String status;

    @Key("ditto_id")
    public String captureId;

    @Key("signature")
    public String signature;

    public String getCaptureId() {
        return captureId;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // Status and capture id are always quoted, so null values show as the quoted text "null".
        builder.append("\"status\": \"").append(getStatus()).append("\", ");
        builder.append("\"ditto_id\": \"").append(getCaptureId()).append("\", ");
        builder.append("\"signature\": ");
        // Only the signature is null-checked; when absent it renders as a bare null.
        if (getSignature() != null) {
            builder.append("\"").append(getSignature()).append("\"");
        } else {
            builder.append(getSignature());
        }
        builder.append("}");
        return builder.toString();
    }

}
