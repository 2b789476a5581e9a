package Aios.Proto;

import com.google.protobuf.MessageLite;

/**
 * Read-only view shared by Comms$Discovery and its Builder, so code can read fields from either.
 * Message getters on unset fields return default instances, never null.
 */
public interface Comms$DiscoveryOrBuilder {

  MessageLite getDefaultInstanceForType();

  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  int getDeviceTypeValue();
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  Comms$Discovery.DeviceType getDeviceType();

  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  boolean hasUuid();
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  Comms$UUID getUuid();

  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  boolean hasAddress();
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  Comms$NetAddress getAddress();

  /**
   * <code>bool unregister = 4;</code>
   */
  boolean getUnregister();

  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  boolean hasData();
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  Comms$Discovery.Data getData();

  /**
   * Always true here, since the memoized initialization state is fixed at 1.
   */
  boolean isInitialized();
}
