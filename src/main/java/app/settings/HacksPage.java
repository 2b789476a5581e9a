/*
 * Settings page for the hacks view: getView inflates its layout, casts the root to HacksView and
 * initializes it with the layout id, under a title taken from string resources.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.HacksView;
import com.velrofen.heos.phone.R;

public class HacksPage extends BaseSettingsPage {

	@Override
	public HacksView getView() {
		HacksView v = (HacksView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.dev_android_hacks);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_hacks;
	}

}
