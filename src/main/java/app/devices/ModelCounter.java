/*
 * Tallies devices into per-category counters by model. It also provides two static helpers for
 * device lists: the category of a list item's attached device, and a table of category keys paired
 * with localized labels. handle puts each device into exactly one counter, except compound
 * devices, which are not counted at all.
 */
package app.devices;

import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrofen.heos.phone.R;

import app.pages.BasePage;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class ModelCounter extends BasePage<SoundbarDevice> {

	/**
	 * Returns an empty string when the item has no device attached.
	 */
	public static String getAttachmentName(ListItem item) {
		SoundbarDevice device = (SoundbarDevice) item.getValue(R.id.attachment_config_device);
		return (device != null) ? device.getDeviceCategory() : "";
	}

	/**
	 * Each row is a key and its localized label, twelve rows in this fixed order; the strings are
	 * looked up again on every call.
	 */
	public static String[][] getSourceInputs() {
		return new String[][]{
				{"speakers", ResourceHelper.getString(R.string.speakers_source_inputs)},
				{"links", ResourceHelper.getString(R.string.link_source_input)},
				{"amps", ResourceHelper.getString(R.string.amp_source_input)},
				{"drives", ResourceHelper.getString(R.string.drive_source_input)},
				{"homeCinema", ResourceHelper.getString(R.string.soundbar_source_input)},
				{"avrs", ResourceHelper.getString(R.string.avr_source_input)},
				{"avps", ResourceHelper.getString(R.string.avp_source_input)},
				{"systems", ResourceHelper.getString(R.string.systems)},
				{"subs", ResourceHelper.getString(R.string.subwoofer_source_input)},
				{"hifi", ResourceHelper.getString(R.string.hifi_source_input)},
				{"extenders", ResourceHelper.getString(R.string.range_extenders)},
				{"others", ResourceHelper.getString(R.string.others)},
		};
	}

	/**
	 * Public counters that start at zero and are only incremented, so one instance totals every
	 * device passed to handle.
	 */
	public int wirelessCount;
	public int ampCount;
	public int linkCount;
	public int homeCinemaCount;
	public int avrCount;
	public int avpCount;
	public int subCount;
	public int hifiCount;
	public int miniCount;
	public int otherCount;
	public int unknownCount;

	@Override
	public void handle(SoundbarDevice device) {
		if (device.isCompoundDevice()) {
			return; // excluded
		}

		// Extenders count as wireless whatever their model, since this check runs before the model
		// is read.
		if (device.isExtender()) {
			wirelessCount++;
			return;
		}

		// The checks below run in order and the first match returns, so a model listed in two
		// checks counts in the earlier one.
		DeviceModel model = device.getDeviceModel();
		if (model == DeviceModel.DEVICE_HEOS_AMP) {
			ampCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_HEOS_LINK) {
			linkCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_HEOS_HOME_CINEMA || model == DeviceModel.DEVICE_HEOS_BAR || model == DeviceModel.DEVICE_DT_3DMINI || model == DeviceModel.DEVICE_DT_3DWIDE || model == DeviceModel.DEVICE_DENON_BAR_550) {
			homeCinemaCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_DENON_AVR || model == DeviceModel.DEVICE_MARANTZ_AVR || model == DeviceModel.DEVICE_HEOS_LS_AVR || model == DeviceModel.DEVICE_DENON_FY20_AVR || model == DeviceModel.DEVICE_DENON_FY22_AVR || model == DeviceModel.DEVICE_MARANTZ_FY23_AVP || model == DeviceModel.DEVICE_MARANTZ_FY23_AVR || model == DeviceModel.DEVICE_MARANTZ_FY20_AVR) {
			avrCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_MARANTZ_AVP || model == DeviceModel.DEVICE_MARANTZ_FY21_AVP) {
			avpCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_HEOS_SUB) {
			subCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_DENON_HIFI || model == DeviceModel.DEVICE_MARANTZ_HIFI || model == DeviceModel.DEVICE_DENON_HIFI_AMP || model == DeviceModel.DEVICE_MARANTZ_HIFI_AMP) {
			hifiCount++;
			return;
		}

		if (model == DeviceModel.DEVICE_DENON_MINI || model == DeviceModel.DEVICE_MARANTZ_MINI) {
			miniCount++;
			return;
		}

		// Only DEVICE_UNKNOWN counts here; any model not listed above falls through to otherCount.
		if (model == DeviceModel.DEVICE_UNKNOWN) {
			unknownCount++;
			return;
		}

		otherCount++;
	}
}
