/*
 * Shows a message page in the welcome wizard with back and close buttons. The descriptor's
 * getMessage supplies the text, and the WelcomeController handles navigation: the back button and
 * the back key call goBack, while home calls cancelAccount.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.onesignal.R;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;

public class PrivacyInfoView extends BaseDataView
{
	private TextView messageView;
	private WelcomeController controller;

	// Constructors.
	public PrivacyInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// BaseDataView methods.
	@Override
	public boolean isBound()
	{
		controller.goBack();
		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		// messageView is set in initViews, so the descriptor's initViews call must come before
		// bind.
		messageView.setText(getSource().getMessage());
	}

	@Override
	public PrivacyInfoDescriptor getSource()
	{
		return (PrivacyInfoDescriptor)super.getSource();
	}

	@Override
	public void onCancel()
	{
		// Drops the controller reference taken in initViews before the base cancel runs.
		controller = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutResource)
	{
		super.initViews(layoutResource);
		messageView = (TextView)findViewById(R.id.message);

		controller = WizardManager.findOrCreate(WelcomeController.class);

		addBackButton();
		addCloseButton();
	}

	@Override
	protected void goBack()
	{
		controller.goBack();
	}

	@Override
	protected void navigateHome()
	{
		controller.cancelAccount();
	}

	public abstract static class PrivacyInfoDescriptor extends SettingsScreen
	{
		@Override
		public PrivacyInfoView getView()
		{
			PrivacyInfoView view = (PrivacyInfoView)createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			// The layout comes from the app's R by full name, because this file imports a
			// different R.
			return com.velrofen.heos.phone.R.layout.settings_view_show_privacy_info;
		}

		@Override
		public int getWizardStepBit()
		{
			return 32;
		}

		public abstract String getMessage();
	}
}
