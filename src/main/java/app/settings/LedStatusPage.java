/*
 * List-based settings page for the status LED that stores an integer mode given at construction
 * and returns it from getMode; getView inflates the LED status layout.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.LedStatusView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class LedStatusPage extends BaseSettingsPage {
	private int mode = 0;

	/**
	 * The implicit super call still runs BaseSettingsPage's position reset before the mode is
	 * stored.
	 */
	public LedStatusPage(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	@Override
	public LedStatusView getView() {
		LedStatusView view = (LedStatusView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.status_led_single);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_led_status;
	}
}
