/*
 * The page shown while the device is being set up with the home network. It has no Next and no
 * Cancel, so the user can do nothing here until the wizard moves on.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

/**
 * Cableless setup: the device is being set up with the home network.
 */
public class SettingView extends CablelessStepView
{
    public SettingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SettingView(Context context)
    {
        super(context);
    }

    public static class SettingViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getMessage()
        {
            return ResourceHelper.getString(R.string.cableless_setting_message_1);
        }

        /**
         * Null makes bind hide the Next button.
         */
        @Override
        public String getNextLabel()
        {
            return null;
        }

        /**
         * False hides Cancel, so the setup cannot be stopped from this page while configuration
         * runs.
         */
        @Override
        public boolean isCancelable()
        {
            return false;
        }

        /**
         * A fresh SettingView is built each time, and its layout is inflated in the constructor.
         */
        @Override
        protected CablelessStepView createView(Context context)
        {
            return new SettingView(context);
        }
    }
}
