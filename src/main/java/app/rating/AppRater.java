package app.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import java.util.Locale;

import app.user.UserManager;
import app.util.AboutBuilder;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.ResourceHelper;

import actionsheet.ActionSheet;

import actionsheet.MenuAction;

import app.status.ErrorController;

/**
 * Prompts the user to rate the app.
 */
public class AppRater
{
	/**
	 * Static state is shared by all instances; each constructor call re-reads the current context
	 * and resets the store format.
	 */
	private static Context appContext;

	private static String packageName;
	private static String storeUrlFormat;
	private static Intent rateIntent;
	private static boolean debugLogging;

	public AppRater()
	{
		initialize();
	}

	/**
	 * Each handler clears the dialog flag, reports its button to analytics, then saves its rating
	 * status; only writeReview can return early.
	 */
	private void emailFeedback()
	{
		if (debugLogging)
		{
			AppLog.logInfo("AppRater", "EMAIL THE ACME TEAM clicked in AppRater");
		}

		// This should only appear once so update indicator to false
		UserManager.setShowRateDialog(false);

		// Report the button tap
		AnalyticsReporter.sendButtonTap(ButtonId.buttonRateAppUserFeedback);

		// Send the e-mail
		AboutBuilder.emailReport("", AboutBuilder.ReportType.CUSTOMER);

		// Persist the user's rating choice
		int errorCode = UserManager.getUser().setRatingStatus(User.RatingStatus.RS_FEEDBACK,
				new UserRequestObserver()
				{
					@Override
					public void onSuccess(User user)
					{
						AppLog.logInfo("AppRater", "user_feedback.success()");
					}

					@Override
					public void onError(User user, int errorCode)
					{
						AppLog.logInfo("AppRater",
								String.format(Locale.US, "user_feedback.failure(%d)", errorCode));
					}
				});
		if (!ErrorController.isSuccess(errorCode))
		{
			AppLog.logInfo("AppRater", String.format(Locale.US, "user_feedback failed: %d", errorCode));
		}
	}

	private void remindMeLater()
	{
		if (debugLogging)
		{
			AppLog.logInfo("AppRater", "REMIND ME LATER clicked in AppRater");
		}

		// This should only appear once so update indicator to false
		UserManager.setShowRateDialog(false);

		// Report the button tap
		AnalyticsReporter.sendButtonTap(ButtonId.buttonRateAppUserRemind);

		// Persist the user's rating choice
		int errorCode = UserManager.getUser().setRatingStatus(User.RatingStatus.RS_REMIND_LATER,
				new UserRequestObserver()
				{
					@Override
					public void onSuccess(User user)
					{
						AppLog.logInfo("AppRater", "user_remind_later.success()");
					}

					@Override
					public void onError(User user, int errorCode)
					{
						AppLog.logInfo("AppRater", String.format(Locale.US,
								"user_remind_later.failure(%d)", errorCode));
					}
				});
		if (!ErrorController.isSuccess(errorCode))
		{
			AppLog.logInfo("AppRater", String.format(Locale.US, "user_remind_later failed: %d", errorCode));
		}
	}

	private void declineRating()
	{
		if (debugLogging)
		{
			AppLog.logInfo("AppRater", "NO THANKS clicked in AppRater");
		}

		// This should only appear once so update indicator to false
		UserManager.setShowRateDialog(false);

		// Report the button tap
		AnalyticsReporter.sendButtonTap(ButtonId.buttonRateAppUserDeclined);

		// Persist the user's rating choice
		int errorCode = UserManager.getUser().setRatingStatus(User.RatingStatus.RS_NO_THANKS,
				new UserRequestObserver()
				{
					@Override
					public void onSuccess(User user)
					{
						AppLog.logInfo("AppRater", "user_no_thanks.success()");
					}

					@Override
					public void onError(User user, int errorCode)
					{
						AppLog.logInfo("AppRater", String.format(Locale.US,
								"user_no_thanks.failure(%d)", errorCode));
					}
				});
		if (!ErrorController.isSuccess(errorCode))
		{
			AppLog.logInfo("AppRater", String.format(Locale.US, "user_no_thanks failed: %d", errorCode));
		}
	}

	private void writeReview(Context context)
	{
		if (debugLogging)
		{
			AppLog.logInfo("AppRater", "WRITE A REVIEW clicked in AppRater");
		}

		// Crank up the rater intent
		prepareRateIntent();

		// Verify the intent will resolve to at least one Activity
		if (appContext.getPackageManager().queryIntentActivities(rateIntent, 0).size() <= 0)
		{
			return;
		}

		// This should only appear once so update indicator to false
		UserManager.setShowRateDialog(false);

		// Report the button tap
		AnalyticsReporter.sendButtonTap(ButtonId.buttonRateAppUserRated);

		// The store is opened before the rating status is saved, so a failed save still leaves the
		// store open.
		context.startActivity(rateIntent);

		// Persist the user's rating choice
		int errorCode = UserManager.getUser().setRatingStatus(User.RatingStatus.RS_RATE,
				new UserRequestObserver()
				{
					@Override
					public void onSuccess(User user)
					{
						AppLog.logInfo("AppRater", "user_rate_app.success()");
					}

					@Override
					public void onError(User user, int errorCode)
					{
						AppLog.logInfo("AppRater",
								String.format(Locale.US, "user_rate_app.failure(%d)", errorCode));
					}
				});
		if (!ErrorController.isSuccess(errorCode))
		{
			AppLog.logInfo("AppRater", String.format(Locale.US, "user_rate_app failed: %d", errorCode));
		}
	}

	private static void prepareRateIntent()
	{
		// Use the Amazon store link on Kindle Fire devices.
		if (AppInfo.isKindleFire())
		{
			// Overwrites the shared format string; initialize() restores the market format, so
			// call it before switching devices or contexts.
			storeUrlFormat = "amzn://apps/android?p=%s";
		}
		rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(storeUrlFormat, packageName)));
	}

	/**
	 * Initializes static variables.
	 */
	public static void initialize()
	{
		appContext = ContextRegistry.getCurrentContext();
		// Uses the context's package name to form the store link.
		packageName = appContext.getPackageName();
		storeUrlFormat = "market://details?id=%s";
	}

	private void showRatingDialog(final Context context)
	{
		if (debugLogging)
		{
			AppLog.logInfo("AppRater", "Show AppRater ActionList Requested...");
		}

		// Not cancelable, so the user must choose one of the four actions to dismiss the sheet.
		ActionSheet al = new ActionSheet(ResourceHelper.getString(R.string.rate_app_title),
				ResourceHelper.getString(R.string.rate_app_message))
		{
			@Override
			public boolean isCancelable()
			{
				return false;
			}
		};

		al.addAction(new MenuAction(ResourceHelper.getString(R.string.rate_app_write_review))
		{
			@Override
			public void run()
			{
				writeReview(context);
			}
		});
		al.addAction(new MenuAction(ResourceHelper.getString(R.string.remind_me_later))
		{
			@Override
			public void run()
			{
				remindMeLater();
			}
		});
		al.addAction(new MenuAction(ResourceHelper.getString(R.string.rate_app_email_team))
		{
			@Override
			public void run()
			{
				emailFeedback();

			}
		});
		al.addAction(new MenuAction(ResourceHelper.getString(R.string.rate_app_no_thanks))
		{
			@Override
			public void run()
			{
				declineRating();
			}
		});

		ViewHandlerProvider.showDialog(al);

	}

	/**
	 * Show the dialog
	 */
	public void show()
	{
		// Uses the context captured at initialization, which may differ from the one active when
		// show() runs.
		showRatingDialog(appContext);
	}
}
