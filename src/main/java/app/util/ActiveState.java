/*
 * Declares one query, isActive, that implementers answer with their active flag.
 */
package app.util;

public interface ActiveState {
    boolean isActive();
}
