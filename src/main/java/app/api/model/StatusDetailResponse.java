/*
 * Maps a status plus a detail message from JSON and prints both quoted, so null values print as
 * "null".
 */
package app.api.model;

import com.google.api.client.util.Key;

public class StatusDetailResponse {

    @Key("status")
    public String status;

    @Key("detail")
    public String detail;

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "{" +
                "\"status\": \"" + getStatus() + "\", " +
                "\"detail\": \"" + getDetail() + "\"" +
                "}";
    }
}
