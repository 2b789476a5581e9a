/*
 * A final type with no members, registered with UsageRecordEncoder.
 */
package data.proto;

public final class UsageRecord {
}
