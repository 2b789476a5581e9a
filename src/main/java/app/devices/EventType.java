/*
 * Each event type carries a distinct single bit, from bit 0 to bit 19, so types combine into
 * masks; for example CONFIG_IN | CONFIG_OUT is 64 | 128 = 192.
 */
package app.devices;

public enum EventType {

	NEUTRAL(1 << 0), 
	PLAYER_ADD(1 << 1), 
	PLAYER_ADD_COMPLETE(1 << 2), 
	PLAYER_REMOVE(1 << 3), 
	AIOS_IN(1 << 4), 
	AIOS_OUT(1 << 5),
	CONFIG_IN(1 << 6),
	CONFIG_OUT(1 << 7),
	CONFIG_UPDATED(1 << 8),
	ZONE_STATUS(1 << 9),
	ZONE_NAME(1 << 10),
	BALANCE_CHANGED(1 << 11),
	EQ_CHANGED(1 << 12),
	GROUP_STATUS(1 << 13),
	NEW_CURRENT(1 << 14),
	GROUP_UPDATING(1 << 15),
	GROUP_UPDATED(1 << 16),
	PLAYER_DISCOVERY_CHANGE(1 << 17),
	AIOS_DISCOVERY_CHANGE(1 << 18),
	CONFIG_DISCOVERY_CHANGE(1 << 19);
	
	private int value;

	private EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
