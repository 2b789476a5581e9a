/*
 * Adapts a content service for a music service that is used through a separate app. When no
 * authentication is required, createView shows a helper page or launches the installed phone or
 * tablet app, and falls back to opening a download page; it returns no view. App package names and
 * download addresses come from the JSON config settings through getServiceSetting, with built-in
 * defaults. Queue editing is limited to opening a page for an entry on reorder.
 */
package app.source;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.media.pages.MoreUPnPPage;
import app.qqmusic.helper.QqMusicHelperPage;
import app.settings.ConfigureServicePage;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import setup.qqmusic.QqMusicWelcomeView;

import org.json.JSONException;
import org.json.JSONObject;

public class QqMusicSource extends ServiceWrapper
{
	/**
	 * Ignores null intents, which getLaunchIntentForPackage returns when a package is not
	 * installed, and adds FLAG_ACTIVITY_NEW_TASK before handing the intent to ViewHandlerProvider.
	 */
	private static void launchIntent(Intent intent)
	{
		if (intent != null)
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ViewHandlerProvider.dispatchIntent(intent);
		}
	}

	public QqMusicSource(ContentService contentService)
	{
		super(contentService);
	}

	@Override
	public MediaSource getServiceKey()
	{
		return MediaSource.QQMUSIC;
	}

	@Override
	public int getSourceLogo()
	{
		return R.drawable.musicsource_logo_qqmusic;
	}

	@Override
	public int getNavbarLogo()
	{
		return R.drawable.navbar_logo_qqmusic;
	}

	@Override
	public int getLegacyId()
	{
		return -180000;
	}

	@Override
	public int getSettingsLogo()
	{
		return R.drawable.settings_logo_qqmusic;
	}

	@Override
	public int getItemCount()
	{
		return R.drawable.musicsource_logo_high_contrast_qqmusic;
	}

	@Override
	public int getPosition()
	{
		return R.color.non_heos_source_qqmusic;
	}

	@Override
	public BaseItem createBrowseView()
	{
		AnalyticsReporter.sendScreenName(ScreenName.screenQQMusic);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenQQMusic.getValue());
		// Only reports the screen and sets the title; no browse view is built.
		return null;
	}

	@Override
	public BaseItem createDefaultView(boolean requireAuth)
	{
		return new QqMusicWelcomeView(requireAuth);
	}

	@Override
	public ServiceType getServiceType()
	{
		return ServiceType.QQMUSIC;
	}

	@Override
	public BaseItem createView(boolean requireAuth)
	{
		// When no auth is required, no view is returned: the helper page preference is checked
		// first, then the install checks decide what to launch.
		if (!requireAuth)
		{
			PackageManager packageManager = ContextRegistry.getApplicationContext().getPackageManager();
			Intent phoneAppIntent = packageManager.getLaunchIntentForPackage(getServiceSetting("ANDROID_PHONE_APP"));
			Intent tabletAppIntent = packageManager.getLaunchIntentForPackage(getServiceSetting("ANDROID_TABLET_APP"));
			boolean isLargeScreen = ResourceHelper.getResources().getBoolean(R.bool.is_large_screen_device);
			if (AppPreferences.getShowQqMusicHelper())
			{
				ViewHandlerProvider.pushView(new QqMusicHelperPage());
			}
			else if (phoneAppIntent == null && tabletAppIntent == null)
			{
				// neither app installed: open the download page
				if (isLargeScreen)
				{
					launchIntent(new Intent(Intent.ACTION_VIEW,
							Uri.parse(getServiceSetting("ANDROID_TABLET_DOWNLOAD"))));
				}
				else
				{
					launchIntent(new Intent(Intent.ACTION_VIEW,
							Uri.parse(getServiceSetting("ANDROID_PHONE_DOWNLOAD"))));
				}
			}
			else
			{
				// With an app present, large screens prefer the tablet app and all others use the
				// phone app; on a small screen with only the tablet app installed, neither branch
				// launches anything.
				if (isLargeScreen && tabletAppIntent != null)
				{
					launchIntent(tabletAppIntent);
				}
				else if (phoneAppIntent != null)
				{
					launchIntent(phoneAppIntent);
				}
			}
			return null;
		}
		else
		{
			return super.createView(requireAuth);
		}
	}

	public String getServiceSetting(String key)
	{
		String value = "";

		String settingsStr = getConfigSettings();

		// Any JSON failure, including a missing key, is logged and leaves the value empty, so the
		// defaults below apply.
		try
		{
			JSONObject settings = new JSONObject(settingsStr);
			value = settings.getString(key);
		}
		catch (JSONException ex)
		{
			AppLog.logMessage("qqmusic", "Parse SERVICE_SETTINGS failed", ex);
		}

		// Defaults exist only for the four known keys, matched case-insensitively; any other key
		// stays empty when it is unset.
		if (TextFormat.isEmpty(value))
		{
			if (TextFormat.equalsIgnoreCaseNonEmpty(key, "ANDROID_PHONE_APP"))
			{
				value = "com.tencent.qqmusic";
			}
			else if (TextFormat.equalsIgnoreCaseNonEmpty(key, "ANDROID_TABLET_APP"))
			{
				value = "com.tencent.qqmusicpad";
			}
			else if (TextFormat.equalsIgnoreCaseNonEmpty(key, "ANDROID_PHONE_DOWNLOAD") ||
					   TextFormat.equalsIgnoreCaseNonEmpty(key, "ANDROID_TABLET_DOWNLOAD"))
			{
				value = "https://y.qq.com/download/download.html";
			}
		}
		return value;
	}

	@Override
	public BaseItem createNowPlayingView()
	{
		return new ConfigureServicePage(this);
	}

	@Override
	public boolean canMove(MediaEntry from, MediaEntry to)
	{
		return true;
	}

	@Override
	public boolean canAdd(MediaEntry from, MediaEntry to)
	{
		return false;
	}

	@Override
	public boolean canEdit(MediaEntry from, MediaEntry to)
	{
		return false;
	}

	@Override
	public void onEntryReorder(MediaEntry from, MediaEntry to, ResultCallback callback)
	{
		// A null source entry does nothing; otherwise a MoreUPnPPage for it is pushed at its reset
		// position instead of reordering.
		if (from != null)
		{
			BaseItem fromEntryPage = new MoreUPnPPage(from);
			fromEntryPage.resetPosition();
			ViewHandlerProvider.pushView(fromEntryPage);
		}
	}

	@Override
	public boolean canInsertAt(MediaEntry from, MediaEntry to)
	{
		return false;
	}
}
