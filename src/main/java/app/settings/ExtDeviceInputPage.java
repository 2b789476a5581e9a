/*
 * Settings page for choosing an external device's input, plus static helpers that map each input
 * enum value to a view id and to a localized label. The page keeps the caller's input list and the
 * selected position, which the inflated view can read through the getters. getSelectableInputs
 * builds the candidate list from all enum values. A new input constant needs a case in both
 * switches, or it gets view id 0 and the unknown label.
 */
package app.settings;

import com.velrelor.aios.aci.ExternalDeviceCapability;
import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtDeviceInputView;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExtDeviceInputPage extends BaseSettingsPage {
	/**
	 * The list passed to the constructor, kept and returned by getInputs as the same reference.
	 */
	private List<ExternalDeviceCapability.DeviceInput> inputs;
	/**
	 * Index of the selected input; no range check is made against inputs.
	 */
	private int inputPosition;

	public ExtDeviceInputPage(int position, List<ExternalDeviceCapability.DeviceInput> inputs) {
		this.inputs = inputs;
		this.inputPosition = position;
	}

	/**
	 * Get a filtered list of {@link ExternalDeviceCapability.DeviceInput} values that are not "unknown"
	 * @return filtered list
	 */
	public static List<ExternalDeviceCapability.DeviceInput> getSelectableInputs() {
		// The result follows enum declaration order, since values() returns the constants in that
		// order.
		List<ExternalDeviceCapability.DeviceInput> inputs = new ArrayList<>();
		for(ExternalDeviceCapability.DeviceInput input : ExternalDeviceCapability.DeviceInput.values()) {
			// A constant whose name contains "unkno" in any letter case is dropped. Lowercasing
			// with Locale.US keeps the test independent of the device locale, where rules such as
			// the Turkish dotted and dotless i would change letters. For example, a name ending in
			// UNKNOWN lowercases to one ending in "unknown" and is skipped, while ED_INPUT_CD is
			// kept.
			if(! input.name().toLowerCase(Locale.US).contains("unkno")) {
				inputs.add(input);
			}
		}
		return inputs;
	}

	public static int getInputViewId(ExternalDeviceCapability.DeviceInput input) {
		int resId;
		// Switching on a null input throws NullPointerException, so callers must pass a value.
		switch(input) {
			case ED_INPUT_ANALOG_1:
				resId = R.id.ed_input_analog1;
				break;
			case ED_INPUT_ANALOG_2:
				resId = R.id.ed_input_analog2;
				break;
			case ED_INPUT_AUX_1:
				resId = R.id.ed_input_aux1;
				break;
			case ED_INPUT_AUX_2:
				resId = R.id.ed_input_aux2;
				break;
			case ED_INPUT_AUX_3:
				resId = R.id.ed_input_aux3;
				break;
			case ED_INPUT_BLU_RAY:
				resId = R.id.ed_input_blu_ray;
				break;
			case ED_INPUT_CBL_SAT:
				resId = R.id.ed_input_cbl_sat;
				break;
			case ED_INPUT_CD:
				resId = R.id.ed_input_cd;
				break;
			case ED_INPUT_DOCK:
				resId = R.id.ed_input_dock;
				break;
			case ED_INPUT_DVD:
				resId = R.id.ed_input_dvd;
				break;
			case ED_INPUT_DVR:
				resId = R.id.ed_input_dvr;
				break;
			case ED_INPUT_GAME_1:
				resId = R.id.ed_input_game1;
				break;
			case ED_INPUT_GAME_2:
				resId = R.id.ed_input_game2;
				break;
			case ED_INPUT_MEDIA_PLAYER:
				resId = R.id.ed_input_media_player;
				break;
			case ED_INPUT_NETWORK:
				resId = R.id.ed_input_network;
				break;
			case ED_INPUT_OPTICAL:
				resId = R.id.ed_input_optical;
				break;
			case ED_INPUT_OPTICAL_1:
				resId = R.id.ed_input_optical1;
				break;
			case ED_INPUT_OPTICAL_2:
				resId = R.id.ed_input_optical2;
				break;
			case ED_INPUT_OPTICAL_3:
				resId = R.id.ed_input_optical3;
				break;
			case ED_INPUT_COAXIAL_1:
				resId = R.id.ed_input_coaxial1;
				break;
			case ED_INPUT_COAXIAL_2:
				resId = R.id.ed_input_coaxial2;
				break;
			case ED_INPUT_RECORDER:
				resId = R.id.ed_input_recorder;
				break;
			case ED_INPUT_RECORDER_1:
				resId = R.id.ed_input_recorder1;
				break;
			case ED_INPUT_RECORDER_2:
				resId = R.id.ed_input_recorder2;
				break;
			case ED_INPUT_TUNER:
				resId = R.id.ed_input_tuner;
				break;
			case ED_INPUT_TV:
				resId = R.id.ed_input_tv;
				break;
			case ED_INPUT_LINE_1:
				resId = R.id.ed_input_line1;
				break;
			case ED_INPUT_LINE_2:
				resId = R.id.ed_input_line2;
				break;
			case ED_INPUT_PHONO:
				resId = R.id.ed_input_phono;
				break;
			case ED_INPUT_USB_DAC:
				resId = R.id.ed_input_usb_dac;
				break;
			case ED_INPUT_BALANCED:
				resId = R.id.ed_input_balanced;
				break;
			case ED_INPUT_EXT_PRE:
				resId = R.id.ed_input_extpre;
				break;
			// Inputs without a mapped view yield 0, which is not a valid resource id, so callers
			// should check for 0 before looking up a view.
			default:
				resId = 0;
		}
		return resId;
	}

	public static String getInputLabel(ExternalDeviceCapability.DeviceInput input) {
		int resId;
		// Mirrors getInputViewId case by case; most cases use device_input_ strings, while USB DAC
		// and external pre use ext_device_input_ strings.
		switch(input) {
			case ED_INPUT_ANALOG_1:
				resId = R.string.device_input_analog1;
				break;
			case ED_INPUT_ANALOG_2:
				resId = R.string.device_input_analog2;
				break;
			case ED_INPUT_AUX_1:
				resId = R.string.device_input_aux1;
				break;
			case ED_INPUT_AUX_2:
				resId = R.string.device_input_aux2;
				break;
			case ED_INPUT_AUX_3:
				resId = R.string.device_input_aux3;
				break;
			case ED_INPUT_BLU_RAY:
				resId = R.string.device_input_blu_ray;
				break;
			case ED_INPUT_CBL_SAT:
				resId = R.string.device_input_cbl_sat;
				break;
			case ED_INPUT_CD:
				resId = R.string.device_input_cd;
				break;
			case ED_INPUT_DOCK:
				resId = R.string.device_input_dock;
				break;
			case ED_INPUT_DVD:
				resId = R.string.device_input_dvd;
				break;
			case ED_INPUT_DVR:
				resId = R.string.device_input_dvr;
				break;
			case ED_INPUT_GAME_1:
				resId = R.string.device_input_game1;
				break;
			case ED_INPUT_GAME_2:
				resId = R.string.device_input_game2;
				break;
			case ED_INPUT_MEDIA_PLAYER:
				resId = R.string.device_input_media_player;
				break;
			case ED_INPUT_NETWORK:
				resId = R.string.device_input_network;
				break;
			case ED_INPUT_OPTICAL:
				resId = R.string.device_input_optical;
				break;
			case ED_INPUT_OPTICAL_1:
				resId = R.string.device_input_optical_1;
				break;
			case ED_INPUT_OPTICAL_2:
				resId = R.string.device_input_optical_2;
				break;
			case ED_INPUT_OPTICAL_3:
				resId = R.string.device_input_optical_3;
				break;
			case ED_INPUT_COAXIAL_1:
				resId = R.string.device_input_coaxial_1;
				break;
			case ED_INPUT_COAXIAL_2:
				resId = R.string.device_input_coaxial_2;
				break;
			case ED_INPUT_RECORDER:
				resId = R.string.device_input_recorder;
				break;
			case ED_INPUT_RECORDER_1:
				resId = R.string.device_input_recorder_1;
				break;
			case ED_INPUT_RECORDER_2:
				resId = R.string.device_input_recorder_2;
				break;
			case ED_INPUT_TUNER:
				resId = R.string.device_input_tuner;
				break;
			case ED_INPUT_TV:
				resId = R.string.device_input_tv;
				break;
			case ED_INPUT_LINE_1:
				resId = R.string.device_input_line_1;
				break;
			case ED_INPUT_LINE_2:
				resId = R.string.device_input_line_2;
				break;
			case ED_INPUT_PHONO:
				resId = R.string.device_input_phono;
				break;
			case ED_INPUT_USB_DAC:
				resId = R.string.ext_device_input_usb_dac;
				break;
			case ED_INPUT_BALANCED:
				resId = R.string.device_input_balanced;
				break;
			case ED_INPUT_EXT_PRE:
				resId = R.string.ext_device_input_ext_pre;
				break;
			// Unmapped inputs fall back to the generic unknown string rather than 0, so a label
			// string is still looked up.
			default:
				resId = R.string.unknown;
		}
		return ResourceHelper.getString(resId);
	}

	public int getInputPosition() {
		return inputPosition;
	}

	public List<ExternalDeviceCapability.DeviceInput> getInputs() {
		return this.inputs;
	}
	
	@Override
	public ExtDeviceInputView getView() {
		// Inflates with a null parent, so the layout's root must be an ExtDeviceInputView or the
		// cast throws ClassCastException; initViews receives the same layout id that was used to
		// inflate.
		ExtDeviceInputView v = (ExtDeviceInputView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
	}

	@Override
	public String getTitle() {
		// The title is the IR control string, which the device type page also uses.
		return ResourceHelper.getString(R.string.ir_control);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_ext_device_input;
	}
}
