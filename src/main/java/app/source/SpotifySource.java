/*
 * Wraps the Spotify content service as a music source that hands playback off to the separate
 * Spotify app instead of browsing inside this app. The static helpers decide next/previous
 * availability from the current player. openSpotify builds an intent that launches the installed
 * app, opens a given Spotify URL in it, or sends the user to an app store listing, and openIntent
 * reports the screen and dispatches that intent. createView routes through a helper warning view
 * or straight to openSpotify and returns null, so no in-app page is shown; the other overrides
 * supply fixed ids, drawables, keys and pages.
 */
package app.source;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.settings.ConfigureServicePage;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ScreenName;
import app.util.TextFormat;
import spotify.SpotifyWarningView;
import ui.settings.spotify.SpotifyDefaultPage;

public class SpotifySource extends ServiceWrapper
{

    /**
     * With a player selected, next is allowed only if its MediaPlayer exists and reports next
     * support; with no current player the answer falls back to whether any media was passed, and
     * the media itself is not inspected.
     */
    public static boolean canGoNext(Media media)
    {
        PlayerController pl = PlayerManager.getCurrentPlayer();
        if (pl != null) {
            MediaPlayer player = pl.getPlayer();
            return player != null && player.isNextSupported();
        }
        return media != null;
    }

    /**
     * Mirrors canGoNext for the previous-track control, using isPrevSupported on the current
     * player's MediaPlayer.
     */
    public static boolean canGoPrevious(Media media)
    {
        PlayerController pl = PlayerManager.getCurrentPlayer();
        if (pl != null) {
            MediaPlayer player = pl.getPlayer();
            return player != null && player.isPrevSupported();
        }
        return media != null;
    }

    public static boolean isSpotifyMedia(Media media)
    {
        return MediaSource.getSource(media) == MediaSource.SPOTIFY;
    }

    @Override
    public int getLegacyId()
    {
        return -40000;
    }

    public SpotifySource(ContentService service)
    {
        super(service);
    }

    /**
     * Accepts any media, including null, without examining the argument.
     */
    public static boolean canPlay(Media media)
    {
        return true;
    }

    @Override
    public boolean canRemove(MediaEntry media, MediaEntry parent)
    {
        // Only show entries can be removed; a null entry returns false before isShow is called.
        return media != null && media.isShow();
    }

    @Override
    public boolean canMove(MediaEntry media, MediaEntry parent)
    {
        // Moving depends solely on the preference flag, whatever entries are involved.
        return AppPreferences.getHeos30Enabled();
    }

    @Override
    public int getSourceLogo()
    {
        return R.drawable.musicsource_logo_spotify;
    }

    @Override
    public int getSettingsLogo()
    {
        return R.drawable.settings_logo_spotify;
    }

    @Override
    public int getNavbarLogo()
    {
        return R.drawable.navbar_logo_spotify;
    }

    /**
     * Chooses one of three paths: no launch intent for the Spotify package means it is not
     * installed, so a store page opens; a non-empty URL opens that URL with this app named as
     * referrer; otherwise the plain launch intent starts Spotify.
     */
    public static void openSpotify(String spotifyUrl)
    {
        Context c = ContextRegistry.getApplicationContext();
        String packageName = c.getPackageName();
        String referral = String.format("adjust_campaign=%s&adjust_tracker=%s&utm_source=adjust_preinstall",
                packageName, "ADJUST_TRACKER_TOKEN");
        Intent intent = c.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
        if (intent == null)
        {
            // Spotify is not installed: send the user to the app store
            Uri uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", "com.spotify.music").appendQueryParameter("referrer",referral).build();
            if (AppInfo.isKindleFire()) {
                String url = String.format("amzn://apps/android?p=%s", "com.spotify.music");
                openIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                openIntent(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (!TextFormat.isEmpty(spotifyUrl))
        {
            // A fresh ACTION_VIEW intent replaces the launch intent so the Spotify URL itself is
            // viewed, with EXTRA_REFERRER set to an android-app URI for this package.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(spotifyUrl));
            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://"+packageName));
            openIntent(intent);
        } else {

            openIntent(intent);
        }
    }

    public static void openIntent(Intent intent)
    {
        // Null intents are ignored, so nothing is reported, titled or dispatched when there is
        // nothing to launch.
        if (intent != null) {
            AnalyticsReporter.sendScreenName(ScreenName.screenSpotify);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSpotify.getValue());
            // NEW_TASK makes the external app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ViewHandlerProvider.dispatchIntent(intent);
        }
    }

    @Override
    public BaseItem createView(boolean isMetadata)
    {
        // Metadata views still come from the base wrapper; only the normal view request is
        // diverted to the external app.
        if (isMetadata) {
            return super.createView(isMetadata);
        }
        // Spotify runs in its own app, so no in-app view is returned here
        Context c = ContextRegistry.getApplicationContext();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
        // While the helper preference is on, a warning view is pushed first instead of leaving the
        // app; otherwise Spotify opens with an empty URL, which takes the launch or store path in
        // openSpotify.
        if (AppPreferences.getShowSpotifyHelper())
        {
            ViewHandlerProvider.pushView(new SpotifyWarningView());
        } else
        {
            SpotifySource.openSpotify("");
        }
        return null;
    }

    @Override
    public BaseItem createBrowseView() {
        return null;
    }

    @Override
    public ServiceType getServiceType()
    {
        return ServiceType.SPOTIFY;
    }

    @Override
    public int getItemCount()
    {
        // Returns the high-contrast Spotify logo drawable id.
        return R.drawable.musicsource_logo_high_contrast_spotify;
    }

    @Override
    public int getPosition()
    {
        // Returns the Spotify source colour resource id.
        return R.color.non_heos_source_spotify;
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }

    @Override
    public MediaSource getServiceKey()
    {
        return MediaSource.SPOTIFY;
    }

    @Override
    public BaseItem createDefaultView(boolean configured) {
        // The configured flag is passed unchanged to the Spotify default page.
        return new SpotifyDefaultPage(configured);
    }

}
