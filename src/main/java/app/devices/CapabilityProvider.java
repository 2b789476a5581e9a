package app.devices;

import app.util.Condition2;

/**
 * Providers start enabled; isActive reports only the enable/disable flag.
 */
public abstract class CapabilityProvider implements Condition2 {

	private boolean enabled = true;

	/**
	 * Bitwise OR of EventType values this provider wants to receive.
	 */
	public abstract int getEventMask();

	public abstract int getPriority();

	public abstract boolean isUserSelectable();

	public abstract String getName();

	public abstract void handleEvent(int id, EventType type);

	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	@Override
	public boolean isActive() {
		return enabled;
	}

	public boolean isEnabled() {
		return isActive();
	}

	/**
	 * A host bound to one device (a nonzero priority is that device's id) counts as a wrapper.
	 */
	public boolean isWrapper() {
		return getPriority() != 0;
	}
}
