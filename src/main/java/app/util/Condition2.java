package app.util;

/**
 * Anything that can report whether it is currently active.
 */
public interface Condition2 {
    boolean isActive();
}
