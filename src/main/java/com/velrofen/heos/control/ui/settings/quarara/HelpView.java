/*
 * Builds the Help settings list each time the view is bound: system check, issue reporting, brand
 * websites, a share-screen entry shown only to users whose country is US, legal pages and a
 * controller reset. Reporting an issue runs as a chain: reportAnIssueWithSettings asks the
 * feedback service for settings, SettingsCallback picks the config, AboutBuilder gathers
 * diagnostics, and TicketCallback saves them with AboutFileWriter and opens the report page. The
 * share-screen entry starts disabled until fetchQuaraRaSettings reports it enabled; once the
 * HelpPage source records that, later binds skip the fetch. The reset entry asks for confirmation
 * before resetController clears login, preferences and storage.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.settings.BaseSettingsListView;
import com.velrofen.heos.control.ui.settings.CheckMySystemPage;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;
import com.velrofen.heos.phone.R;
import com.oracle.quarara.android.sdk.QuararaManager;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import quarara.QuaraRaLegalPage;
import app.help.FeedbackSettingsListener;
import app.help.HelpPage;

import app.settings.LegalPage;

import app.albumart2.AlbumArtCache;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ReportIssueItem;
import app.ui.item.SettingItem;
import app.user.UserManager;

import analytics.DiscoverySessionReport;
import analytics.AnalyticsScreen;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppStorage;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpView extends BaseSettingsListView
{
	/**
	 * Kept as a field so the asynchronous result in fetchQuaraRaSettings can enable it after bind
	 * has returned; it is never assigned for non-US users.
	 */
	IconItem shareScreenItem;

	public HelpView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		addItem(new IconItem(ResourceHelper.getString(R.string.check_my_system), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				ViewHandlerProvider.pushView(new CheckMySystemPage().setPosition(getSourceId()));
			}
		}));
		addItem(new ReportIssueItem(ResourceHelper.getString(R.string.report_an_issue)).setAction(new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsHelpReportAnIssue);
                reportAnIssue();
            }
        }));

		// Held in a local because its background depends on the country check below: it gets the
		// separator background only when no share-screen item follows it.
		SettingItem websitesItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.brand_websites), "").setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				ViewHandlerProvider.pushView(SelectModelFlow.createBrandWebsiteStep());
			}
		});
		addItem(websitesItem);
		if (this.isUsCountry())
		{
			// An empty launcher URL means no quarara session is active; a running session blocks
			// starting another.
			String launcherUrl = QuararaManager.getInstance().getLauncherUrl();
			boolean running = !TextFormat.isEmpty(launcherUrl);
			AppLog.logDebug("quarara", String.format(running ? "Cobrowser is running, URL: %s" : "Cobrowser is not running.",
					launcherUrl));
			// Settings are fetched only while the page has not yet recorded quarara as enabled;
			// the item starts disabled and is enabled by the async result.
			if (!getSource().isQuararaEnabled())
			{
				fetchQuaraRaSettings();
			}

			shareScreenItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.help_share_screen), 0).setArrowVisible(true).setAction(
					new Runnable()
			{
				@Override
				public void run()
				{
					AnalyticsReporter.sendScreenName(ScreenName.screenSettingsHelpShareMyScreen);
					ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsHelpShareMyScreen.getValue());

					// running was captured when bind ran, so a session started or ended afterwards
					// is not seen until the list is bound again.
					if (running)
					{
						ErrorController.showError(new Notice(ResourceHelper.getString(R.string.help_share_screen),
								ResourceHelper.getString(R.string.help_share_screen_in_use)));
					}
					else
					{
						// The legal page gets the launcher URL value stored on the HelpPage, not
						// the launcherUrl read from QuararaManager above.
						BaseItem itemQuarara = new QuaraRaLegalPage(getSource().getLauncherUrlValue());
						itemQuarara.setPosition(getSource().getPosition());
						ViewHandlerProvider.pushView(itemQuarara);
					}
				}
			});
			// Reflects only what the page already recorded; while the fetch is pending this is
			// false and the result later turns it on.
			shareScreenItem.setEnabled(getSource().isQuararaEnabled());
			shareScreenItem.setBackgroundRes(R.drawable.item_cell_background_separator);
			addItem(shareScreenItem);
		}
		else
		{
			websitesItem.setBackgroundRes(R.drawable.item_cell_background_separator);
		}

		SettingItem legalItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.legal), "").setArrowVisible(true);
		legalItem.setAction(new Runnable()
		{
			@Override
			public void run()
			{
				ViewHandlerProvider.pushView(new LegalPage().setPosition(getSourceId()));
			}
		});
		addItem(legalItem);

		IconItem resetItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.reset_controller), 0).setArrowVisible(true);

		resetItem.setAction(new Runnable()
		{
			@Override
			public void run()
			{
				// Nothing is reset until the user picks the positive button; Cancel has no
				// listener and only closes the notice.
				ErrorController.showError(new Notice(ResourceHelper.getString(R.string.reset_controller),
						ResourceHelper.getString(R.string.reset_controller_message))
						.addAction(new AlertButton(ResourceHelper.getString(R.string.reset), new AlertButton.ButtonListener()
						{
							@Override
							public void onSelected()
							{
								resetController();
							}
						}, AlertButton.ButtonType.POSITIVE))
						.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)));
			}
		});

		addItem(resetItem);

		onVarietyChanged();
	}

	@Override
	public HelpPage getSource()
	{
		return (HelpPage)super.getSource();
	}

	@Override
	public void onRecycled()
	{
		// bind appends items without clearing first, so emptying the list on recycle keeps a
		// rebind from duplicating every entry.
		clearItems();
		super.onRecycled();
	}

	Runnable resetPrefsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			AppPreferences.resetPreferences();
		}
	};

	/**
	 * Logs out, clears preferences and storage, then reinitialises the view handler; a failed
	 * logout aborts the reset and dismisses the progress indicator.
	 */
	private void resetController()
	{
		AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAdvancedResetController);

		// The work runs 1000 ms later on the main thread, after the progress indicator has been
		// raised.
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

		UiThread.postOnMainDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				User user = UserManager.getUser();
				if (user != null)
				{
					int rc = user.logout();
					// A failed logout returns before any preference or file is touched, so the
					// user stays logged in and the data stays in place.
					if (!ErrorController.isSuccess(rc))
					{
						ErrorController.showError(ErrorController.createError(rc));
						return;
					}
					// Token and user are cleared only after a successful logout; with no user at
					// all the logout step is skipped and the reset goes on.
					AppPreferences.setToken("");
					UserManager.setUser(null);
				}
				AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.RESET.ordinal());
				AppPreferences.setDiscoverySessionEnd(new Date().getTime());
				resetPrefsRunnable.run();
				// If preferences still hold entries after the first reset, another reset is queued
				// on the main thread to run after this task.
				if ((AppPreferences.getPreferences().getAll().size() > 0))
				{
					UiThread.postOnMain(resetPrefsRunnable);
				}
				// Logging stays off while storage is deleted and is switched back on only from the
				// callback passed to ViewHandlerProvider.initialize.
				DeviceController.setLogging(false);
				File f = AppStorage.getStorageDirectory();
				deleteRecursively(f);
				AlbumArtCache.reset();
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				ViewHandlerProvider.initialize(new Runnable()
				{
					@Override
					public void run()
					{
						DeviceController.setLogging(true);
					}
				});
			}
		}, 1000L);
	}

	/**
	 * Depth-first delete: children go before their directory because File.delete fails on a
	 * non-empty directory. A failed delete is only logged and the walk continues, so one stuck
	 * file does not stop the rest; a null file is ignored.
	 */
	private void deleteRecursively(File f)
	{
		if (f != null)
		{
			if (f.isDirectory())
			{
				for (File child : f.listFiles())
				{
					deleteRecursively(child);
				}
			}
			if (!f.delete())
			{
				AppLog.logInfo("Reset", String.format(Locale.US, "Could not delete: %s", f));
			}
		}
	}

	/**
	 * Open site for reporting a problem
	 */
	public static void reportAnIssue()
	{
		reportAnIssueWithSettings(false);
	}

	/**
	 * Open site for reporting a problem
	 */
	public static void reportAnIssueWithSettings(boolean originUnsupported)
	{
		FeedbackService feedbackService = DeviceController.getFeedbackService();
		if (feedbackService == null)
		{
			AppLog.logInfo("Feedback", "Error: Feedback service could not be found.");
			return;
		}

		// Reached only when the service exists; when it is missing the method logs and returns
		// with no progress and no error notice.
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

		String ticketNumber = feedbackService.generateLogId();
		int requestId = feedbackService.retrieveSettings(new SettingsCallback(ticketNumber, originUnsupported), "reportanissue");
		AppLog.logInfo("Feedback",
				String.format(Locale.US, "FeedbackService.retrieveSettings() = %d", Integer.valueOf(requestId)));

		if (!ErrorController.isSuccess(requestId))
		{
			ErrorController.showError(ErrorController.createError(requestId));
		}
	}

	/**
	 * A missing user counts as not US, which hides the share-screen item and leaves the websites
	 * item carrying the separator.
	 */
	private boolean isUsCountry()
	{
		User user = UserManager.getUser();
		return user != null && TextFormat.equalsIgnoreCaseNonEmpty(user.getMetadata(User.UserAttrs.USER_COUNTRY), "US");
	}

	/**
	 * Replaces file with content on whichever thread runs it, then posts callback to the main
	 * thread; TicketCallback runs it on a new thread with no callback.
	 */
	public static class AboutFileWriter implements Runnable
	{
		private final File file;
		private final String content;
		private final Runnable callback;

		public AboutFileWriter(File file, String content, Runnable callback)
		{
			this.file = file;
			this.content = content;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			try
			{
				// The old file is removed first so createNewFile starts empty; if createNewFile
				// still returns false nothing is written and nothing is logged.
				file.delete();
				if (file.createNewFile())
				{
					FileOutputStream stream = new FileOutputStream(file);
					OutputStreamWriter writer = new OutputStreamWriter(stream);
					try
					{
						writer.append(content);
						writer.close();
						stream.flush();
					}
					finally
					{
						stream.close();
					}
				}
			}
			catch (IOException e)
			{
				AppLog.logMessage("Feedback", "Error: About file write failed", e);
			}
			// Posted whether the write succeeded, was skipped or threw, so the callback signals
			// completion, not success.
			if (callback != null)
			{
				UiThread.postOnMain(callback);
			}
		}
	}

	private void fetchQuaraRaSettings()
	{
		FeedbackService feedbackService = DeviceController.getFeedbackService();
		if (null == feedbackService)
		{
			AppLog.logInfo("quarara", "Error: Feedback service could not be found.");
			return;
		}

		int reqID = feedbackService.retrieveSettings(new FeedbackSettingsListener()
		{
			@Override
			public void onResult(String data)
			{
				String url = "";
				boolean quarara = false;
				AppLog.logInfo("quarara", "Parse QuaraRaSettings:" + data);
				try
				{
					JSONObject configData = new JSONObject(data);
					// getBoolean throws when the key is missing, leaving quarara false; the URL
					// is optional and defaults to empty.
					quarara = configData.getBoolean("quararaEnabled");
					url = configData.optString("quararaServerURL");
				}
				catch (JSONException e)
				{
					AppLog.logMessage("quarara", "Parse CO_BROWSE_NAME failed", e);
				}
				// The result can arrive after this view was recycled, so the page and item are
				// updated only while the view is active; a late result is dropped.
				if (HelpView.this.isActive())
				{
					getSource().setQuararaEnabled(quarara);
					getSource().setQuararaUrl(url);

					// Only ever enables the item: a false value or failed parse stores false and
					// an empty URL on the page and leaves the item as it was.
					if (quarara)
					{
						shareScreenItem.setEnabled(true);
						onVarietyChanged();
					}
				}
			}
		}, "quarara");

		AppLog.logInfo("quarara", String.format(Locale.US, "FeedbackService.retrieveSettings() = %d", Integer.valueOf(reqID)));
		if (!ErrorController.isSuccess(reqID))
		{
			ErrorController.showError(ErrorController.createError(reqID));
		}
	}
}
