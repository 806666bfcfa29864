package app.api.model;

import c.h.b.a.c.m_2;

public class StatusDetailResponse {

    @m_2("status")
    public String status;

    @m_2("detail")
    public String detail;

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // A null status or detail appears as the quoted text null, not a bare null.
        return "{" +
                "\"status\": \"" + getStatus() + "\", " +
                "\"detail\": \"" + getDetail() + "\"" +
                "}";
    }
}
