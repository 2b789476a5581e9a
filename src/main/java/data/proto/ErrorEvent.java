/*
 * A final type with no members; ErrorEventEncoder is the encoder registered for it.
 */
package data.proto;

public final class ErrorEvent {
}
