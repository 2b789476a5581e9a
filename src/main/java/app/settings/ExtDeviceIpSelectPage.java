/*
 * Settings page for choosing an IP control option, holding the selected position given at
 * construction for the view to read through getIpSelectPosition. getView inflates the IP select
 * layout, casts its root to ExtDeviceIpSelectView and initializes it with the layout id.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtDeviceIpSelectView;
import com.velrofen.heos.phone.R;

public class ExtDeviceIpSelectPage extends BaseSettingsPage {
    private int ipSelectPosition;

    public ExtDeviceIpSelectPage(int position) {
        this.ipSelectPosition = position;
    }

    public int getIpSelectPosition() {
        return ipSelectPosition;
    }

    @Override
    public ExtDeviceIpSelectView getView() {
        ExtDeviceIpSelectView v = (ExtDeviceIpSelectView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.ip_control);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_ip_select;
    }
}
