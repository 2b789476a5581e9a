/*
 * Web page view for a WebLinkPage opened from the Cast accept wizard. For an external page it adds
 * a close button, and leaving by back or back press calls endAccept. For any other page the same
 * exits finish the wizard. The home action always calls endAccept.
 */
package com.velrofen.heos.control.ui.settings.wizard.googlecastaccept;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

import app.browse2.BrowseItem;
import app.cast.CastAcceptController;
import app.cast.WebLinkPage;
import app.setup.WizardManager;

public class WebLinkView extends SimpleWebView
{
	@SuppressWarnings("unused")
	private CastAcceptController controller;

	public WebLinkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public WebLinkPage getSource()
	{
		return (WebLinkPage)super.getSource();
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		// getSource casts to WebLinkPage, so the bound item must be one.
		if (getSource().isExternal())
		{
			addCloseButton();
		}
	}

	@Override
	public boolean isBound()
	{
		if (getSource().isExternal())
		{
			finishSetup();
		}
		else
		{
			finishWizard();
		}
		// Returns false after choosing the exit, matching the branch goBack takes.
		return false;
	}

	//-------------------------------------------------------------------------
	// Lifecycle
	//-------------------------------------------------------------------------

	@Override
	public void onCancel()
	{
		controller = null;
		super.onCancel();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void initViews(int viewType)
	{
		super.initViews(viewType);

		addBackButton();
		// Looked up once here; the exit helpers use it, so they must not run after onCancel clears
		// it.
		controller = WizardManager.findOrCreate(CastAcceptController.class);
	}

	@Override
	protected void goBack()
	{
		if (getSource().isExternal())
		{
			finishSetup();
		}
		else
		{
			finishWizard();
		}
	}

	@Override
	protected void navigateHome()
	{
		finishSetup();
	}

// Helpers
//---------------------------------------------------------------------
	private void finishWizard()
	{
		controller.finish();
	}

	private void finishSetup()
	{
		controller.endAccept();
	}

}
