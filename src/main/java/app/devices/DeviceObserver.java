/*
 * Contract for receiving device events, with tags, sort order and name.
 */
package app.devices;

import java.util.List;

import app.util.ActiveState;

public interface DeviceObserver extends ActiveState {

	void onDeviceEvent(int id, EventType type);

	List<String> getTags();

	int getSortOrder();

	String getName();
}
