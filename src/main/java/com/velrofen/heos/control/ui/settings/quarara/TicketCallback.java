/*
 * Turns gathered diagnostics into a report page: it builds the log file name and a plain-text
 * About text, saves that text under the storage logs folder on a separate thread, and pushes a
 * ReportAnIssueSettings page set up with the log id, config JSON and origin flag.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import app.browse2.ViewHandlerProvider;

import app.util.AboutBuilder;
import app.util.AppLog;
import app.util.AppStorage;
import app.util.TextFormat;

import java.io.File;
import java.util.Locale;

class TicketCallback implements AboutBuilder.ReportCallback
{
	final SettingsCallback settingsCallback;
	final String configJson;

	TicketCallback(SettingsCallback settingsCallback, String configJson)
	{
		this.settingsCallback = settingsCallback;
		this.configJson = configJson;
	}

	@Override
	public void onReportReady(String diagnostics)
	{
		// For a log id of 123 this gives TKT123_Android.txt.
		String logcatFileName = String.format(Locale.US, "TKT%s_Android.txt", settingsCallback.logId);

		// The breaks separate the ticket line from diagnostics; they become plain text before the
		// report is built.
		String aboutData = String.format(Locale.US, "Ticket: %s%s%s", settingsCallback.logId, "<br/><br/>", diagnostics);

		// Save the "About" file to storage.
		File storage = AppStorage.getStorageDirectory();
		if (storage != null)
		{
			String logsPath = String.format(Locale.US, "%s/logs", storage.getAbsolutePath());
			String aboutPath = String.format(Locale.US, "%s/About.txt", logsPath);
			File file = new File(aboutPath);
			aboutData = TextFormat.fromHtml(aboutData).toString();
			// The write is started but not awaited, so the report page is pushed while About.txt
			// may still be written; no callback is passed.
			new Thread(new HelpView.AboutFileWriter(file, aboutData, null)).start();
		}
		else
		{
			AppLog.logInfo("Feedback", "Error: No file storage found");
			// Without storage nothing is saved, but the text is still converted so the report
			// content has the same plain form either way.
			aboutData = TextFormat.fromHtml(aboutData).toString();
		}

		ReportAnIssueSettings.ReportConfig reportConfig = new ReportAnIssueSettings.ReportConfig();
		reportConfig.ticketNumber = settingsCallback.logId;
		reportConfig.configJson = this.configJson;
		// Holds the HTML-converted plain text.
		reportConfig.logContent = aboutData;
		reportConfig.fileName = logcatFileName;
		reportConfig.originUnsupported = settingsCallback.originUnsupported;

		ViewHandlerProvider.pushView(new ReportAnIssueSettings(reportConfig));
	}

	@Override
	public boolean isReportEnabled()
	{
		return true;
	}
}
