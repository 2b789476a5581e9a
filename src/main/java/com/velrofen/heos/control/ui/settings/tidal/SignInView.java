/*
 * Sets up the shared sign-in form for TIDAL. It uses email-based login and the TIDAL logo, with no
 * forgot-password link and no sign-up offer.
 */
package com.velrofen.heos.control.ui.settings.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;

/**
 * SignInView provides input fields so the user can login to their TIDAL account.
 */
public class SignInView extends BaseSignInServiceView {
    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLogoResId() {
        return R.drawable.musicsource_logo_tidal;
    }

    @Override
    protected boolean shouldShowForgotPassword() {
        return false;
    }

    @Override
    public void setEmailField(EditText v) {
        // Only the hint and the IME options are changed here, and the email hint agrees with
        // isEmailLogin returning true.
        v.setHint(R.string.email);
        v.setImeOptions(37);
    }

    @Override
    public BaseItem createNextNavigation() {
        return null;
    }

    public boolean isSignUpAvailable() {
        return false;
    }

    @Override
    public boolean isEmailLogin() {
        // Reports email-based login, which matches the email hint set on the field in
        // setEmailField.
        return true;
    }

}
