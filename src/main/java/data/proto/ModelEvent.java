/*
 * A final type with no members, registered with ModelEventEncoder.
 */
package data.proto;

public final class ModelEvent {
}
