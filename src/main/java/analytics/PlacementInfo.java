/*
 * Builds the analytics parameters for a device placement change. The constructor maps the platform
 * placement to one of a fixed set of text labels. getBundle later looks the device up by id and
 * adds that label with the device's model, module revision, locale and network interface name.
 */
package analytics;

import android.os.Bundle;

import com.velrelor.aios.aci.ConfigDevice;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.analytics.Event.EventMap;
import app.devices.SoundbarDevice;

/** Provides details for a device placement event; the placement is reported as a readable label. */
public class PlacementInfo extends EventMap {
	private final String nameLabel;
	private final String groupLabel;
	private String placementValue;
	private int deviceId;

	public PlacementInfo(int deviceId, ConfigDevice.Placement placement) {
		nameLabel = "Placement";
		groupLabel = "Placement";
		this.deviceId = deviceId;
		// Six placement constants have their own labels, for example PLACEMENT_BELOW_TV gives
		// "Wall Under" and PLACEMENT_ABOVE_TV gives "Wall Above"; any other constant gives
		// "Unknown", and a null placement throws NullPointerException.
		switch (placement) {
			case PLACEMENT_TABLE:
				placementValue = PlacementValue.TABLE.label;
				break;
			case PLACEMENT_BELOW_TV:
				placementValue = PlacementValue.WALL_UNDER.label;
				break;
			case PLACEMENT_ABOVE_TV:
				placementValue = PlacementValue.WALL_ABOVE.label;
				break;
			case PLACEMENT_OPEN_SPACE:
				placementValue = PlacementValue.OPEN_SPACE.label;
				break;
			case PLACEMENT_SHELF:
				placementValue = PlacementValue.SHELF.label;
				break;
			case PLACEMENT_CORNER:
				placementValue = PlacementValue.CORNER.label;
				break;
			default:
				placementValue = PlacementValue.UNKNOWN.label;
		}
	}

	/**
	 * The label text, not the constant name, is what getBundle reports as STRING_VALUE, so
	 * changing a label changes the reported value.
	 */
	public enum PlacementValue {
		TABLE("Table"), WALL_UNDER("Wall Under"), WALL_ABOVE("Wall Above"), OPEN_SPACE("Open Space"), SHELF("Shelf"), CORNER("Corner"), UNKNOWN("Unknown");

		public String label;

		private PlacementValue(String lbl) {
			label = lbl;
		}
	}

	@Override
	public Bundle getBundle() {
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		Bundle params = super.getBundle();
		// Without a registry entry for deviceId none of these keys are added, so the event carries
		// only the base bundle.
		if (device != null) {
			params.putString(EventParam.GROUP.getName(), groupLabel);
			params.putString(EventParam.NAME.getName(), nameLabel);
			params.putString(EventParam.STRING_VALUE.getName(), placementValue);
			params.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
			params.putString(EventParam.MODULE.getName(), device.getModuleRevision());
			params.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
			params.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
		}
		return params;
	}
}
