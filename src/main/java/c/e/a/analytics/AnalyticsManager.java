/*
 * Process-wide hub that forwards AnalyticsEvents to its listeners, of which the constructor
 * registers one SegmentAnalyticsTracker. It also times events per EventType: startTimer records a
 * start, and finishEvent adds the elapsed milliseconds and dispatches the event.
 */
package c.e.a.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsManager {

    public static volatile AnalyticsManager instance;
    public final HashMap<EventType, Timer> timers = new HashMap<>();
    public final ArrayList<AnalyticsListener> listeners = new ArrayList<>();

    public AnalyticsManager(Context context) {
        listeners.add(new SegmentAnalyticsTracker(context));
    }

    /**
     * Double-checked creation on the volatile field; context is required only until the instance
     * exists, so later calls may pass null.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }

            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps one timer per EventType, so starting again before finishing replaces the earlier start
     * time.
     */
    public void startTimer(AnalyticsEvent event) {
        Timer timer = new Timer();
        timers.put(event.getEventType(), timer);
    }

    public void dispatch(AnalyticsEvent event) {
        for (AnalyticsListener listener : listeners) {
            listener.track(event);
        }
    }

    /**
     * Only events with a running timer are dispatched here; for example, a start at 1000 ms and a
     * finish at 1250 ms send a duration of 250.
     */
    public void finishEvent(AnalyticsEvent analyticsEvent) {
        Timer timer = timers.get(analyticsEvent.getEventType());
        if (timer != null) {
            // send the event with duration
            analyticsEvent.withDuration(System.currentTimeMillis() - timer.getStartTime());
            dispatch(analyticsEvent);
        }
        // The timer is cleared even when none was found, so each start pairs with at most one
        // finish.
        timers.remove(analyticsEvent.getEventType());
    }

    // holds timing data
    public static class Timer {
        public long startTime;

        public Timer() {
            startTime = System.currentTimeMillis();
        }

        public long getStartTime() {
            return startTime;
        }
    }

}
