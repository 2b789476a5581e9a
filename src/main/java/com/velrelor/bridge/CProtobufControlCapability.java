/*
 * Forwards protobuf control requests to a native capability object held as a long handle. While
 * the handle is 0, every operation returns the INVALID_NULL_ARG status value without calling
 * native code; otherwise it returns the native result. discard frees the handle only when this
 * instance owns it, then zeroes it. Constructors either create a new native object or adopt an
 * existing handle.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ProtobufControlCapability;
import com.velrelor.aios.aci.ProtobufControlObserver;
import com.velrelor.aios.aci.Status;

public class CProtobufControlCapability extends CConfigCapability implements ProtobufControlCapability {
	private long internalObject = 0;
	private boolean owner = false;

	public CProtobufControlCapability(long p, boolean isOwner) {
		// The base receives the same handle with false as its second argument; deletion here
		// follows this class's own owner flag.
		super(p, false);
		internalObject = p;
		owner = isOwner;
	}

	/**
	 * A non-disposable handle goes through initializeObject and is replaced by its result; a
	 * disposable one is kept unchanged.
	 */
	private static long getInternalObject(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		if (disposable == false) {
			p = initializeObject(p, cacheInternals);
		}

		return (p);
	}

	public void discard() {
		if ((internalObject != 0) && owner) {
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	public int invokeAction(String action, byte[] parameters) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = invokeAction(internalObject, action, parameters);
		}

		return retval;
	}

	/**
	 * Replaces only this class's field and leaves owner as the constructor set it, so discard
	 * deletes the new handle when owner is true.
	 */
	public void setInternalObject(long p) {
		internalObject = p;
	}

	public int setObserver(ProtobufControlObserver notification) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = setObserver(internalObject, notification);
		}

		return retval;
	}

	public int subscribeEvent(String event) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = subscribeEvent(internalObject, event);
		}

		return retval;
	}

	public int unsubscribeEvent(String event) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = unsubscribeEvent(internalObject, event);
		}

		return retval;
	}

	public long getInternalObject() {
		return internalObject;
	}

	public CProtobufControlCapability(boolean isOwner, boolean cacheInternals) {
		this(initializeObject(0, cacheInternals), isOwner);
	}

	/**
	 * Creates a new native object with cacheInternals true and owns it.
	 */
	public CProtobufControlCapability() {
		this(true, true);
	}

	public CProtobufControlCapability(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		this(getInternalObject(p, isOwner, disposable, cacheInternals), isOwner);
	}

	private native void deleteObject(long protobufControlCapabilityProxy);

	private static native long initializeObject(long protobufControlCapabilityProxy, boolean cacheInternals);

	private native int invokeAction(long protobufControlCapabilityProxy, String action, byte[] parameters);

	private native int setObserver(long protobufControlCapabilityProxy, ProtobufControlObserver notification);

	private native int subscribeEvent(long protobufControlCapabilityProxy, String event);

	private native int unsubscribeEvent(long protobufControlCapabilityProxy, String event);
}
