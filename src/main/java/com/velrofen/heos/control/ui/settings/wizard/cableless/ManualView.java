package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

/**
 * Cableless setup: the user joins the device network in the Wi-Fi settings; the wizard goes on when the phone is on it.
 */
public class ManualView extends CablelessStepView
{
    public ManualView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ManualView(Context context)
    {
        super(context);
    }

    public static class ManualViewDescriptor extends CablelessStepView.Step
    {
        @Override
        public String getMessage()
        {
            return ResourceHelper.getString(R.string.cableless_manual_message);
        }

        @Override
        public String getNextLabel()
        {
            return null;
        }

        @Override
        protected CablelessStepView createView(Context context)
        {
            return new ManualView(context);
        }
    }
}
