/*
 * Settings page for choosing an external device type, holding the selected position for the view
 * to read through getTypePosition. getView inflates the type layout and initializes the view with
 * that layout id; the title is the IR control string.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtDeviceTypeView;
import com.velrofen.heos.phone.R;

public class ExtDeviceTypePage extends BaseSettingsPage {
    private int typePosition;

    public ExtDeviceTypePage(int position) {
        this.typePosition = position;
    }

    public int getTypePosition() {
        return typePosition;
    }

    @Override
    public ExtDeviceTypeView getView() {
        ExtDeviceTypeView view = (ExtDeviceTypeView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.ir_control);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_ext_device_type;
    }

}
