/*
 * Pandora's welcome screen offers two paths. New users are sent to a web page whose address comes
 * from a string resource; existing users are pushed on to the in-app sign-in page. Texts and logo
 * are resources that the base view shows.
 */
package com.velrofen.heos.control.ui.settings.pandora;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.pandora.setup.SignInPage;
import app.util.ResourceHelper;

/**
 * Pandora welcome: sign in here, or create an account on Pandora's site.
 */
public class WelcomeView extends BaseWelcomeServiceView
{
	public WelcomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onNewUserClick()
	{
		// The account-creation address is read from resources and opened as a plain view intent,
		// outside the app.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResourceHelper.getString(R.string.create_pandora_link)));
		// The intent runs as a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ViewHandlerProvider.dispatchIntent(intent);
	}

	@Override
	public void onSignInClick()
	{
		// The sign-in page gets this page's keep-alive, so both pages share it while the user
		// signs in.
		ViewHandlerProvider.pushView(new SignInPage(getSource().getKeepAlive()));
	}

	@Override
	public int getSignInTextId()
	{
		return R.string.i_have_pandora_account;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_pandora;
	}

	@Override
	public int getNewUserTextId()
	{
		return R.string.create_pandora_account;
	}
}
