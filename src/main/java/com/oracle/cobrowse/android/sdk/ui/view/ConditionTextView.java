/*
 * Builds a centered, underlined text link that opens a web page when tapped. init must run once to
 * create the TextView before addParams, getView or the id and visibility methods. addParams then
 * styles the link from panel messages and registers this object as its click handler.
 */
package com.oracle.cobrowse.android.sdk.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView;
import com.oracle.cobrowse.android.sdk.ui.view.util.Utility;

import java.io.IOException;

public class ConditionTextView implements View.OnClickListener, UIView {

	private QuararaPanel panel = null;
	/**
	 * Stays null until init. Before that, every method that goes through getView throws
	 * IllegalArgumentException, and addParams uses the field directly.
	 */
	TextView textView = null;

	public ConditionTextView(QuararaPanel panel)
	{
		this.panel = panel;
	}


	/* (non-Javadoc)
	 * @see com.oracle.cobrowse.android.sdk.ui.view.interfaces.UIView#addParams(android.util.DisplayMetrics)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void addParams(DisplayMetrics displayMetrics) throws IOException
	{
		textView.setText(panel.getMessage("V4LLPanel_notconnected_termsAndConditions_text"));
		// ORs the underline flag into the current paint flags, so any flags already set are kept.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textView.setTextColor(Utility.getColor(panel.getMessage("V4LLPanel_TermsAndConditions_color")));
		textView.setTextSize(panel.getFloatValue("V4LLPanel_TermsAndConditions_font_size"));
		textView.setOnClickListener(this);

	}

	/** 
	 * @return the id of the internal view
	 */
	public int getId()
	{
		return getView().getId();
	}


	@Override
	public View getView() throws IllegalArgumentException {
		if (textView == null) {

			throw new IllegalArgumentException(
					"Internal view is null, please don't forget to call init() before getView()");

		}

		return this.textView;
	}


	public void init() throws IllegalStateException {
		if (this.textView != null) {

			throw new IllegalStateException("Don't call init() twice!");
		}

		// The panel's context is cast to Activity, so a context of any other kind throws
		// ClassCastException here.
		final Activity activity = (Activity) panel.getContext();

		this.textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);

	}

	@Override
	public boolean isShown()
	{
		return getView().isShown();
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{

		String url = panel.getMessage("V4LLPanel_FAQURL");

		// A missing message makes the click do nothing.
		if(url != null)
		{
			if(url.startsWith("/"))
			{
				url = panel.getMainServerPath() + url;
			}
			else
			{
				if (!url.startsWith("http://") && !url.startsWith("https://"))
				{
					url = "http://" + url;
				}
			}


			// Hands the parsed URI to whichever activity handles ACTION_VIEW for it.
			panel.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));

		}

	}

	/**
	 * @param id
	 */
	public void setId(int id)
	{
		getView().setId(id);
	}


	@Override
	public void setVisibility(int visibility)
	{
		getView().setVisibility(visibility);
	}


}
