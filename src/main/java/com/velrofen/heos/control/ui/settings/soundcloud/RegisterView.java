/*
 * Registration view for the SoundCloud settings flow that only forwards its context and attributes
 * to OAuthRegisterView.
 */
package com.velrofen.heos.control.ui.settings.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.OAuthRegisterView;

public class RegisterView extends OAuthRegisterView
{
    public RegisterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
