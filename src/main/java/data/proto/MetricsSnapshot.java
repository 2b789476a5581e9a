/*
 * Immutable snapshot whose three values are copied from a MetricsSnapshotBuilder at construction
 * through its static accessors. The getters carry the protobuf tags (timestamp 1, stats 2,
 * successful 3), whatever order they are declared in.
 */
package data.proto;

public final class MetricsSnapshot {
  private final Long timestamp;
  private final SnapshotStats stats;
  private final Boolean successful;

  MetricsSnapshot(MetricsSnapshotBuilder hub, MetadataHelper helper) {
    this.timestamp= MetricsSnapshotBuilder.timestampOf(hub);
    this.stats= MetricsSnapshotBuilder.statsOf(hub);
    this.successful= MetricsSnapshotBuilder.successfulOf(hub);
  }

  @ProtobufField(tag = 2)
  public final SnapshotStats getStats() {
    return stats;
  }
  @ProtobufField(tag = 3)
  public final Boolean getSuccessful() {
    return successful;
  }
  @ProtobufField(tag = 1)
  public final Long getTimestamp() {
    return timestamp;
  }
}
