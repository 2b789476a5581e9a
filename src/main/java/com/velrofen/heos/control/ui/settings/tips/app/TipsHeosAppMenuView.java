/*
 * HEOS app tips menu: a list view with a back button, plus its HeosAppMenu data page whose items
 * each open one web tips page. Seven URL templates are built once, when the class loads. An item's
 * action passes its template and the HEOS app title to a new PageLauncher. The page constructor
 * checks features.Features.isTipEnabled for each item to decide whether it appears, and cancel
 * detaches the item actions.
 */
package com.velrofen.heos.control.ui.settings.tips.app;

import android.content.Context;
import android.util.AttributeSet;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;

import app.browse2.BrowseItem;
import app.ui.item.DynamicIconItem;
import app.tips.PageLauncher;
import app.settings.BaseSettingsPage;
import app.analytics.Analytics;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TipsHeosAppMenuView extends BaseDataListView
{
    /**
     * Each template keeps two %s slots: the first comes before the page file name and the second
     * is the theme query value.
     */
    public static final String airplayUrl;
    public static final String amazonUrl;
    public static final String spotifyUrl;
    public static final String musicSourcesUrl;
    public static final String multiRoomUrl;
    public static final String appThemeUrl;
    public static final String troubleshootingUrl;

    // Each URL keeps two %s placeholders for a later format call.
    static
    {
        // Format turns each %%s into a literal %s and puts the host path and file name into the
        // plain %s slots. The result has the shape: scheme, host path, slash, %s, slash, file
        // name, then ?theme=%s. Locale.US fixes the locale instead of using the device default.
        airplayUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_playing_music_via_airplay2.html");
        amazonUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_playing_music_from_amazon_music_app.html");
        spotifyUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_playing_music_from_spotify.html");
        musicSourcesUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_about_heos_music_sources.html");
        multiRoomUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_playing_music_in_multiple_rooms.html");
        appThemeUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_app_appearance_android.html");
        troubleshootingUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                "content.example/app/whats_new_and_tips", "tips_heos_troubleshooting.html");
    }

    public TipsHeosAppMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId)
    {
        // Called from HeosAppMenu.getView after inflation, so the back button is added on top of
        // the base list set-up.
        super.initViews(layoutId);
        addBackButton();
    }

    @Override
    public HeosAppMenu getSource()
    {
        // Casts the base source to HeosAppMenu, so binding another page type throws
        // ClassCastException when this is called.
        return (HeosAppMenu) super.getSource();
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        // Logs the HEOS app tips screen under the HEOS_TIPS event on every bind.
        Analytics.logScreen(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenHeosApp));
    }

    /**
     * Field initialisers run before the constructor, so all seven items exist when the constructor
     * filters them. Their lambdas call only static methods, so unlike an anonymous class they hold
     * no reference to this page.
     */
    public static class HeosAppMenu extends BaseSettingsPage
    {
        private DynamicIconItem airplayItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_play_music_airplay), 0).setArrowVisible(true).setAction(() ->
        {
            openAirplayTips();
        });
        private DynamicIconItem amazonItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_play_music_amazon), 0).setArrowVisible(true).setAction(() ->
        {
            openAmazonTips();
        });
        private DynamicIconItem spotifyItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_play_music_spotify), 0).setArrowVisible(true).setAction(() ->
        {
            openSpotifyTips();
        });
        private DynamicIconItem musicSourcesItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_music_sources), 0).setArrowVisible(true).setAction(() ->
        {
            openMusicSourcesTips();
        });
        private DynamicIconItem multiRoomItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_play_multiroom), 0).setArrowVisible(true).setAction(() ->
        {
            openMultiRoomTips();
        });
        private DynamicIconItem appThemeItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_app_theme), 0).setArrowVisible(true).setAction(() ->
        {
            openAppThemeTips();
        });
        private DynamicIconItem troubleshootingItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_app_menu_troubleshooting), 0).setArrowVisible(true).setAction(() ->
        {
            openTroubleshootingTips();
        });

        /**
         * Items are added in this order: AirPlay, Spotify, Amazon, music sources, multi-room,
         * appearance, troubleshooting. This differs from the field order, where Amazon comes
         * before Spotify. A key that isTipEnabled does not enable leaves its item out, and if no
         * key is enabled the page has no items.
         */
        public HeosAppMenu()
        {
            if (isFeatureEnabled("appPlayMusicViaAirplay"))
            {
                addItem(airplayItem);
            }
            if (isFeatureEnabled("appPlayMusicViaSpotify"))
            {
                addItem(spotifyItem);
            }
            if (isFeatureEnabled("appPlayMusicViaAmazon"))
            {
                addItem(amazonItem);
            }
            if (isFeatureEnabled("appAboutHeosMusicSources"))
            {
                addItem(musicSourcesItem);
            }
            if (isFeatureEnabled("appPlayingMultiRoomMusic"))
            {
                addItem(multiRoomItem);
            }
            if (isFeatureEnabled("appAppearance"))
            {
                addItem(appThemeItem);
            }
            if (isFeatureEnabled("appTroubleshooting"))
            {
                addItem(troubleshootingItem);
            }
        }

        /**
         * The single place where the feature key strings reach features.Features.isTipEnabled.
         */
        private boolean isFeatureEnabled(String featureName)
        {
            return features.Features.isTipEnabled(featureName);
        }

        /**
         * Each open method builds a new PageLauncher with the same HEOS app title and its own URL
         * template, with both %s slots still unfilled. The launcher is not stored, so anything it
         * does has to start from its constructor.
         */
        private static void openAirplayTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), airplayUrl);
        }

        private static void openAmazonTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), amazonUrl);
        }

        private static void openSpotifyTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), spotifyUrl);
        }

        private static void openMusicSourcesTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), musicSourcesUrl);
        }

        private static void openMultiRoomTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), multiRoomUrl);
        }

        private static void openAppThemeTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), appThemeUrl);
        }

        private static void openTroubleshootingTips()
        {
            new PageLauncher(ResourceHelper.getString(R.string.tips_menu_heos_app), troubleshootingUrl);
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.tips_menu_heos_app);
        }

        @Override
        public TipsHeosAppMenuView getView()
        {
            // Inflates with no parent and runs initViews, so the back button is in place before
            // the view is returned.
            TipsHeosAppMenuView v = (TipsHeosAppMenuView) createInflater().inflate(getLayoutId(), null);
            v.initViews(getLayoutId());
            return v;
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.settings_view_tips_heos_app_menu;
        }

        @Override
        public void cancel()
        {
            // The base cancel runs first. Then each item loses its action and its field is set to
            // null, and the null checks let cancel run again without error.
            super.cancel();

            if (airplayItem != null)
            {
                airplayItem.setAction(null);
                airplayItem = null;
            }

            if (amazonItem != null)
            {
                amazonItem.setAction(null);
                amazonItem = null;
            }

            if (spotifyItem != null)
            {
                spotifyItem.setAction(null);
                spotifyItem = null;
            }

            if (musicSourcesItem != null)
            {
                musicSourcesItem.setAction(null);
                musicSourcesItem = null;
            }

            if (multiRoomItem != null)
            {
                multiRoomItem.setAction(null);
                multiRoomItem = null;
            }

            if (appThemeItem != null)
            {
                appThemeItem.setAction(null);
                appThemeItem = null;
            }

            if (troubleshootingItem != null)
            {
                troubleshootingItem.setAction(null);
                troubleshootingItem = null;
            }
        }
    }
}
