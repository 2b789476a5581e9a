/*
 * Settings page for the HEOS 3.0 view. getView inflates its layout, casts the root to
 * HEOSAPP3_0SettingView and initializes it with the layout id. It returns the view typed only as
 * BaseDataView, so callers that need the specific type must cast again.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.HEOSAPP3_0SettingView;
import com.velrofen.heos.phone.R;

public class HeosAppThreeZeroSettingPage extends BaseSettingsPage {

    @Override
    public BaseDataView getView() {
        HEOSAPP3_0SettingView view = (HEOSAPP3_0SettingView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.dev_android_heos_3_0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_heos_3_0;
    }
}
