package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Comms$Channel extends GeneratedMessageLite<Comms$Channel, Comms$Channel.Builder>
		implements Comms$ChannelOrBuilder {
	public static final int NUM_FIELD_NUMBER = 1;
	public static final int LOCAL_FIELD_NUMBER = 2;
	private static volatile Parser<Comms$Channel> PARSER;
	/**
	 * uint32 num = 1;
	 */
	private int num_;
	/**
	 * bool local = 2;
	 */
	private boolean local_;

	private Comms$Channel() {
	}

	/**
	 * bool local = 2;
	 */
	private void clearLocal() {

		local_ = false;
	}

	/**
	 * uint32 num = 1;
	 */
	private void clearNum() {

		num_ = 0;
	}

	public static Comms$Channel getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static Comms$Channel.Builder newBuilder() {
		return (Comms$Channel.Builder) DEFAULT_INSTANCE.createBuilder();
	}

	public static Comms$Channel parseDelimitedFrom(final InputStream input) throws IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static Comms$Channel parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	private static final Comms$Channel DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new Comms$Channel();
		registerDefaultInstance(Comms$Channel.class, DEFAULT_INSTANCE);
	}

	public static Parser<Comms$Channel> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	/**
	 * bool local = 2;
	 */
	private void setLocal(boolean value) {

		local_ = value;
	}

	/**
	 * uint32 num = 1;
	 */
	private void setNum(int value) {

		num_ = value;
	}

	@SuppressWarnings({"unchecked", "fallthrough"})
	@Override
	protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new Comms$Channel();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO: {
				final Object[] objects = new Object[]{
						"num_",
						"local_",
				};
				final String info =
						"\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u000b\u0002\u0007";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser<Comms$Channel> parser = PARSER;
				if (parser == null) {
					synchronized (Comms$Channel.class) {
						parser = PARSER;
						if (parser == null) {
							parser =
									new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

	/**
	 * bool local = 2;
	 */
	@Override
	public boolean getLocal() {
		return local_;
	}

	/**
	 * uint32 num = 1;
	 */
	@Override
	public int getNum() {
		return num_;
	}

	public static Comms$Channel.Builder newBuilder(final Comms$Channel prototype) {
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	public static Comms$Channel parseDelimitedFrom(final InputStream input,
	                                               final ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Comms$Channel parseFrom(final ByteBuffer data,
	                                      final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Comms$Channel parseFrom(final ByteString data)
			throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	public static Comms$Channel parseFrom(
			final ByteString data, final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Comms$Channel parseFrom(final byte[] data)
			throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	public static Comms$Channel parseFrom(
			final byte[] data, final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Comms$Channel parseFrom(final InputStream input)
			throws IOException {
		return parseFrom(DEFAULT_INSTANCE, input);
	}

	public static Comms$Channel parseFrom(
			final InputStream input,
			final ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Comms$Channel parseFrom(final CodedInputStream input)
			throws IOException {
		return parseFrom(DEFAULT_INSTANCE, input);
	}

	public static Comms$Channel parseFrom(
			final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static final class Builder extends
			GeneratedMessageLite.Builder<Comms$Channel, Comms$Channel.Builder> implements
			Comms$ChannelOrBuilder {
		private Builder() {
			super(DEFAULT_INSTANCE);
		}

		/**
		 * bool local = 2;
		 */
		public Comms$Channel.Builder clearLocal() {
			copyOnWrite();
			instance.clearLocal();
			return this;
		}

		/**
		 * uint32 num = 1;
		 */
		public Comms$Channel.Builder clearNum() {
			copyOnWrite();
			instance.clearNum();
			return this;
		}

		/**
		 * bool local = 2;
		 */
		@Override
		public boolean getLocal() {
			return instance.getLocal();
		}

		/**
		 * uint32 num = 1;
		 */
		@Override
		public int getNum() {
			return instance.getNum();
		}

		/**
		 * bool local = 2;
		 */
		public Comms$Channel.Builder setLocal(boolean value) {
			copyOnWrite();
			instance.setLocal(value);
			return this;
		}

		/**
		 * uint32 num = 1;
		 */
		public Comms$Channel.Builder setNum(int value) {
			copyOnWrite();
			instance.setNum(value);
			return this;
		}
	}
}
