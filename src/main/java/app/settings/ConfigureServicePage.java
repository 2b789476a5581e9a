/*
 * Settings screen for one service, with an auto-connect flag that is false when the one-argument
 * constructor is used. The title is the service name, and after cancel clears the service the
 * title becomes an empty string and getService returns null.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.ConfigureServiceView;
import com.velrofen.heos.phone.R;

import app.source.ServiceWrapper;

public class ConfigureServicePage extends SettingsScreen {
	private boolean autoConnect;
	private ServiceWrapper service;

	public ConfigureServicePage(ServiceWrapper service) {
		super();
		this.service = service;
		this.autoConnect = false;
	}

	public ConfigureServicePage(ServiceWrapper service, boolean autoConnect) {
		super();
		this.service = service;
		this.autoConnect = autoConnect;
	}

	@Override
	public void cancel() {
		service = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return (service == null) ? "" : service.getName();
	}

	/**
	 * Overrides the base version, which returns null, so the view can reach the service this page
	 * was opened with.
	 */
	@Override
	public ServiceWrapper getService() {
		return service;
	}

	@Override
	public ConfigureServiceView getView() {
		ConfigureServiceView view = (ConfigureServiceView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public boolean getAutoConnect() {
		return autoConnect;
	}

	public int getLayoutId() {
		return R.layout.settings_view_configure_service;
	}
}
