/*
 * Web page for the issue report that listens for upload results from its ReportAnIssueSettings
 * source, registering itself on bind and unregistering on recycle. On success or failure it raises
 * a CLOSE_DONE progress request, reports the outcome to analytics and loads the successURL or
 * failureURL from the config with parameters appended. The soft keyboard resizes the window
 * instead of panning it.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

import app.browse2.BrowseItem;

import app.theme.ThemeSettings;

import app.util.AnalyticsReporter;
import app.util.ProgressRequest;
import app.util.UiLabel;

public class ReportProblemWebView extends SimpleWebView implements ReportAnIssueSettings.UploadListener
{
	public ReportProblemWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);
		getSource().setListener(this);
	}

	@Override
	public void onUploadSuccess()
	{
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
		AnalyticsReporter.sendReportAnIssue(UiLabel.labelReportAnIssueSuccess.toString());
		String redirectUrl = getSource().getConfigValue("successURL");
		// The theme adds one bit to the base value: dark gives 0xd | 64 = 77, light gives 0xd | 32
		// = 45.
		long uiMode = 0xdL;
		uiMode |= ThemeSettings.isDarkTheme() ? 64L : 32L;
		redirectUrl = getSource().appendParams(redirectUrl, uiMode);
		getWebView().loadUrl(redirectUrl);
	}

	@Override
	public ReportAnIssueSettings getSource()
	{
		return (ReportAnIssueSettings)super.getSource();
	}

	@Override
	public void onUploadFailure()
	{
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
		AnalyticsReporter.sendReportAnIssue(UiLabel.labelReportAnIssueFailure.toString());
		String redirectUrl = getSource().getConfigValue("failureURL");
		long uiMode = 0xdL;
		uiMode |= ThemeSettings.isDarkTheme() ? 64L : 32L;
		redirectUrl = getSource().appendParams(redirectUrl, uiMode);
		getWebView().loadUrl(redirectUrl);
	}

	@Override
	public void onRecycled()
	{
		// Detaching the listener keeps a late upload result from driving a recycled view.
		getSource().setListener((ReportAnIssueSettings.UploadListener)null);
		super.onRecycled();
	}

	@Override
	protected int getSoftInputModeOverride()
	{
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
}
