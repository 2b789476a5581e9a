/*
 * Settings page for an external device trigger, built with a trigger position. getView inflates
 * the trigger layout, casts its root to ExtDeviceTriggerView and passes it the layout id; the
 * title comes from the trigger string resource.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtDeviceTriggerView;
import com.velrofen.heos.phone.R;

public class ExtDeviceTriggerPage extends BaseSettingsPage {
    private int triggerPosition;

    public ExtDeviceTriggerPage(int triggerPosition) {
        this.triggerPosition = triggerPosition;
    }

    @Override
    public ExtDeviceTriggerView getView() {
        ExtDeviceTriggerView v = (ExtDeviceTriggerView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.trigger);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_ext_device_trigger;
    }
}
