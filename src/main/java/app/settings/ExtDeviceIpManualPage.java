/*
 * Settings screen for manual IP entry for one numbered slot, carrying the slot and an enabled flag
 * set at construction for the view to read. getView inflates the IP manual layout and hands the
 * view that layout id; the title is the IP control string.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtDeviceIpManualView;
import com.velrofen.heos.phone.R;

public class ExtDeviceIpManualPage extends SettingsScreen {
    private int slot;
    private boolean enabled;

    public ExtDeviceIpManualPage(int slot, boolean enabled) {
        this.slot = slot;
        this.enabled = enabled;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.ip_control);
    }

    public int getSlot() {
        return slot;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ExtDeviceIpManualView getView() {
        ExtDeviceIpManualView v = (ExtDeviceIpManualView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    public int getLayoutId() {
        return R.layout.settings_view_ip_manual;
    }
}
