/*
 * Configures the shared sign-in screen for an email-based login. It sets the email field's hint
 * and keyboard action, hides the forgot-password option and supplies a logo. It returns null where
 * other sign-in screens may supply a navigation item for after sign-in.
 */
package com.velrofen.heos.control.ui.settings.eldanix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

public class SignInView extends BaseSignInServiceView
{
	public SignInView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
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
		return R.drawable.settings_logo_mood;
	}

	@Override
	public BaseItem createNextNavigation()
	{
		return null;
	}

	@Override
	public boolean isEmailLogin()
	{
		return true;
	}
}
