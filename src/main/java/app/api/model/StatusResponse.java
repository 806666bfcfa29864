package app.api.model;

import c.h.b.a.c.m_2;

/**
 * Response carrying only a status.
 */
public class StatusResponse {

    @m_2("status")
    public String status;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // A null status prints as the quoted text null.
        return "{\"status\": \"" + getStatus() + "\"}";
    }

}
