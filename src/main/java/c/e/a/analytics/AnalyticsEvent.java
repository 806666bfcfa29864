/*
 * Builds one analytics record, an EventType plus a map of named parameters, which listeners such
 * as SegmentAnalyticsTracker read. The methods return this so calls can chain, as in
 * AnalyticsEvent.of(type).withSku(sku).withMulti(true). The with-helpers put a fixed key and skip
 * null values.
 */
package c.e.a.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    public final EventType eventType;
    public final Map<String, Object> params;

    public AnalyticsEvent(EventType eventType) {
        this.eventType = eventType;
        params = new HashMap<>();
    }

    public static AnalyticsEvent of(EventType eventType) {
        return new AnalyticsEvent(eventType);
    }

    public AnalyticsEvent withDittoId(String id) {
        return id != null ? put("ditto_id", id) : this;
    }

    public AnalyticsEvent withError(String error) {
        return error != null ? put("error", error) : this;
    }

    public AnalyticsEvent withErrorDescription(String error) {
        return error != null ? put("error_description", error) : this;
    }

    public AnalyticsEvent withErrorPath(String path) {
        return path != null ? put("error_path", path) : this;
    }

    public AnalyticsEvent withSku(String sku) {
        return sku != null ? put("sku", sku) : this;
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * Null values are never stored through this path, so a listener cannot tell an absent key from
     * a null argument.
     */
    public AnalyticsEvent putIfNotNull(String key, Object value) {
        return value != null ? put(key, value) : this;
    }

    public AnalyticsEvent withMulti(boolean value) {
        put("multi", value);
        return this;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in later dispatches.
     */
    public Map<String, Object> getParams() {
        return this.params;
    }

    public AnalyticsEvent withDetails(String value) {
        return value != null ? put("details", value) : this;
    }

    /**
     * Copies every entry of data and overwrites keys already present; null or empty input leaves
     * params unchanged.
     */
    public AnalyticsEvent putAll(Map<String, Object> data) {
        if (data != null && !data.isEmpty()) {
            params.putAll(data);
        }
        return this;
    }

    public final AnalyticsEvent put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Zero counts as no duration and is omitted, so a timer finished in the same millisecond it
     * started adds no duration key.
     */
    public AnalyticsEvent withDuration(long value) {
        return (value != 0) ? put("duration", value) : this;
    }
}
