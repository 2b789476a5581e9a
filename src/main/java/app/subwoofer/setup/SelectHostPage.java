/*
 * Shows the host-selection screen of the subwoofer setup flow. It inflates one layout and passes
 * that same id to initViews, and takes its title from a string resource.
 */
package app.subwoofer.setup;

import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.wizard.sub.SelectHostView;
import com.velrofen.heos.phone.R;

public class SelectHostPage extends BaseSettingsPage {

	@Override
	public SelectHostView getView() {
		SelectHostView view = (SelectHostView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(com.velrofen.heos.phone.R.string.subwoofer_add);
	}

	@Override
	public int getLayoutId() {
		return com.velrofen.heos.phone.R.layout.wizard_view_sub_select_host;
	}

	@Override
	public int getWizardStepBit() {
		// Same value as SubwooferSetupFlow.getWizardOwnerId and the step bit of the flow's other
		// pages.
		return 262144;
	}

}
