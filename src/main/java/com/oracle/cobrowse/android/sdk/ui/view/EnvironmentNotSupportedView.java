/*
 * Shows one centered TextView telling the user the environment is not supported, styled from panel
 * messages. init creates it once. addParams checks that init has run before setting text, size and
 * color. The other methods act on the TextView directly.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.io.IOException;

public class EnvironmentNotSupportedView implements UIView {

	private final QuararaPanel panel;
	private TextView tvInfo = null;

	public EnvironmentNotSupportedView(QuararaPanel panel)
	{
		this.panel = panel;
	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#addParams(android.util.DisplayMetrics)
	 */
	@Override
	public void addParams(DisplayMetrics displayMetrics) throws IOException
	{
		
    	if(tvInfo == null)
    	{
    		throw new IllegalStateException("Init not called!");
    	}
    	
		tvInfo.setText(panel.getMessage("V4LLPanel_notSupported_text"));
		tvInfo.setTextSize(panel.getFloatValue("V4LLPanel_notSupportedEnvText_notSupported_font_size"));
		tvInfo.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_notSupportedEnvText_notSupported_color")));
		
	}

	


	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#getView()
	 */
	@Override
	public View getView() throws IllegalStateException
	{
		// Returns null before init instead of throwing.
		return this.tvInfo;
	}

	public void init() throws IllegalStateException
	{
		if(this.tvInfo != null)
		{
			throw new IllegalStateException("Don't call init() twice!");
		}
    	
    	final Activity activity = (Activity)this.panel.getContext();
    	this.tvInfo = new TextView(activity);
    	this.tvInfo.setGravity(Gravity.CENTER);
		
	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#isShown()
	 */
	@Override
	public boolean isShown()
	{
		// Checks only this view's own visibility, so it reports true whenever the view is VISIBLE,
		// even if a parent is hidden.
		return this.tvInfo.getVisibility() == View.VISIBLE;
	}

	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#setVisibility(int)
	 */
	@Override
	public void setVisibility(int state)
	{
		// Requires init, since tvInfo is null before it.
		this.tvInfo.setVisibility(state);
		
	}

}
