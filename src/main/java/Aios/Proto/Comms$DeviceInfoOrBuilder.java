/*
 * Read accessors for a device record's machine id, address, type, id and version; each has-method
 * reports whether its nested message field is set.
 */
package Aios.Proto;

import com.google.protobuf.MessageLite;

public abstract interface Comms$DeviceInfoOrBuilder
{
	public abstract MessageLite getDefaultInstanceForType();

	public abstract boolean hasMachid();

	public abstract Comms$MachineId getMachid();

	public abstract boolean hasAddress();

	public abstract Comms$NetAddress getAddress();

	public abstract Comms$DeviceInfo.DeviceType getType();

	public abstract boolean hasId();

	public abstract Comms$UUID getId();

	public abstract boolean hasVersion();

	public abstract Comms$DeviceInfo.Version getVersion();

	/**
	 * Numeric form of the type field, alongside the enum that getType returns.
	 */
	public abstract int getTypeValue();

	public abstract boolean isInitialized();
}
