/*
 * Sink that AnalyticsManager.dispatch calls once per event for each registered listener.
 */
package c.e.a.analytics;

public interface AnalyticsListener {
    void track(AnalyticsEvent event);
}
