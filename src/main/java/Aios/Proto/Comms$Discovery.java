package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code Aios.Proto.Discovery}
 */
public final class Comms$Discovery extends
    GeneratedMessageLite<Comms$Discovery, Comms$Discovery.Builder> implements
    Comms$DiscoveryOrBuilder {
  private Comms$Discovery() {
  }
  /**
   * Protobuf enum {@code Aios.Proto.Discovery.DeviceType}
   */
  public enum DeviceType
      implements Internal.EnumLite {
    /**
     * <code>INVALID = 0;</code>
     */
    INVALID(0),
    /**
     * <code>SPEAKER = 1;</code>
     */
    SPEAKER(1),
    /**
     * <code>CONTROLLER = 2;</code>
     */
    CONTROLLER(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>INVALID = 0;</code>
     */
    public static final int INVALID_VALUE = 0;
    /**
     * <code>SPEAKER = 1;</code>
     */
    public static final int SPEAKER_VALUE = 1;
    /**
     * <code>CONTROLLER = 2;</code>
     */
    public static final int CONTROLLER_VALUE = 2;


    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DeviceType valueOf(int value) {
      return forNumber(value);
    }

    public static DeviceType forNumber(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return SPEAKER;
        case 2: return CONTROLLER;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<DeviceType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        DeviceType> internalValueMap =
          new Internal.EnumLiteMap<DeviceType>() {
            @Override
            public DeviceType findValueByNumber(int number) {
              return DeviceType.forNumber(number);
            }
          };

    public static Internal.EnumVerifier internalGetVerifier() {
      return DeviceTypeValidator.INSTANCE;
    }

    private static final class DeviceTypeValidator implements Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new DeviceTypeValidator();
      @Override
      public boolean isInRange(int number) {
        return DeviceType.forNumber(number) != null;
      }
    }

    private final int value;

    private DeviceType(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code Aios.Proto.Discovery.Data}
   */
  public static final class Data extends
      GeneratedMessageLite<Data, Data.Builder> implements
      DataOrBuilder {
    private Data() {
    }
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private Comms$LocalTimestamp timestamp_;
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    @Override
    public boolean hasTimestamp() {
      return timestamp_ != null;
    }
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    @Override
    public Comms$LocalTimestamp getTimestamp() {
      return timestamp_ == null ? Comms$LocalTimestamp.getDefaultInstance() : timestamp_;
    }
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    private void setTimestamp(Comms$LocalTimestamp value) {
      value.getClass();
  timestamp_ = value;
      
      }
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeTimestamp(Comms$LocalTimestamp value) {
      value.getClass();
  if (timestamp_ != null &&
          timestamp_ != Comms$LocalTimestamp.getDefaultInstance()) {
    timestamp_ =
        Comms$LocalTimestamp.newBuilder(timestamp_).mergeFrom(value).buildPartial();
  } else {
    timestamp_ = value;
  }
      
    }
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    private void clearTimestamp() {  timestamp_ = null;
      
    }

    public static Data parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Data parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Data parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Data parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Data parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Data parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Data prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Aios.Proto.Discovery.Data}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Data, Builder> implements
        DataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      @Override
      public boolean hasTimestamp() {
        return instance.hasTimestamp();
      }
      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      @Override
      public Comms$LocalTimestamp getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      public Builder setTimestamp(Comms$LocalTimestamp value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
        }
      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      public Builder setTimestamp(
          Comms$LocalTimestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setTimestamp(builderForValue.build());
        return this;
      }
      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      public Builder mergeTimestamp(Comms$LocalTimestamp value) {
        copyOnWrite();
        instance.mergeTimestamp(value);
        return this;
      }
      /**
       * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
       */
      public Builder clearTimestamp() {  copyOnWrite();
        instance.clearTimestamp();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Data();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "timestamp_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Data> parser = PARSER;
          if (parser == null) {
            synchronized (Data.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Data>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final Data DEFAULT_INSTANCE;
    static {
      Data defaultInstance = new Data();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Data.class, defaultInstance);
    }

    public static Data getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Data> PARSER;

    public static Parser<Data> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  public interface DataOrBuilder {

    MessageLite getDefaultInstanceForType();

    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    boolean hasTimestamp();
    /**
     * <code>.Aios.Proto.LocalTimestamp timestamp = 1;</code>
     */
    Comms$LocalTimestamp getTimestamp();

    boolean isInitialized();
  }

  /**
   * Protobuf type {@code Aios.Proto.Discovery}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Comms$Discovery, Builder> implements
      Comms$DiscoveryOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
     */
    @Override
    public int getDeviceTypeValue() {
      return instance.getDeviceTypeValue();
    }
    /**
     * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
     */
    public Builder setDeviceTypeValue(int value) {
      copyOnWrite();
      instance.setDeviceTypeValue(value);
      return this;
    }
    /**
     * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
     */
    @Override
    public DeviceType getDeviceType() {
      return instance.getDeviceType();
    }
    /**
     * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
     */
    public Builder setDeviceType(DeviceType value) {
      copyOnWrite();
      instance.setDeviceType(value);
      return this;
    }
    /**
     * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
     */
    public Builder clearDeviceType() {  copyOnWrite();
      instance.clearDeviceType();
      return this;
    }

    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    @Override
    public boolean hasUuid() {
      return instance.hasUuid();
    }
    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    @Override
    public Comms$UUID getUuid() {
      return instance.getUuid();
    }
    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    public Builder setUuid(Comms$UUID value) {
      copyOnWrite();
      instance.setUuid(value);
      return this;
      }
    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    public Builder setUuid(
        Comms$UUID.Builder builderForValue) {
      copyOnWrite();
      instance.setUuid(builderForValue.build());
      return this;
    }
    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    public Builder mergeUuid(Comms$UUID value) {
      copyOnWrite();
      instance.mergeUuid(value);
      return this;
    }
    /**
     * <code>.Aios.Proto.UUID uuid = 2;</code>
     */
    public Builder clearUuid() {  copyOnWrite();
      instance.clearUuid();
      return this;
    }

    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    @Override
    public boolean hasAddress() {
      return instance.hasAddress();
    }
    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    @Override
    public Comms$NetAddress getAddress() {
      return instance.getAddress();
    }
    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    public Builder setAddress(Comms$NetAddress value) {
      copyOnWrite();
      instance.setAddress(value);
      return this;
      }
    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    public Builder setAddress(
        Comms$NetAddress.Builder builderForValue) {
      copyOnWrite();
      instance.setAddress(builderForValue.build());
      return this;
    }
    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    public Builder mergeAddress(Comms$NetAddress value) {
      copyOnWrite();
      instance.mergeAddress(value);
      return this;
    }
    /**
     * <code>.Aios.Proto.NetAddress address = 3;</code>
     */
    public Builder clearAddress() {  copyOnWrite();
      instance.clearAddress();
      return this;
    }

    /**
     * <code>bool unregister = 4;</code>
     */
    @Override
    public boolean getUnregister() {
      return instance.getUnregister();
    }
    /**
     * <code>bool unregister = 4;</code>
     */
    public Builder setUnregister(boolean value) {
      copyOnWrite();
      instance.setUnregister(value);
      return this;
    }
    /**
     * <code>bool unregister = 4;</code>
     */
    public Builder clearUnregister() {  copyOnWrite();
      instance.clearUnregister();
      return this;
    }

    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    @Override
    public boolean hasData() {
      return instance.hasData();
    }
    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    @Override
    public Data getData() {
      return instance.getData();
    }
    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    public Builder setData(Data value) {
      copyOnWrite();
      instance.setData(value);
      return this;
      }
    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    public Builder setData(
        Data.Builder builderForValue) {
      copyOnWrite();
      instance.setData(builderForValue.build());
      return this;
    }
    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    public Builder mergeData(Data value) {
      copyOnWrite();
      instance.mergeData(value);
      return this;
    }
    /**
     * <code>.Aios.Proto.Discovery.Data data = 5;</code>
     */
    public Builder clearData() {  copyOnWrite();
      instance.clearData();
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Comms$Discovery();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "deviceType_",
            "uuid_",
            "address_",
            "unregister_",
            "data_",
          };
          String info =
              "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\f\u0002\t\u0003" +
              "\t\u0004\u0007\u0005\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Comms$Discovery> parser = PARSER;
        if (parser == null) {
          synchronized (Comms$Discovery.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<Comms$Discovery>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  public static final int DEVICE_TYPE_FIELD_NUMBER = 1;
  private int deviceType_;
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  @Override
  public int getDeviceTypeValue() {
    return deviceType_;
  }
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  private void setDeviceTypeValue(int value) {
      deviceType_ = value;
  }
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  @Override
  public DeviceType getDeviceType() {
    DeviceType result = DeviceType.forNumber(deviceType_);
    return result == null ? DeviceType.UNRECOGNIZED : result;
  }
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  private void setDeviceType(DeviceType value) {
    deviceType_ = value.getNumber();
    
  }
  /**
   * <code>.Aios.Proto.Discovery.DeviceType device_type = 1;</code>
   */
  private void clearDeviceType() {
    
    deviceType_ = 0;
  }

  public static final int UUID_FIELD_NUMBER = 2;
  private Comms$UUID uuid_;
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  @Override
  public boolean hasUuid() {
    return uuid_ != null;
  }
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  @Override
  public Comms$UUID getUuid() {
    return uuid_ == null ? Comms$UUID.getDefaultInstance() : uuid_;
  }
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  private void setUuid(Comms$UUID value) {
    value.getClass();
  uuid_ = value;
    
    }
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeUuid(Comms$UUID value) {
    value.getClass();
  if (uuid_ != null &&
        uuid_ != Comms$UUID.getDefaultInstance()) {
      uuid_ =
        Comms$UUID.newBuilder(uuid_).mergeFrom(value).buildPartial();
    } else {
      uuid_ = value;
    }
    
  }
  /**
   * <code>.Aios.Proto.UUID uuid = 2;</code>
   */
  private void clearUuid() {  uuid_ = null;
    
  }

  public static final int ADDRESS_FIELD_NUMBER = 3;
  private Comms$NetAddress address_;
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  @Override
  public boolean hasAddress() {
    return address_ != null;
  }
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  @Override
  public Comms$NetAddress getAddress() {
    return address_ == null ? Comms$NetAddress.getDefaultInstance() : address_;
  }
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  private void setAddress(Comms$NetAddress value) {
    value.getClass();
  address_ = value;
    
    }
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeAddress(Comms$NetAddress value) {
    value.getClass();
  if (address_ != null &&
        address_ != Comms$NetAddress.getDefaultInstance()) {
      address_ =
        Comms$NetAddress.newBuilder(address_).mergeFrom(value).buildPartial();
    } else {
      address_ = value;
    }
    
  }
  /**
   * <code>.Aios.Proto.NetAddress address = 3;</code>
   */
  private void clearAddress() {  address_ = null;
    
  }

  public static final int UNREGISTER_FIELD_NUMBER = 4;
  private boolean unregister_;
  /**
   * <code>bool unregister = 4;</code>
   */
  @Override
  public boolean getUnregister() {
    return unregister_;
  }
  /**
   * <code>bool unregister = 4;</code>
   */
  private void setUnregister(boolean value) {
    
    unregister_ = value;
  }
  /**
   * <code>bool unregister = 4;</code>
   */
  private void clearUnregister() {
    
    unregister_ = false;
  }

  public static final int DATA_FIELD_NUMBER = 5;
  private Data data_;
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  @Override
  public boolean hasData() {
    return data_ != null;
  }
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  @Override
  public Data getData() {
    return data_ == null ? Data.getDefaultInstance() : data_;
  }
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  private void setData(Data value) {
    value.getClass();
  data_ = value;
    
    }
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  @SuppressWarnings("ReferenceEquality")
  private void mergeData(Data value) {
    value.getClass();
  if (data_ != null &&
        data_ != Data.getDefaultInstance()) {
      data_ =
        Data.newBuilder(data_).mergeFrom(value).buildPartial();
    } else {
      data_ = value;
    }
    
  }
  /**
   * <code>.Aios.Proto.Discovery.Data data = 5;</code>
   */
  private void clearData() {  data_ = null;
    
  }

  public static Comms$Discovery parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Comms$Discovery parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Comms$Discovery parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Comms$Discovery parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Comms$Discovery parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Comms$Discovery parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Comms$Discovery parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Comms$Discovery parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Comms$Discovery parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Comms$Discovery parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Comms$Discovery parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Comms$Discovery parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Comms$Discovery prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }
  public static Comms$Discovery getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Comms$Discovery> PARSER;

  public static Parser<Comms$Discovery> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  static {
    Comms$Discovery defaultInstance = new Comms$Discovery();
    DEFAULT_INSTANCE = defaultInstance;
    registerDefaultInstance(Comms$Discovery.class, defaultInstance);
  }
  private static final Comms$Discovery DEFAULT_INSTANCE;
}
