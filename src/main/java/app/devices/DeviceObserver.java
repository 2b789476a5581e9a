package app.devices;

import java.util.List;

import app.util.Condition2;

/**
 * Observer filtered by tags and ordered by sort order.
 */
public interface DeviceObserver extends Condition2 {

	void onDeviceEvent(int id, EventType type);

	List<String> getTags();

	int getSortOrder();

	String getName();
}
