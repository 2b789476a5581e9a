/*
 * Declares a single getName method for objects that report a name.
 */
package app.analytics;

public interface Nameable {
    String getName();
}
