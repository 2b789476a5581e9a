/*
 * Declares a settings screen that adds nothing to SimpleWebView and only hands the context and
 * attributes to it.
 */
package com.velrofen.heos.control.ui.settings.napster;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

public class RegisterView extends SimpleWebView
{
	public RegisterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
