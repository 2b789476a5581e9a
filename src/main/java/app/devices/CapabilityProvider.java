package app.devices;

import app.util.ActiveState;

/**
 * Providers start enabled; isActive reports only the enable/disable flag.
 */
public abstract class CapabilityProvider implements ActiveState {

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
	 * The wrapper hosts (the device manager's observer, each player's host) are the user-selectable ones; they take
	 * the zone and group status first and pass it on to the others.
	 */
	public boolean isWrapper() {
		return isUserSelectable();
	}
}
