/*
 * Settings page for choosing how a player's external device is controlled. Every page shares one
 * static ControlMethodState: initState replaces it with a fresh state for this page's player, the
 * static setters and getters edit and read it, and applyControl or applyPowerState send it to the
 * player's external device. Before initState runs, and after cancel clears it, the setters do
 * nothing, the getters return the unknown values or null, and both apply methods return the
 * invalid-null-arg status value.
 */
package app.settings;

import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability.ControlOption;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceInput;
import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceType;
import com.velrelor.aios.aci.Status.Result;
import com.velrofen.heos.control.ui.settings.ControlMethodView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.pages.JobPage;
import app.util.ResourceHelper;

public class ControlMethodPage extends BaseSettingsPage {
	// External control settings being edited for one player
	static class ControlMethodState {
		public int playerId;
		public DeviceInput deviceInput;
		public DeviceType deviceType;
		public ControlOption controlOption;
		public ExtNetworkDevice networkDevice;

		public ControlMethodState(int playerId) {
			super();
			// Every choice starts at its unknown value and the network device at null, so an apply
			// before any setter sends unknowns.
			this.controlOption = ControlOption.ED_CONTROL_UNKNOWN;
			this.deviceType = DeviceType.ED_TYPE_UNKNOWN;
			this.deviceInput = DeviceInput.ED_INPUT_UNKNOWN;
			this.playerId = playerId;
		}

		/**
		 * Sends the current choices to setDeviceProfile with a final true argument and returns its
		 * status; when the registry has no device for the id, or that device has no external
		 * device, the not-found status value is returned instead.
		 */
		public int apply() {
			int status = -1;
			// A player missing from the registry is treated as having no external device.
			ExternalDeviceWrapper device = DeviceRegistry.getDevice(playerId) != null
			    ? DeviceRegistry.getDevice(playerId).getExternalDevice() : null;
			if (device != null) {
				status = device.setDeviceProfile(
				    controlOption,
				    deviceType,
				    deviceInput,
				    networkDevice,
				    true
				    );
			} else {
				status = Result.NOT_FOUND.getValue();
			}
			return status;
		}

		/**
		 * Works like apply but sends a power state instead of the device input, and returns the
		 * same not-found value when there is no external device.
		 */
		public int applyPowerState(DevicePowerState powerState) {
			int status = -1;
			ExternalDeviceWrapper device = DeviceRegistry.getDevice(playerId) != null
			    ? DeviceRegistry.getDevice(playerId).getExternalDevice() : null;
			if (device != null) {
				status = device.setDevicePowerState(
				    controlOption,
				    deviceType,
				    powerState,
				    networkDevice
				    );
			} else {
				status = Result.NOT_FOUND.getValue();
			}
			return status;
		}
	}

	/**
	 * Static, so one edit session is shared by every ControlMethodPage and the static helpers; a
	 * second page calling initState discards the first page's choices.
	 */
	private static ControlMethodState state;

	/**
	 * Passes ViewHandlerProvider.tryExitWith a JobPage whose isOverLimit matches any
	 * ControlMethodPage.
	 */
	public static void clearExisting() {
		ViewHandlerProvider.tryExitWith(new JobPage() {
			@Override
			public boolean isOverLimit(BrowseItem item) {
				return item instanceof ControlMethodPage;
			}
		});
	}

	/**
	 * Maps each listed option to its label resource and every other value, ED_CONTROL_UNKNOWN
	 * included, to the unknown string; a null option throws NullPointerException at the switch.
	 */
	public static String describeControlOption(ControlOption option) {
		int resId = 0;
		switch (option) {
		case ED_CONTROL_NONE:
			resId = R.string.control_method_none;
			break;
		case ED_CONTROL_NETWORK:
			resId = R.string.control_method_ip;
			break;
		case ED_CONTROL_TRIGGER:
			resId = R.string.control_method_trigger;
			break;
		case ED_CONTROL_IR:
			resId = R.string.control_method_ir;
			break;
		case ED_CONTROL_HIFI_EXTERNAL:
			resId = R.string.control_method_hifi_external;
			break;
		case ED_CONTROL_CD_EXTERNAL:
			resId = R.string.control_method_hifi_external_cd;
			break;
		default:
			resId = R.string.unknown;
			break;
		}
		return ResourceHelper.getString(resId);
	}

	public static ControlOption getControlOption() {
		if (state != null) {
			return state.controlOption;
		}
		return ControlOption.ED_CONTROL_UNKNOWN;
	}

	public static DeviceInput getDeviceInput() {
		if (state != null) {
			return state.deviceInput;
		}
		return DeviceInput.ED_INPUT_UNKNOWN;
	}

	public static DeviceType getDeviceType() {
		if (state != null) {
			return state.deviceType;
		}
		return DeviceType.ED_TYPE_UNKNOWN;
	}

	public static ExtNetworkDevice getNetworkDevice() {
		if (state != null) {
			return state.networkDevice;
		}
		return null;
	}

	public static int applyControl() {
		if (state != null) {
			return state.apply();
		}
		return Result.INVALID_NULL_ARG.getValue();
	}

	/**
	 * Writes are dropped silently while no state exists, so initState has to run first.
	 */
	public static void setControlOption(ControlOption controlOption) {
		if (state != null) {
			state.controlOption = controlOption;
		}
	}

	public static void setDeviceInput(DeviceInput deviceInput) {
		if (state != null) {
			state.deviceInput = deviceInput;
		}
	}

	public static void setDeviceType(DeviceType deviceType) {
		if (state != null) {
			state.deviceType = deviceType;
		}
	}

	public static void setNetworkDevice(ExtNetworkDevice networkDevice) {
		if (state != null) {
			state.networkDevice = networkDevice;
		}
	}

	public static int applyPowerState(DevicePowerState powerState) {
		if (state != null) {
			return state.applyPowerState(powerState);
		}
		return Result.INVALID_NULL_ARG.getValue();
	}

	private int playerId;

	public ControlMethodPage(int playerId) {
		super();
		this.playerId = playerId;
	}

	public int getPlayerId() {
		return playerId;
	}

	@Override
	public ControlMethodView getView() {
		ControlMethodView view = (ControlMethodView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public void initState() {
		state = new ControlMethodState(playerId);
	}

	/**
	 * Clears the shared state even when another page created it.
	 */
	@Override
	public void cancel() {
		state = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.external_control);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_control_method;
	}
}
