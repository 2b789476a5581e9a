/*
 * Rhapsody's password recovery screen; the shared base view does the work, and this class only
 * supplies the Rhapsody logo.
 */
package com.velrofen.heos.control.ui.settings.rhapsody;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BasePasswordRecoveryServiceView;
import com.velrofen.heos.phone.R;

public class PasswordRecoveryView extends BasePasswordRecoveryServiceView
{
	public PasswordRecoveryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public int getLogoResId()
	{
		return R.drawable.settings_logo_rhapsody;
	}
}
