/*
 * Shows the cableless setup's failure page. Its descriptor turns Next into Try again, which
 * cancels the wizard and starts it over; subclasses supply the message.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

/**
 * Cableless setup failed with the controller's message; Try again restarts the setup.
 */
public class ErrorView extends CablelessStepView
{
    public ErrorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ErrorView(Context context)
    {
        super(context);
    }

    /**
     * Left abstract so that each failure can give its own message through getMessage.
     */
    public static abstract class ErrorViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getNextLabel()
        {
            return ResourceHelper.getString(R.string.try_again);
        }

        @Override
        public void onNext(String password)
        {
            // The password is ignored; the whole setup is cancelled and started again from the
            // beginning.
            getWizard().cancelAndRestart();
        }

        @Override
        protected CablelessStepView createView(Context context)
        {
            return new ErrorView(context);
        }
    }
}
