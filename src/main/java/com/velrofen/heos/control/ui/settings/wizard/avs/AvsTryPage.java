/*
 * Declares the Alexa wizard page that inflates a TryThingsView and leaves the try-things action to
 * subclasses. It reports no position.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * Wizard page of the Alexa setup that shows the {@link TryThingsView}.
 */

public abstract class AvsTryPage extends SettingsScreen
{
	@Override
	public int getWizardStepBit()
	{
		return 4194304;
	}

	@Override
	public TryThingsView getView()
	{
        // Each call builds and initialises a new view from getLayoutId.
        TryThingsView ret = (TryThingsView) createInflater().inflate(getLayoutId(), null);
        ret.initViews(getLayoutId());
        return ret;
    }

	public int getLayoutId()
	{
		return R.layout.wizard_view_avs_try;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.amazon_alexa);
	}

	public abstract void onTryThings();

    @Override
    public boolean hasPosition() {
        return false;
    }
}
