/*
 * A final type that overrides equals and hashCode; it is registered with OpaqueValueEncoder.
 */
package data.proto;

public final class OpaqueValue {
  @Override
  public final boolean equals(Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
