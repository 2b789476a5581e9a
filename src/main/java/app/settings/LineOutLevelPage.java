/*
 * List-based settings page for the line out level of the device at a given index, with a static
 * helper that turns a LineOutLevel into display text.
 */
package app.settings;

import com.velrelor.aios.aci.ConfigDevice.LineOutLevel;
import com.velrofen.heos.control.ui.settings.LineOutLevelView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class LineOutLevelPage extends BaseSettingsPage {
	/**
	 * Variable and fixed map to their own strings and any other value maps to the unknown string;
	 * a null level throws NullPointerException at the switch.
	 */
	public static String describeLineOutLevel(LineOutLevel lineOutLevel) {
		int resId = 0;
		switch (lineOutLevel) {
		case LOL_VARIABLE:
			resId = R.string.lol_variable;
			break;
		case LOL_FIXED:
			resId = R.string.lol_fixed;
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

	public LineOutLevelPage(int index) {
		super();
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public LineOutLevelView getView() {
		LineOutLevelView view = (LineOutLevelView) createInflater().inflate(
		    getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.line_out_level);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_line_out_level;
	}
}
