/*
 * Supplies the values that BaseSignInServiceView asks for: the email field's hint and IME options,
 * email login turned on, a visible forgot-password link with its text, and a logo.
 */
package com.velrofen.heos.control.ui.settings.jalsalin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

/**
 * Email sign-in screen for the jalsaLin service, whose forgot-password link opens an external
 * page.
 */
public class SignInView extends BaseSignInServiceView {
    public SignInView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setEmailField(EditText emailField) {
        emailField.setHint(R.string.email);
        emailField.setImeOptions(37);
    }

    @Override
    public boolean isEmailLogin() {
        return true;
    }

    @Override
    protected boolean shouldShowForgotPassword() {
        return true;
    }

    @Override
    public BaseItem createNextNavigation() {
        // Returns null, so no next navigation item is given.
        return null;
    }

    @Override
    protected void onForgotPasswordClicked() {
        // The URL is read from resources and opened in an outside app through an ACTION_VIEW
        // intent, rather than in a view pushed within this app.
        String sUrl = getResources().getString(R.string.iheart_optout_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(sUrl));
        ViewHandlerProvider.dispatchIntent(intent);
    }

    @Override
    public int getForgotPasswordTextResId() {
        return R.string.iheart_optout;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_jalsalin;
    }
}
