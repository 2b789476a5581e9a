/*
 * Supplies the event name that Analytics passes to logEvent.
 */
package app.analytics;

public interface EventType {
    String getName();
}
