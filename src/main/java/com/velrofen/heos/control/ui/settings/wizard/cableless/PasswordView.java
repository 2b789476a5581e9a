/*
 * Asks for the password of the home network the wizard selected. The message names that network,
 * the field is shown prefilled with the wizard's passphrase, and Next passes the entered text on
 * to secure configuring.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;

/**
 * Cableless setup: the password of the chosen home network; Next configures the device with it (an empty password is ignored).
 */
public class PasswordView extends CablelessStepView
{
    public PasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PasswordView(Context context)
    {
        super(context);
    }

    public static class PasswordViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getMessage()
        {
            // The resource is a format string that receives the SSID; the wizard must already have
            // a selected access point, or the lookup fails.
            return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.cableless_password_message),
                    getWizard().getSelectedAccessPoint().getSsid());
        }

        /**
         * True makes bind show the field and fill it from the wizard's passphrase.
         */
        @Override
        public boolean takesPassword()
        {
            return true;
        }

        @Override
        public void onNext(String password)
        {
            // The field text is passed on untrimmed; whatever checking there is happens inside the
            // wizard.
            getWizard().startSecureConfiguring(password);
        }

        @Override
        protected CablelessStepView createView(Context context)
        {
            return new PasswordView(context);
        }
    }
}
