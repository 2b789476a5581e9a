/*
 * A final type with no members; DetectionErrorEncoder is the encoder registered for it.
 */
package data.proto;

public final class DetectionError {
}
