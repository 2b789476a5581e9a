/*
 * Receives the report-an-issue settings for one log id, swaps in the bundled default configuration
 * when the data is empty, then asks AboutBuilder for diagnostics and hands the chosen config and
 * itself to TicketCallback.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import app.help.FeedbackSettingsListener;

import com.velrofen.heos.phone.R;

import app.util.AboutBuilder;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

class SettingsCallback extends FeedbackSettingsListener
{
	/**
	 * Generated by the feedback service and reused as the report's identifier and in its file
	 * name.
	 */
	final String logId;
	final boolean originUnsupported;

	SettingsCallback(String logId, boolean originUnsupported)
	{
		this.logId = logId;
		this.originUnsupported = originUnsupported;
	}

	@Override
	public void onResult(String data)
	{
		String configJson = data;
		// fall back to the bundled configuration when none was delivered
		if (TextFormat.isEmpty(data))
		{
			configJson = ResourceHelper.readRawResource(R.raw.default_report_an_issue);
			AppLog.logInfo("Feedback", "Error: config string is not available - Retrieve Default Configuration");
		}

		AboutBuilder.generate(new TicketCallback(this, configJson));
	}
}
