/*
 * Settings page for choosing an extender mode, holding the selected position given at construction
 * and exposed through getModePosition. getView inflates the extender mode layout, casts its root
 * to ExtenderModeView and initializes it with the same layout id.
 */
package app.settings;

import app.util.ResourceHelper;
import com.velrofen.heos.control.ui.settings.ExtenderModeView;
import com.velrofen.heos.phone.R;

public class ExtenderModePage extends BaseSettingsPage {
    private int modePosition;

    public ExtenderModePage(int position) {
        this.modePosition = position;
    }

    public int getModePosition() {
        return modePosition;
    }

    @Override
    public ExtenderModeView getView() {
        ExtenderModeView view = (ExtenderModeView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_extender_mode;
    }
}
