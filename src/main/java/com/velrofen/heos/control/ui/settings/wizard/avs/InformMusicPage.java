/*
 * Settings-wizard page that inflates the inform-music layout into an InformMusicView, initialises
 * it with the same layout id, and leaves next and onBack to subclasses.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

public abstract class InformMusicPage extends SettingsScreen
{
	public InformMusicPage()
	{
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.amazon_alexa);
	}

	@Override
	public InformMusicView getView()
	{
		// The inflated root must be an InformMusicView or the cast throws; getLayoutId supplies
		// both the inflated layout and the id passed to initViews.
		InformMusicView view = (InformMusicView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId()
	{
		return R.layout.wizard_view_avs_inform_music;
	}

	@Override
	public int getWizardStepBit()
	{
		return 0x400000;
	}

	public abstract void next();

	public abstract void onBack();

}
