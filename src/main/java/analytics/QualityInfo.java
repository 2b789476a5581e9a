/*
 * Reports a device quality setting change. The constructor stores the device id and the given
 * value unchanged. getBundle adds fixed group and name labels, that value, and the device's model,
 * module revision, locale and network interface name.
 */
package analytics;

import android.os.Bundle;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.analytics.Event.EventMap;
import app.devices.SoundbarDevice;

/** Provides details for a device quality setting event. */
public class QualityInfo extends EventMap {
	private final String groupLabel = "Quality";
	private final String nameLabel = "Quality";
	private String value;
	private int deviceId;

	public QualityInfo(int deviceId, String value) {
		this.deviceId = deviceId;
		this.value = value;
	}

	@Override
	public Bundle getBundle() {
		// The device is looked up when the bundle is built; an id missing from the registry leaves
		// only the base bundle, without even the quality value.
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		Bundle params = super.getBundle();
		if (device != null) {
			params.putString(EventParam.GROUP.getName(), groupLabel);
			params.putString(EventParam.NAME.getName(), nameLabel);
			params.putString(EventParam.STRING_VALUE.getName(), value);
			params.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
			params.putString(EventParam.MODULE.getName(), device.getModuleRevision());
			params.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
			params.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
		}
		return params;
	}
}
