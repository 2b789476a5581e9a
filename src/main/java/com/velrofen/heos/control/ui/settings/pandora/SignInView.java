/*
 * Pandora's sign-in form, built on the shared sign-in view. It uses email as the login, shows a
 * forgot-password link, and opens Pandora's password recovery page from it.
 */
package com.velrofen.heos.control.ui.settings.pandora;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.browse2.BaseItem;
import app.pandora.setup.PasswordRecoveryPage;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

/**
 * Pandora sign-in by email; "forgot password" opens Pandora's password recovery.
 */
public class SignInView extends BaseSignInServiceView
{
	public SignInView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * A new recovery page is created on each call, so no state is carried over from an earlier
	 * visit.
	 */
	@Override
	public BaseItem createNextNavigation()
	{
		return new PasswordRecoveryPage();
	}

	/**
	 * The email field gets its hint and input-method options here.
	 */
	@Override
	public void setEmailField(EditText emailField)
	{
		emailField.setHint(R.string.email);
		emailField.setImeOptions(37);
	}

	/**
	 * True makes the base view show the forgot-password link, which leads to createNextNavigation.
	 */
	@Override
	protected boolean shouldShowForgotPassword()
	{
		return true;
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_pandora;
	}

	@Override
	public boolean isEmailLogin()
	{
		return true;
	}
}
