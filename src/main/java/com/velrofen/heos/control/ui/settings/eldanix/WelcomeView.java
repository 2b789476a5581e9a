/*
 * Fills the shared welcome screen with this service's logo, its sign-in text and its new-user
 * text. It routes the two buttons to navigation: new-user pushes a register navigation and sign-in
 * pushes a sign-in navigation. Each navigation is built from the service that getSource() returns
 * at click time and is pushed through ViewHandlerProvider.
 */
package com.velrofen.heos.control.ui.settings.eldanix;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import eldanix.EldaNixRegisterNavigation;
import eldanix.EldaNixSignInNavigation;
import app.eldanix.EldaNixSource;

public class WelcomeView extends BaseWelcomeServiceView
{
	public WelcomeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onNewUserClick()
	{
		// The cast assumes the bound source is always a EldaNixSource; any other source throws
		// ClassCastException.
		ViewHandlerProvider.pushView(new EldaNixRegisterNavigation(getSource().getService()));
	}

	@Override
	public void onSignInClick()
	{
		ViewHandlerProvider.pushView(new EldaNixSignInNavigation(getSource().getService()));
	}

	@Override
	public int getSignInTextId()
	{
		return R.string.i_have_mood_mix_account;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_mood;
	}

	@Override
	public int getNewUserTextId()
	{
		return R.string.create_mood_mix;
	}
}
