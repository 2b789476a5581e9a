/*
 * Settings screen for the cast user agreement. It inflates its layout into a
 * DraleRixUserAgreementView and initializes that view with the same layout id. It is titled with
 * the google_cast string and reports wizard step bit 512.
 */
package app.cast;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.wizard.googlecastaccept.DraleRixUserAgreementView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class DraleRixAgreementPage
	extends SettingsScreen {

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.google_cast);
	}

	@Override
	public BaseDataView getView() {
		// The cast requires the layout's root to be a DraleRixUserAgreementView; any other root
		// throws ClassCastException.
		DraleRixUserAgreementView view = (DraleRixUserAgreementView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.wizard_acceptcast_view_dralerix_useragreement;
	}

	@Override
	public int getWizardStepBit() {
		return 512;
	}
}
