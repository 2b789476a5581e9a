/*
 * Settings screen for one wizard step: it takes its title from a string resource and builds its
 * view from a fixed layout.
 */
package app.wizard;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.IdentifyHSView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class SelectHsModelPage extends SettingsScreen {

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.add_device);
    }

    @Override
    public IdentifyHSView getView() {
        // The layout's root must be an IdentifyHSView or this cast fails. It is inflated with no
        // parent, and initViews then gets the same layout id.
        IdentifyHSView identifyHSView = (IdentifyHSView)createInflater().inflate(getLayoutId(), null);
        identifyHSView.initViews(getLayoutId());
        return identifyHSView;
    }

    public int getLayoutId() {
        return R.layout.wizard_view_selectmodel_hs;
    }

    @Override
    public int getWizardStepBit() { return 2097152; }

}
