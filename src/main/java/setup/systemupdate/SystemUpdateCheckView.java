/*
 * Wizard screen for checking for a system update: it supplies its title, its wizard step bit and a
 * view inflated from its layout.
 */
package setup.systemupdate;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.wizard.systemupdate.CheckUpdateView;
import com.velrofen.heos.phone.R;

public class SystemUpdateCheckView extends SettingsScreen
{
    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.check_for_update);
    }


    @Override
    public int getWizardStepBit()
    {
        // 8 is 1 << 3, a single set bit.
        return 8;
    }


    @Override
    public CheckUpdateView getView()
    {
        // The root of the layout must be a CheckUpdateView, or this cast throws
        // ClassCastException.
        CheckUpdateView updateView = (CheckUpdateView)createInflater().inflate(getLayoutId(), null);

        updateView.initViews(getLayoutId());

        return updateView;
    }


    public int getLayoutId()
    {
        return R.layout.wizard_view_systemupd_connecting;
    }
}
