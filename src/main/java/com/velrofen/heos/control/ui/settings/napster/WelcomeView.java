/*
 * Sets the Napster logo and button texts on the shared welcome screen and turns its two buttons
 * into navigation. Each button casts the bound source to NapsterWelcomeScreen, takes its service
 * and pushes a register or sign-in navigation through ViewHandlerProvider.
 */
package com.velrofen.heos.control.ui.settings.napster;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import napster.NapsterRegisterNavigation;
import napster.NapsterSignInNavigation;
import app.napster.NapsterWelcomeScreen;

public class WelcomeView extends BaseWelcomeServiceView
{
	public WelcomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onNewUserClick()
	{
		// The cast requires the bound source to be a NapsterWelcomeScreen; any other source type
		// throws ClassCastException on click.
		ViewHandlerProvider.pushView(new NapsterRegisterNavigation(((NapsterWelcomeScreen)getSource()).getService()));
	}

	@Override
	public void onSignInClick()
	{
		ViewHandlerProvider.pushView(new NapsterSignInNavigation(((NapsterWelcomeScreen)getSource()).getService()));
	}

	@Override
	public int getSignInTextId()
	{
		return R.string.i_have_napster_account;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_napster;
	}

	@Override
	public int getNewUserTextId()
	{
		return R.string.create_napster_account;
	}
}
