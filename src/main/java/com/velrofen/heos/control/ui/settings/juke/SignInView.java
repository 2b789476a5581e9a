/*
 * Configures the shared sign-in form for the juke service: email-based login, no forgot-password
 * link, the juke logo, and no follow-up page after signing in. BaseSignInServiceView supplies all
 * other behaviour and calls these overrides.
 */
package com.velrofen.heos.control.ui.settings.juke;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

public class SignInView extends BaseSignInServiceView
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public SignInView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected boolean shouldShowForgotPassword()
    {
        return false;
    }

    @Override
    public int getLogoResId()
    {
        return R.drawable.settings_logo_juke;
    }

    @Override
    public void setEmailField(EditText etEmail)
    {
        // Only the hint and IME options are changed; the field itself is supplied by the base
        // view.
        etEmail.setHint(R.string.email);
        etEmail.setImeOptions(37);
    }

    @Override
    public BaseItem createNextNavigation()
    {
        return null;
    }

    @Override
    public boolean isEmailLogin() { return true; }
}
