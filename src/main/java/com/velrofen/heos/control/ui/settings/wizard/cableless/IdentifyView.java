/*
 * The cableless page shown once the device is ready. Next asks the wizard to connect the phone to
 * the device, and the page keeps the default Next and Cancel buttons.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

/**
 * Cableless setup: the device is ready; Next moves the phone to the device network.
 */
public class IdentifyView extends CablelessStepView
{
    public IdentifyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IdentifyView(Context context)
    {
        super(context);
    }

    public static class IdentifyViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getMessage()
        {
            return ResourceHelper.getString(R.string.cableless_identify_message);
        }

        /**
         * No password is taken here, so the argument is ignored and the wizard begins connecting.
         */
        @Override
        public void onNext(String password)
        {
            getWizard().startConnect();
        }

        /**
         * Each call builds a fresh IdentifyView, which inflates the shared step layout.
         */
        @Override
        protected CablelessStepView createView(Context context)
        {
            return new IdentifyView(context);
        }
    }
}
