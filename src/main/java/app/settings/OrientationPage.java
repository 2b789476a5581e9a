/*
 * List-based settings page for the orientation of the device at a given index, with a static
 * helper that turns an Orientation into display text.
 */
package app.settings;

import com.velrelor.aios.aci.ConfigDevice.Orientation;
import com.velrofen.heos.control.ui.settings.OrientationView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class OrientationPage extends BaseSettingsPage {
	/**
	 * Horizontal and vertical map to their own strings and any other value maps to the unknown
	 * string; a null orientation throws NullPointerException at the switch.
	 */
	public static String describeOrientation(Orientation orientation) {
		int resId = 0;
		switch (orientation) {
		case ORIENTATION_HORIZONTAL:
			resId = R.string.horizontal;
			break;
		case ORIENTATION_VERTICAL:
			resId = R.string.vertical;
			break;
		default:
			resId = R.string.unknown;
			break;

		}

		String result;
		if (resId != 0) {
			result = ResourceHelper.getString(resId);
		} else {
			result = "";
		}
		return result;

	}

	private int index;

	public OrientationPage(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public OrientationView getView() {
		OrientationView view = (OrientationView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.orientation);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_orientation;
	}
}
