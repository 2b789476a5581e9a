/*
 * Base for one step of an orientation wizard: it holds the step number and inflates the shared
 * wizard view, while subclasses supply the next and back listeners and the step's action.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;

public abstract class OrientationWizardSettings extends SettingsScreen
{
	public interface WizardActionListener
	{
		public void onComplete();
	}
	
	private int wizardStep;

	public OrientationWizardSettings(int wizardStep)
	{
		this.wizardStep = wizardStep;
	}

	public int getWizardStep()
	{
		return this.wizardStep;
	}

	public abstract WizardActionListener getNextAction();
	public abstract WizardActionListener getBackAction();
	public abstract void performAction();

	/**
	 * The layout root must be an OrientationWizardView or the cast fails.
	 */
	@Override public OrientationWizardView getView()
	{
		OrientationWizardView view = (OrientationWizardView) createInflater().inflate(getLayoutRes(), null);
		view.initViews(getLayoutRes());
		return view;
	}

	public int getLayoutRes()
	{
		return R.layout.settings_view_orientation_wizard;
	}
}
