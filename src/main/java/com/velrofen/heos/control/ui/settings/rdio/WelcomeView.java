/*
 * Welcome screen in which both buttons start OAuth. When the OAuth address arrives in logOAuthUrl,
 * a register page is pushed to show it. Texts and logo come from resources.
 */
package com.velrofen.heos.control.ui.settings.rdio;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;
import com.velrelor.aios.aci.Metadata;
import app.browse2.ViewHandlerProvider;
import ui.rdio.RdioRegisterPage;

/**
 * Welcome of a service that signs in and registers through its own web page (OAuth).
 */
public class WelcomeView extends BaseWelcomeServiceView
{
	public WelcomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Takes the URL entry from the metadata and pushes a register page for it, passing this page's
	 * keep-alive along.
	 */
	@Override
	public void logOAuthUrl(Metadata m)
	{
		ViewHandlerProvider.pushView(new RdioRegisterPage(getSource().getKeepAlive(), m.getMetadata(Metadata.MetadataKey.MD_URL)));
	}

	/**
	 * A new user and a returning user both go through the same web flow.
	 */
	@Override
	public void onNewUserClick()
	{
		startOAuth();
	}

	@Override
	public void onSignInClick()
	{
		startOAuth();
	}

	@Override
	public int getSignInTextId()
	{
		return R.string.i_have_rdio_account;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_rdio;
	}

	@Override
	public int getNewUserTextId()
	{
		return R.string.create_rdio_account;
	}
}
