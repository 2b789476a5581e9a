/*
 * Configures the shared sign-in screen for Napster email login. It sets the email hint and
 * keyboard action, hides forgot-password, supplies the logo and names a follow-up navigation item.
 */
package com.velrofen.heos.control.ui.settings.napster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

import napster.NapsterSignInItem;

public class SignInView extends BaseSignInServiceView
{
	public SignInView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public BaseItem createNextNavigation()
	{
		// A new NapsterSignInItem is built on each call, so two navigations never share one
		// instance.
		return new NapsterSignInItem();
	}

	@Override
	public void setEmailField(EditText emailField)
	{
		emailField.setHint(R.string.email);
		emailField.setImeOptions(37);
	}

	@Override
	protected boolean shouldShowForgotPassword()
	{
		return false;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_napster;
	}

	@Override
	public boolean isEmailLogin()
	{
		return true;
	}
}
