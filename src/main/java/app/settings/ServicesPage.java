/*
 * Settings page listing music sources: getView inflates the services layout, casts its root to
 * ServicesView and initializes it with the same layout id; the title is the music sources string.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ServicesView;
import com.velrofen.heos.phone.R;

public class ServicesPage extends BaseSettingsPage {

	@Override
	public ServicesView getView() {
		ServicesView v = (ServicesView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.music_sources);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_services;
    }
}
