package analytics;

import android.os.Bundle;

import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.analytics.Event.EventMap;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

/** Provides details for a device rename event. Custom names are not collected: the name is reported only when it matches
 * one of the preset device names, otherwise the string "Custom" is reported. */
public class DeviceNameInfo extends EventMap {
	private final String groupLabel = "Name";
	private String name;
	private String defaultName = "Custom";
	private boolean isPresetName = false;
	private int deviceId;

	public DeviceNameInfo(int deviceId, String name) {
		this.deviceId = deviceId;
		this.name = name;
		// The preset list is one resource string with names separated by "|"; the split pattern is
		// escaped because split takes a regex. With "A|B", "a" counts as a preset and "C" does
		// not.
		String[] presetNames = ResourceHelper.getString(R.string.device_name_values_non_translate).split("\\|");
		for (String val : presetNames) {
			// A null or empty name never matches, so it is reported as "Custom".
			if (TextFormat.equalsIgnoreCaseNonEmpty(name, val)) {
				isPresetName = true;
				break;
			}
		}
	}

	@Override
	public Bundle getBundle() {
		// The device is looked up when the bundle is built, not when the event is created, so a
		// device removed in between yields only the base bundle.
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		Bundle params = super.getBundle();
		if (device != null) {
			params.putString(EventParam.GROUP.getName(), groupLabel);
			params.putString(EventParam.NAME.getName(), isPresetName ? name : defaultName);
			params.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
			params.putString(EventParam.MODULE.getName(), device.getModuleRevision());
			params.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
			// Assumes getNetworkInterface() is non-null for a registered device; a null here
			// throws.
			params.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
		}
		return params;
	}
}
