/*
 * A final type with no members, registered with SessionEventEncoder.
 */
package data.proto;

public final class SessionEvent {
}
