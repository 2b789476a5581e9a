/*
 * A final type with no members, taken as the second argument of the MetricsSnapshot constructor.
 */
package data.proto;

public final class MetadataHelper {
}
