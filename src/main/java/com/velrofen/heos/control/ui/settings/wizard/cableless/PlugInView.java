/*
 * The first cableless page, which asks the user to plug the device in. Next moves the wizard on to
 * identifying the device.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

/**
 * Cableless setup, first page: plug the device in; Next identifies it.
 */
public class PlugInView extends CablelessStepView
{
    public PlugInView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PlugInView(Context context)
    {
        super(context);
    }

    public static class PlugInViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getMessage()
        {
            return ResourceHelper.getString(R.string.cableless_plug_in_message);
        }

        /**
         * The password argument is unused; the wizard shows the identify page next.
         */
        @Override
        public void onNext(String password)
        {
            getWizard().showIdentify();
        }

        /**
         * A fresh PlugInView is built for each call to getView.
         */
        @Override
        protected CablelessStepView createView(Context context)
        {
            return new PlugInView(context);
        }
    }
}
