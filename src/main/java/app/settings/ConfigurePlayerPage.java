/*
 * Settings screen for configuring one player, identified by its id; the title is looked up in the
 * device registry on every call, and the view inflates the configuration layout.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.ConfigurePlayerView;
import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class ConfigurePlayerPage extends SettingsScreen {
	private int playerId;

	public ConfigurePlayerPage(int playerId) {
		super();
		this.playerId = playerId;
	}

	@Override
	public String getTitle() {
		SoundbarDevice device = DeviceRegistry.getDevice(playerId);
		// Extenders get the about title; other devices, and ids with no registered device, get the
		// configuration title.
		return ResourceHelper.getString((device != null && device.isExtender()) ? R.string.about
		    : R.string.configuration);
	}

	public int getPlayerId() {
		return playerId;
	}

	@Override
	public ConfigurePlayerView getView() {
		ConfigurePlayerView view = (ConfigurePlayerView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.settings_view_configuration;
	}
}
