/*
 * Declares the Alexa wizard page that inflates its layout into a StartLWAView titled from the
 * amazon_alexa string. Subclasses supply the auth URL and handle start and skip. It reports no
 * position.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * Wizard page of the Alexa setup that shows the {@link StartLWAView}.
 */

public abstract class AvsStartLwaPage extends SettingsScreen
{
	@Override
	public int getWizardStepBit()
	{
		return 4194304;
	}

	/**
	 * @return access to the {@link StartLWAView}
	 */
	@Override
    public StartLWAView getView() {
        // Each call inflates a new parentless view and runs initViews with the same layout id
        // before returning it, so views are never reused.
        StartLWAView ret = (StartLWAView) createInflater().inflate(getLayoutId(), null);
        ret.initViews(getLayoutId());
        return ret;
    }
	
	public int getLayoutId()
	{
		return R.layout.wizard_view_avs_start_lwa;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.amazon_alexa);
	}

	public abstract String getAuthUrl();

	public abstract void onStartLwa();

	public abstract void onSkip();

    @Override
    public boolean hasPosition() {
        return false;
    }
}
