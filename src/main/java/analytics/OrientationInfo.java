/*
 * Builds the analytics parameters for a device orientation change. The constructor turns the
 * platform orientation into a fixed text label once. getBundle later looks the device up by id and
 * adds that label alongside the device's model, module revision, locale and network interface
 * name.
 */
package analytics;

import android.os.Bundle;

import com.velrelor.aios.aci.ConfigDevice;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.analytics.Event.EventMap;
import app.devices.SoundbarDevice;

/** Provides details for a device orientation event; the orientation is reported as a readable label. */
public class OrientationInfo extends EventMap {
	private final String nameLabel;
	private final String groupLabel;
	private String orientationValue;
	private int deviceId;

	public OrientationInfo(int deviceId, ConfigDevice.Orientation orientation) {
		nameLabel = "Orientation";
		groupLabel = "Orientation";
		this.deviceId = deviceId;
		// orientation must be non-null, since switching on a null enum throws
		// NullPointerException; any constant other than horizontal and vertical is reported as
		// "Unknown".
		switch (orientation) {
			case ORIENTATION_HORIZONTAL:
				orientationValue = OrientationValue.HORIZONTAL.label;
				break;
			case ORIENTATION_VERTICAL:
				orientationValue = OrientationValue.VERTICAL.label;
				break;
			default:
				orientationValue = OrientationValue.UNKNOWN.label;
		}
	}

	private enum OrientationValue {
		HORIZONTAL("Horizontal"), VERTICAL("Vertical"), UNKNOWN("Unknown");

		public String label;

		private OrientationValue(String lbl) {
			label = lbl;
		}
	}

	@Override
	public Bundle getBundle() {
		// The device is resolved when the bundle is built, not when the event is created, so the
		// reported device details reflect the registry at that moment.
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		Bundle params = super.getBundle();
		// When the id has no registry entry, none of the event keys are added and only the base
		// bundle is returned.
		if (device != null) {
			params.putString(EventParam.GROUP.getName(), groupLabel);
			params.putString(EventParam.NAME.getName(), nameLabel);
			params.putString(EventParam.STRING_VALUE.getName(), orientationValue);
			params.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
			params.putString(EventParam.MODULE.getName(), device.getModuleRevision());
			params.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
			params.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
		}
		return params;
	}
}
