/*
 * Maps a status-only JSON response and prints it quoted.
 */
package app.api.model;

import com.google.api.client.util.Key;

/**
 * Response carrying only a status.
 */
public class StatusResponse {

    @Key("status")
    public String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "{\"status\": \"" + getStatus() + "\"}";
    }

}
