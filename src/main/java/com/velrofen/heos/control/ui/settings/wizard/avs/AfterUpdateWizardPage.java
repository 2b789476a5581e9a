/*
 * Settings-wizard page that inflates the after-update layout into an AfterUpdateView, initialises
 * that view with the same layout id, and leaves next and onBack to subclasses.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

public abstract class AfterUpdateWizardPage extends SettingsScreen
{
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.amazon_alexa);
	}

	@Override
	public AfterUpdateView getView()
	{
		// The inflated root must be an AfterUpdateView or the cast throws; getLayoutId feeds both
		// inflate and initViews, so an override changes both.
		AfterUpdateView view = (AfterUpdateView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId()
	{
		return R.layout.wizard_view_avs_after_update;
	}

	public AfterUpdateWizardPage()
	{
	}

	@Override
	public int getWizardStepBit()
	{
		return 0x400000;
	}

	public abstract void next();

	public abstract void onBack();
}
