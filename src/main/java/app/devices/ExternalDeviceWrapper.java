/*
 * Null-tolerant front over an external device capability: every read and write first checks that
 * the capability is still held. Once release drops it, getters fall back to the UNKNOWN enum
 * values or an empty list, and the three setters return the INVALID_NULL_ARG result code instead
 * of calling through. Each setter logs its enum arguments and the result code.
 */
package app.devices;

import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.ExternalDeviceCapability.ControlOption;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceCapabilities;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceInput;
import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceType;
import com.velrelor.aios.aci.Status.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLog;

public class ExternalDeviceWrapper {

	private ExternalDeviceCapability capability;
	private DeviceModel model;

	public ExternalDeviceWrapper(ExternalDeviceCapability capability, DeviceModel model) {
		this.capability = capability;
		this.model = model;
	}

	/**
	 * Tests the flag's code as a bit in the sub-capability mask; for example a mask of 6 matches
	 * codes 2 or 4 but not 1. Always false after release.
	 */
	public boolean hasCapability(DeviceCapabilities flag) {
		return capability != null && (capability.getSubCapabilities() & flag.getCode()) != 0;
	}

	public ControlOption getControlOption() {
		ControlOption result = ControlOption.ED_CONTROL_UNKNOWN;
		if (capability != null) {
			result = capability.getControlOption();
		}
		return result;
	}

	public ExtNetworkDevice getCurrentNetworkDevice() {
		ExtNetworkDevice extNetworkDevice = null;
		if (capability != null) {
			extNetworkDevice = capability.getCurrExtNetworkDevice();
		}
		return extNetworkDevice;
	}

	public DeviceInput getDeviceInput() {
		DeviceInput result = DeviceInput.ED_INPUT_UNKNOWN;
		if (capability != null) {
			result = capability.getDeviceInput();
		}
		return result;
	}

	public DeviceType getDeviceType() {
		DeviceType result = DeviceType.ED_TYPE_UNKNOWN;
		if (capability != null) {
			result = capability.getDeviceType();
		}
		return result;
	}

	/**
	 * Builds a new list by index up to the capability's reported count, so the caller owns it; it
	 * is empty after release or when the count is zero.
	 */
	public List<ExtNetworkDevice> getNetworkDevices() {
		List<ExtNetworkDevice> result = new ArrayList<ExtNetworkDevice>();
		if (capability != null) {
			int count = capability.getNumExtNetworkDevices();
			for (int index = 0; index < count; index++) {
				result.add(capability.getExtNetworkDevice(index));
			}
		}
		return result;
	}

	/**
	 * Only clears the reference; the capability itself is not told, and the model field stays set.
	 */
	public void release() {
		capability = null;
	}

	/**
	 * The log line reads name() from each enum argument, so these must be non-null even when the
	 * capability is gone.
	 */
	public int setDevicePowerState(ControlOption controlOption, DeviceType deviceType, DevicePowerState powerState, ExtNetworkDevice networkDevice) {
		int result = Result.INVALID_NULL_ARG.getValue();
		if (capability != null) {
			result = capability.setExternalDevicePowerState(controlOption, deviceType, powerState, networkDevice);
		}

		AppLog.logInfo("ExternalDevice", String.format(Locale.US, "setDevicePowerState(%s, %s, %s) = %d", controlOption.name(), deviceType.name(), powerState.name(), result));

		return result;
	}

	/**
	 * Returns the capability's result code unchanged, or INVALID_NULL_ARG after release;
	 * allDevices and networkDevice are passed through but not logged.
	 */
	public int setDeviceProfile(ControlOption controlOption, DeviceType deviceType, DeviceInput deviceInput, ExtNetworkDevice networkDevice, boolean allDevices) {
		int result = Result.INVALID_NULL_ARG.getValue();
		if (capability != null) {
			result = capability.setExternalDeviceProfile(controlOption, deviceType, deviceInput, networkDevice, allDevices);
		}

		AppLog.logInfo("ExternalDevice", String.format(Locale.US, "setDeviceProfile(%s, %s, %s) = %d", controlOption.name(), deviceType.name(), deviceInput.name(), result));

		return result;
	}

	/**
	 * The five supports methods are fixed-flag shortcuts over hasCapability, each false once
	 * released.
	 */
	public boolean supportsCdExternal() {
		return hasCapability(DeviceCapabilities.CAP_CONTROL_CD_EXTERNAL);
	}

	public boolean supportsHifiExternal() {
		return hasCapability(DeviceCapabilities.CAP_CONTROL_HIFI_EXTERNAL);
	}

	public boolean supportsIr() {
		return hasCapability(DeviceCapabilities.CAP_CONTROL_IR);
	}

	public boolean supportsNetwork() {
		return hasCapability(DeviceCapabilities.CAP_CONTROL_NETWORK);
	}

	public boolean supportsTrigger() {
		return hasCapability(DeviceCapabilities.CAP_CONTROL_TRIGGER);
	}

	/**
	 * Same null and logging pattern as setDeviceProfile, without the allDevices flag.
	 */
	public int testDeviceProfile(ControlOption controlOption, DeviceType deviceType, DeviceInput deviceInput, ExtNetworkDevice networkDevice) {
		int result = Result.INVALID_NULL_ARG.getValue();
		if (capability != null) {
			result = capability.testExternalDeviceProfile(controlOption, deviceType, deviceInput, networkDevice);
		}

		AppLog.logInfo("ExternalDevice", String.format(Locale.US, "testDeviceProfile(%s, %s, %s) = %d", controlOption.name(), deviceType.name(), deviceInput.name(), result));

		return result;
	}
}
