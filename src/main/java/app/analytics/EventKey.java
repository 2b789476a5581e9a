/*
 * Supplies the name under which an event parameter's value is written into the Bundle.
 */
package app.analytics;

public interface EventKey {
    String getName();
}
