/*
 * Read access to a channel's num and local values, shared by the message and its builder.
 */
package Aios.Proto;

import com.google.protobuf.MessageLite;

public interface Comms$ChannelOrBuilder {

	MessageLite getDefaultInstanceForType();

	/**
	 * bool local = 2;
	 */
	boolean getLocal();

	/**
	 * uint32 num = 1;
	 */
	int getNum();

	boolean isInitialized();
}
