/*
 * A final type with no members, registered with DiagnosticEvent2Encoder.
 */
package data.proto;

public final class DiagnosticEvent2 {
}
