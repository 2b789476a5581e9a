package Aios.Proto;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Comms$ModelInfo extends GeneratedMessageLite<Comms$ModelInfo, Comms$ModelInfo.Builder> implements Comms$ModelInfoOrBuilder {
    public static final int ALIAS_FIELD_NUMBER = 4;
    public static final int BRAND_FIELD_NUMBER = 2;
    public static final int CAPABILITIES_FIELD_NUMBER = 5;
    public static final int CATEGORY_FIELD_NUMBER = 1;
    private static final Internal.ListAdapter.Converter<Integer, Capability> capabilities_converter_ = new Internal.ListAdapter.Converter<Integer, Capability>() {
        @Override // com.google.protobuf.Internal.ListAdapter.Converter
        public Capability convert(Integer value) {
            Capability capability = Capability.forNumber(value);
            return capability == null ? Capability.UNRECOGNIZED : capability;
        }
    };
    private static final Comms$ModelInfo DEFAULT_INSTANCE;
    private static volatile Parser<Comms$ModelInfo> PARSER = null;
    public static final int NAME_FIELD_NUMBER = 3;
    public static final int VOLUME_FIELD_NUMBER = 6;
    private ModelAlias alias_;
    private int brand_;
    private int capabilitiesMemoizedSerializedSize;
    private int category_;
    private String name_ = "";
    private Internal.IntList capabilities_ = GeneratedMessageLite.emptyIntList();
    private VolumeControl volume_;

    static {
        Comms$ModelInfo greratedMessageLite = new Comms$ModelInfo();
        DEFAULT_INSTANCE = greratedMessageLite;
        GeneratedMessageLite.registerDefaultInstance(Comms$ModelInfo.class, greratedMessageLite);
    }

    private Comms$ModelInfo() {
    }

    private void addAllCapabilities(Iterable<? extends Capability> iterable) {
        ensureCapabilitiesIsMutable();
        Iterator<? extends Capability> it = iterable.iterator();
        while (it.hasNext()) {
            this.capabilities_.addInt(((Capability) it.next()).getNumber());
        }
    }

    private void addAllCapabilitiesValue(Iterable<Integer> iterable) {
        ensureCapabilitiesIsMutable();
        Iterator<Integer> it = iterable.iterator();
        while (it.hasNext()) {
            this.capabilities_.addInt(it.next().intValue());
        }
    }

    private void addCapabilities(Capability capability) {
        capability.getClass();
        ensureCapabilitiesIsMutable();
        this.capabilities_.addInt(capability.getNumber());
    }

    private void addCapabilitiesValue(int i) {
        ensureCapabilitiesIsMutable();
        this.capabilities_.addInt(i);
    }

    private void clearAlias() {
        this.alias_ = null;
    }

    private void clearBrand() {
        this.brand_ = 0;
    }

    private void clearCapabilities() {
        this.capabilities_ = GeneratedMessageLite.emptyIntList();
    }

    private void clearCategory() {
        this.category_ = 0;
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearVolume() {
        this.volume_ = null;
    }

    private void ensureCapabilitiesIsMutable() {
        Internal.IntList intList = this.capabilities_;
        if (!intList.isModifiable()) {
            this.capabilities_ = GeneratedMessageLite.mutableCopy(intList);
        }
    }

    public static Comms$ModelInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAlias(ModelAlias modelAlias) {
        modelAlias.getClass();
        ModelAlias currentAlias = this.alias_;
        if (currentAlias == null || currentAlias == ModelAlias.getDefaultInstance()) {
            this.alias_ = modelAlias;
        } else {
            this.alias_ = ModelAlias.newBuilder(this.alias_).mergeFrom(modelAlias).buildPartial();
        }
    }

    private void mergeVolume(VolumeControl volumeControl) {
        volumeControl.getClass();
        VolumeControl currentVolume = this.volume_;
        if (currentVolume == null || currentVolume == VolumeControl.getDefaultInstance()) {
            this.volume_ = volumeControl;
        } else {
            this.volume_ = VolumeControl.newBuilder(this.volume_).mergeFrom(volumeControl).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Comms$ModelInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Comms$ModelInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Comms$ModelInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAlias(ModelAlias modelAlias) {
        modelAlias.getClass();
        this.alias_ = modelAlias;
    }

    private void setBrand(Brand brand) {
        this.brand_ = brand.getNumber();
    }

    private void setBrandValue(int i) {
        this.brand_ = i;
    }

    private void setCapabilities(int i, Capability capability) {
        capability.getClass();
        ensureCapabilitiesIsMutable();
        this.capabilities_.setInt(i, capability.getNumber());
    }

    private void setCapabilitiesValue(int i, int value) {
        ensureCapabilitiesIsMutable();
        this.capabilities_.setInt(i, value);
    }

    private void setCategory(Category category) {
        this.category_ = category.getNumber();
    }

    private void setCategoryValue(int i) {
        this.category_ = i;
    }

    private void setName(String str) {
        str.getClass();
        this.name_ = str;
    }

    private void setNameBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.name_ = bytes.toStringUtf8();
    }

    private void setVolume(VolumeControl volumeControl) {
        volumeControl.getClass();
        this.volume_ = volumeControl;
    }

    // Dispatches the lite runtime's reflective operations for this message.
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Comms$ModelInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"category_", "brand_", "name_", "alias_", "capabilities_", "volume_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0006\0\0\u0001\u0006\u0006\0\u0001\0\u0001\f\u0002\f\u0003\u0208\u0004\t\u0005,\u0006\t",
                        objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<Comms$ModelInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (Comms$ModelInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public ModelAlias getAlias() {
        ModelAlias modelAlias = this.alias_;
        return modelAlias == null ? ModelAlias.getDefaultInstance() : modelAlias;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public Brand getBrand() {
        Brand forNumber = Brand.forNumber(this.brand_);
        return forNumber == null ? Brand.UNRECOGNIZED : forNumber;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public int getBrandValue() {
        return this.brand_;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public Capability getCapabilities(int i) {
        return capabilities_converter_.convert(Integer.valueOf(this.capabilities_.getInt(i)));
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public int getCapabilitiesCount() {
        return this.capabilities_.size();
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public List<Capability> getCapabilitiesList() {
        return new Internal.ListAdapter<>(this.capabilities_, capabilities_converter_);
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public int getCapabilitiesValue(int i) {
        return this.capabilities_.getInt(i);
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public List<Integer> getCapabilitiesValueList() {
        return this.capabilities_;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public Category getCategory() {
        Category forNumber = Category.forNumber(this.category_);
        return forNumber == null ? Category.UNRECOGNIZED : forNumber;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public int getCategoryValue() {
        return this.category_;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public String getName() {
        return this.name_;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public VolumeControl getVolume() {
        VolumeControl volumeControl = this.volume_;
        return volumeControl == null ? VolumeControl.getDefaultInstance() : volumeControl;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public boolean hasAlias() {
        return this.alias_ != null;
    }

    @Override // Aios.Proto.Comms$ModelInfoOrBuilder
    public boolean hasVolume() {
        return this.volume_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Comms$ModelInfo, Builder> implements Comms$ModelInfoOrBuilder {
        private Builder() {
            super(Comms$ModelInfo.DEFAULT_INSTANCE);
        }

        public Builder addAllCapabilities(Iterable<? extends Capability> iterable) {
            copyOnWrite();
            this.instance.addAllCapabilities(iterable);
            return this;
        }

        public Builder addAllCapabilitiesValue(Iterable<Integer> iterable) {
            copyOnWrite();
            this.instance.addAllCapabilitiesValue(iterable);
            return this;
        }

        public Builder addCapabilities(Capability capability) {
            copyOnWrite();
            this.instance.addCapabilities(capability);
            return this;
        }

        public Builder addCapabilitiesValue(int i) {
            copyOnWrite();
            this.instance.addCapabilitiesValue(i);
            return this;
        }

        public Builder clearAlias() {
            copyOnWrite();
            this.instance.clearAlias();
            return this;
        }

        public Builder clearBrand() {
            copyOnWrite();
            this.instance.clearBrand();
            return this;
        }

        public Builder clearCapabilities() {
            copyOnWrite();
            this.instance.clearCapabilities();
            return this;
        }

        public Builder clearCategory() {
            copyOnWrite();
            this.instance.clearCategory();
            return this;
        }

        public Builder clearName() {
            copyOnWrite();
            this.instance.clearName();
            return this;
        }

        public Builder clearVolume() {
            copyOnWrite();
            this.instance.clearVolume();
            return this;
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public ModelAlias getAlias() {
            return this.instance.getAlias();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public Brand getBrand() {
            return this.instance.getBrand();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public int getBrandValue() {
            return this.instance.getBrandValue();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public Capability getCapabilities(int i) {
            return this.instance.getCapabilities(i);
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public int getCapabilitiesCount() {
            return this.instance.getCapabilitiesCount();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public List<Capability> getCapabilitiesList() {
            return this.instance.getCapabilitiesList();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public int getCapabilitiesValue(int i) {
            return this.instance.getCapabilitiesValue(i);
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public List<Integer> getCapabilitiesValueList() {
            return Collections.unmodifiableList(this.instance.getCapabilitiesValueList());
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public Category getCategory() {
            return this.instance.getCategory();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public int getCategoryValue() {
            return this.instance.getCategoryValue();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public String getName() {
            return this.instance.getName();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public ByteString getNameBytes() {
            return this.instance.getNameBytes();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public VolumeControl getVolume() {
            return this.instance.getVolume();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public boolean hasAlias() {
            return this.instance.hasAlias();
        }

        @Override // Aios.Proto.Comms$ModelInfoOrBuilder
        public boolean hasVolume() {
            return this.instance.hasVolume();
        }

        public Builder mergeAlias(ModelAlias modelAlias) {
            copyOnWrite();
            this.instance.mergeAlias(modelAlias);
            return this;
        }

        public Builder mergeVolume(VolumeControl volumeControl) {
            copyOnWrite();
            this.instance.mergeVolume(volumeControl);
            return this;
        }

        public Builder setAlias(ModelAlias.Builder builder) {
            copyOnWrite();
            this.instance.setAlias(builder.build());
            return this;
        }

        public Builder setBrand(Brand brand) {
            copyOnWrite();
            this.instance.setBrand(brand);
            return this;
        }

        public Builder setBrandValue(int i) {
            copyOnWrite();
            this.instance.setBrandValue(i);
            return this;
        }

        public Builder setCapabilities(int i, Capability capability) {
            copyOnWrite();
            this.instance.setCapabilities(i, capability);
            return this;
        }

        public Builder setCapabilitiesValue(int i, int value) {
            copyOnWrite();
            this.instance.setCapabilitiesValue(i, value);
            return this;
        }

        public Builder setCategory(Category category) {
            copyOnWrite();
            this.instance.setCategory(category);
            return this;
        }

        public Builder setCategoryValue(int i) {
            copyOnWrite();
            this.instance.setCategoryValue(i);
            return this;
        }

        public Builder setName(String str) {
            copyOnWrite();
            this.instance.setName(str);
            return this;
        }

        public Builder setNameBytes(ByteString bytes) {
            copyOnWrite();
            this.instance.setNameBytes(bytes);
            return this;
        }

        public Builder setVolume(VolumeControl.Builder builder) {
            copyOnWrite();
            this.instance.setVolume(builder.build());
            return this;
        }

        public Builder setAlias(ModelAlias modelAlias) {
            copyOnWrite();
            this.instance.setAlias(modelAlias);
            return this;
        }

        public Builder setVolume(VolumeControl volumeControl) {
            copyOnWrite();
            this.instance.setVolume(volumeControl);
            return this;
        }
    }

    public enum Category implements Internal.EnumLite {
        CATEGORY_UNKNOWN(0),
        SPEAKER(1),
        AVR(2),
        HIFI(3),
        UNRECOGNIZED(-1);

        public static final int AVR_VALUE = 2;
        public static final int CATEGORY_UNKNOWN_VALUE = 0;
        public static final int HIFI_VALUE = 3;
        public static final int SPEAKER_VALUE = 1;
        private static final Internal.EnumLiteMap<Category> internalValueMap = new Internal.EnumLiteMap<Category>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public Category findValueByNumber(int i) {
                return Category.forNumber(i);
            }
        };
        private final int value;

        private static final class CategoryVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier verifier = new CategoryVerifier();

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int i) {
                return Category.forNumber(i) != null;
            }
        }

        Category(int i) {
            this.value = i;
        }

        public static Category forNumber(int i) {
            if (i == 0) {
                return CATEGORY_UNKNOWN;
            }
            if (i == 1) {
                return SPEAKER;
            }
            if (i == 2) {
                return AVR;
            }
            if (i != 3) {
                return null;
            }
            return HIFI;
        }

        public static Internal.EnumLiteMap<Category> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return CategoryVerifier.verifier;
        }

        @Deprecated
        public static Category valueOf(int i) {
            return forNumber(i);
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public enum Capability implements Internal.EnumLite {
        CAPABILITY_UNKNOWN(0),
        POWER(1),
        AVS_BUILTIN(2),
        AIRPLAY(3),
        SPOTIFY(4),
        UNRECOGNIZED(-1);

        public static final int AIRPLAY_VALUE = 3;
        public static final int AVS_BUILTIN_VALUE = 2;
        public static final int CAPABILITY_UNKNOWN_VALUE = 0;
        public static final int POWER_VALUE = 1;
        public static final int SPOTIFY_VALUE = 4;
        private static final Internal.EnumLiteMap<Capability> internalValueMap = new Internal.EnumLiteMap<Capability>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public Capability findValueByNumber(int i) {
                return Capability.forNumber(i);
            }
        };
        private final int value;

        private static final class CapabilityVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier verifier = new CapabilityVerifier();

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int i) {
                return Capability.forNumber(i) != null;
            }
        }

        Capability(int i) {
            this.value = i;
        }

        public static Capability forNumber(int i) {
            if (i == 0) {
                return CAPABILITY_UNKNOWN;
            }
            if (i == 1) {
                return POWER;
            }
            if (i == 2) {
                return AVS_BUILTIN;
            }
            if (i == 3) {
                return AIRPLAY;
            }
            if (i != 4) {
                return null;
            }
            return SPOTIFY;
        }

        public static Internal.EnumLiteMap<Capability> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return CapabilityVerifier.verifier;
        }

        @Deprecated
        public static Capability valueOf(int i) {
            return forNumber(i);
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public enum Brand implements Internal.EnumLite {
        BRAND_UNKNOWN(0),
        HEOS(1),
        DENON(2),
        MARANTZ(3),
        DEFINITIVE(4),
        MCINTOSH(5),
        POLK(6),
        UNRECOGNIZED(-1);

        public static final int BRAND_UNKNOWN_VALUE = 0;
        public static final int DEFINITIVE_VALUE = 4;
        public static final int DENON_VALUE = 2;
        public static final int HEOS_VALUE = 1;
        public static final int MARANTZ_VALUE = 3;
        public static final int MCINTOSH_VALUE = 5;
        public static final int POLK_VALUE = 6;
        private static final Internal.EnumLiteMap<Brand> internalValueMap = new Internal.EnumLiteMap<Brand>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public Brand findValueByNumber(int i) {
                return Brand.forNumber(i);
            }
        };
        private final int value;

        private static final class BrandVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier verifier = new BrandVerifier();

            @Override // com.google.protobuf.Internal.EnumVerifier
            public boolean isInRange(int i) {
                return Brand.forNumber(i) != null;
            }
        }

        Brand(int i) {
            this.value = i;
        }

        public static Brand forNumber(int i) {
            if (i == 0) {
                return BRAND_UNKNOWN;
            }
            if (i == 1) {
                return HEOS;
            }
            if (i == 2) {
                return DENON;
            }
            if (i == 3) {
                return MARANTZ;
            }
            if (i == 4) {
                return DEFINITIVE;
            }
            if (i == 5) {
                return MCINTOSH;
            }
            if (i != 6) {
                return null;
            }
            return POLK;
        }

        public static Internal.EnumLiteMap<Brand> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return BrandVerifier.verifier;
        }

        @Deprecated
        public static Brand valueOf(int i) {
            return forNumber(i);
        }

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static final class ModelAlias extends GeneratedMessageLite<ModelAlias, ModelAlias.Builder> implements ModelAliasOrBuilder {
        private static final ModelAlias DEFAULT_INSTANCE;
        private static volatile Parser<ModelAlias> PARSER = null;
        public static final int VALUE_FIELD_NUMBER = 1;
        private String value_ = "";

        static {
            ModelAlias greratedMessageLite = new ModelAlias();
            DEFAULT_INSTANCE = greratedMessageLite;
            GeneratedMessageLite.registerDefaultInstance(ModelAlias.class, greratedMessageLite);
        }

        private ModelAlias() {
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        public static ModelAlias getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ModelAlias parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ModelAlias parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<ModelAlias> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setValue(String str) {
            str.getClass();
            this.value_ = str;
        }

        private void setValueBytes(ByteString bytes) {
            AbstractMessageLite.checkByteStringIsUtf8(bytes);
            this.value_ = bytes.toStringUtf8();
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ModelAlias();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"value_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<ModelAlias> parser = PARSER;
                    if (parser == null) {
                        synchronized (ModelAlias.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // Aios.Proto.Comms$ModelInfo.ModelAliasOrBuilder
        public String getValue() {
            return this.value_;
        }

        @Override // Aios.Proto.Comms$ModelInfo.ModelAliasOrBuilder
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ModelAlias, ModelAlias.Builder> implements ModelAliasOrBuilder {
            public Builder clearValue() {
                copyOnWrite();
                this.instance.clearValue();
                return this;
            }

            @Override // Aios.Proto.Comms$ModelInfo.ModelAliasOrBuilder
            public String getValue() {
                return this.instance.getValue();
            }

            @Override // Aios.Proto.Comms$ModelInfo.ModelAliasOrBuilder
            public ByteString getValueBytes() {
                return this.instance.getValueBytes();
            }

            public Builder setValue(String str) {
                copyOnWrite();
                this.instance.setValue(str);
                return this;
            }

            public Builder setValueBytes(ByteString bytes) {
                copyOnWrite();
                this.instance.setValueBytes(bytes);
                return this;
            }

            private Builder() {
                super(ModelAlias.DEFAULT_INSTANCE);
            }
        }

        public static Builder newBuilder(ModelAlias modelAlias) {
            return DEFAULT_INSTANCE.createBuilder(modelAlias);
        }

        public static ModelAlias parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ModelAlias parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static ModelAlias parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static ModelAlias parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static ModelAlias parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ModelAlias parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ModelAlias parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ModelAlias parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ModelAlias parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static ModelAlias parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }
    }

    public static final class VolumeControl extends GeneratedMessageLite<VolumeControl, VolumeControl.Builder> implements VolumeControlOrBuilder {
        private static final VolumeControl DEFAULT_INSTANCE;
        public static final int MAX_ABS_FIELD_NUMBER = 2;
        public static final int MAX_DELTA_FIELD_NUMBER = 1;
        public static final int MAX_LEVEL_FIELD_NUMBER = 3;
        private static volatile Parser<VolumeControl> PARSER = null;
        public static final int STEP_FIELD_NUMBER = 4;
        private int maxAbs_;
        private int maxDelta_;
        private int maxLevel_;
        private int step_;

        static {
            VolumeControl greratedMessageLite = new VolumeControl();
            DEFAULT_INSTANCE = greratedMessageLite;
            GeneratedMessageLite.registerDefaultInstance(VolumeControl.class, greratedMessageLite);
        }

        private VolumeControl() {
        }

        private void clearMaxAbs() {
            this.maxAbs_ = 0;
        }

        private void clearMaxDelta() {
            this.maxDelta_ = 0;
        }

        private void clearMaxLevel() {
            this.maxLevel_ = 0;
        }

        private void clearStep() {
            this.step_ = 0;
        }

        public static VolumeControl getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static VolumeControl parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VolumeControl parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<VolumeControl> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setMaxAbs(int i) {
            this.maxAbs_ = i;
        }

        private void setMaxDelta(int i) {
            this.maxDelta_ = i;
        }

        private void setMaxLevel(int i) {
            this.maxLevel_ = i;
        }

        private void setStep(int i) {
            this.step_ = i;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new VolumeControl();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"maxDelta_", "maxAbs_", "maxLevel_", "step_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004",
                            objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<VolumeControl> parser = PARSER;
                    if (parser == null) {
                        synchronized (VolumeControl.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
        public int getMaxAbs() {
            return this.maxAbs_;
        }

        @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
        public int getMaxDelta() {
            return this.maxDelta_;
        }

        @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
        public int getMaxLevel() {
            return this.maxLevel_;
        }

        @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
        public int getStep() {
            return this.step_;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<VolumeControl, VolumeControl.Builder> implements VolumeControlOrBuilder {
            public Builder clearMaxAbs() {
                copyOnWrite();
                this.instance.clearMaxAbs();
                return this;
            }

            public Builder clearMaxDelta() {
                copyOnWrite();
                this.instance.clearMaxDelta();
                return this;
            }

            public Builder clearMaxLevel() {
                copyOnWrite();
                this.instance.clearMaxLevel();
                return this;
            }

            public Builder clearStep() {
                copyOnWrite();
                this.instance.clearStep();
                return this;
            }

            @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
            public int getMaxAbs() {
                return this.instance.getMaxAbs();
            }

            @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
            public int getMaxDelta() {
                return this.instance.getMaxDelta();
            }

            @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
            public int getMaxLevel() {
                return this.instance.getMaxLevel();
            }

            @Override // Aios.Proto.Comms$ModelInfo.VolumeControlOrBuilder
            public int getStep() {
                return this.instance.getStep();
            }

            public Builder setMaxAbs(int i) {
                copyOnWrite();
                this.instance.setMaxAbs(i);
                return this;
            }

            public Builder setMaxDelta(int i) {
                copyOnWrite();
                this.instance.setMaxDelta(i);
                return this;
            }

            public Builder setMaxLevel(int i) {
                copyOnWrite();
                this.instance.setMaxLevel(i);
                return this;
            }

            public Builder setStep(int i) {
                copyOnWrite();
                this.instance.setStep(i);
                return this;
            }

            private Builder() {
                super(VolumeControl.DEFAULT_INSTANCE);
            }
        }

        public static Builder newBuilder(VolumeControl volumeControl) {
            return DEFAULT_INSTANCE.createBuilder(volumeControl);
        }

        public static VolumeControl parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static VolumeControl parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static VolumeControl parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static VolumeControl parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static VolumeControl parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VolumeControl parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VolumeControl parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static VolumeControl parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static VolumeControl parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static VolumeControl parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }
    }

    public interface VolumeControlOrBuilder {
        MessageLite getDefaultInstanceForType();

        int getMaxAbs();

        int getMaxDelta();

        int getMaxLevel();

        int getStep();

        boolean isInitialized();
    }

    public interface ModelAliasOrBuilder {
        MessageLite getDefaultInstanceForType();

        String getValue();

        ByteString getValueBytes();

        boolean isInitialized();
    }

    public static Builder newBuilder(Comms$ModelInfo comms$ModelInfo) {
        return DEFAULT_INSTANCE.createBuilder(comms$ModelInfo);
    }

    public static Comms$ModelInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Comms$ModelInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Comms$ModelInfo parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Comms$ModelInfo parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Comms$ModelInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Comms$ModelInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$ModelInfo parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Comms$ModelInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Comms$ModelInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Comms$ModelInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
