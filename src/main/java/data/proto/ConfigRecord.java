/*
 * A final type with no members, registered with ConfigRecordEncoder in LogEncoderConfigurator.
 */
package data.proto;

public final class ConfigRecord {
}
