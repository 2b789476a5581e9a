package com.velrofen.heos.control.ui.settings.rdio;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

/**
 * Holds the web view of Rdio's sign-in and registration pages.
 */
public class RegisterView extends SimpleWebView
{
	public RegisterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
