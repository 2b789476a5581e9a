/*
 * Settings page for the members of a device group, keyed by an int id. The constructor sets the
 * title to the default device name, then replaces it with the model name of a group member that is
 * found in the device registry. getView inflates the drive-members layout and initializes the view
 * with that same layout id.
 */
package app.settings;

import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.DeviceRegistry;
import app.devices.GroupRegistry;
import app.pages.BasePage;
import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.DriveMembersView;
import com.velrofen.heos.phone.R;
import app.devices.SoundbarDevice;

public class DriveMembersPage extends BaseSettingsPage {
	private int deviceId;
	private String title;

	public int getDeviceId() {
		return deviceId;
	}

	public DriveMembersPage(int deviceId) {
		this.deviceId = deviceId;
		this.title = ResourceHelper.getString(R.string.device_name_default);

		// When no group has this id, the title stays the default device name.
		DeviceGroup group = GroupRegistry.findGroupById(deviceId);
		if(group != null) {
			group.forEachDeviceId(new BasePage<Integer>() {
				@Override
				public void handle(Integer id) {
					SoundbarDevice deviceController = DeviceRegistry.getDevice(id);
					if(deviceController != null) {
						title = deviceController.getDeviceModelName();
						stop();
					}
				}
			});
		}
	}

	@Override
	public DriveMembersView getView() {
		DriveMembersView v = (DriveMembersView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_drive_members;
	}
}
