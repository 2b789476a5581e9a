/*
 * A final type that overrides equals and hashCode; it is registered with OpaqueKeyEncoder.
 */
package data.proto;

public final class OpaqueKey {
  @Override
  public final boolean equals(Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
