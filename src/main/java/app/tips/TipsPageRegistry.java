/*
 * Maps tips and what's new page file names to the title, analytics section and analytics screen
 * used for each page. The map is filled lazily on the first getPage call, with titles read from
 * string resources at that moment, and nothing here changes it afterwards. Keys are bare file
 * names as returned by HelpWebViewClient.extractPageName, so a page is found only when its served
 * file name matches a key exactly. HelpWebViewClient uses the section and screen to log a finished
 * page, and PageLauncher uses the title for the view it opens.
 */
package app.tips;

import com.velrofen.heos.phone.R;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;

import app.util.ResourceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TipsPageRegistry {

    /**
     * Holds the values for one page. Its fields are package-private, so HelpWebViewClient and
     * PageLauncher read them directly. Callers never see the defaults (empty title, null screen
     * and section) for entries built here, because createEntry sets all three fields on each one.
     */
    public static class PageEntry {
        /**
         * PageLauncher.openUrl shows this as the view title in place of the launcher's own title.
         */
        String title = "";
        /**
         * Wrapped in a ScreenReport when the page finishes loading.
         */
        AnalyticsScreen screen = null;
        /**
         * The section under which Analytics.logScreen files the page: every tip entry shares one
         * tips section, and every what's new entry shares the what's new section.
         */
        AnalyticsEvent section = null;
    }

    /**
     * Static and written only by loadPages. An empty map means the entries are not loaded yet, and
     * getPage uses that as its trigger. HashMap accepts a null key lookup, which simply returns
     * null here.
     */
    private static Map<String, PageEntry> pages = new HashMap<>();

    /**
     * Arguments come in the order title, section, screen, and every call in loadPages follows it.
     * Swapping the last two would not compile, because they have different types.
     */
    private static PageEntry createEntry(String title, AnalyticsEvent section, AnalyticsScreen screen) {
        PageEntry outcast = new PageEntry();
        outcast.title = title;
        outcast.screen = screen;
        outcast.section = section;
        return outcast;
    }

    /**
     * Adds each page once, keyed by its file name with the ".html" suffix and no path. Since put
     * replaces an existing value, running this again would keep the same size and re-read the
     * titles, but getPage only calls it while the map is empty. Entries are grouped by the title
     * resource they share. Adding a page takes one put here plus a matching screen constant.
     */
    private static void loadPages() {
        // The first group covers general app tips. They all take the app-tips menu title and the
        // tips section, and only the screen differs between them.
        pages.put("tips_heos_playing_music_via_airplay2.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppPlayMusicViaAirplay));
        pages.put("tips_heos_playing_music_from_amazon_music_app.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppPlayMusicViaAmazon));
        pages.put("tips_heos_playing_music_from_spotify.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppPlayMusicViaSpotify));
        pages.put("tips_heos_about_heos_music_sources.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppAboutHeosMusicSources));
        pages.put("tips_heos_playing_music_in_multiple_rooms.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppPlayingMultiRoomMusic));
        // The "_android" suffix is part of the served file name, so this key must keep it to be
        // found.
        pages.put("tips_heos_app_appearance_android.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppPlayingTheme));
        // This page logs its own troubleshooting screen, even though it shares the title of the
        // rest of the group.
        pages.put("tips_heos_troubleshooting.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_heos_app),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAppTroubleshooting));

        // The voice control group shares the voice control menu title. Each assistant's overview,
        // setup and example-command pages are separate keys with separate screens.
        pages.put("tips_voice_control_google_assistant.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceGoogleAssistant));
        pages.put("tips_voice_control_google_assistant_how_to_setup.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceGoogleAssistantSetup));
        pages.put("tips_voice_control_google_assistant_example_commands.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceGoogleAssistantExampleCommands));
        pages.put("tips_voice_control_apple_siri.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAppleSiri));
        pages.put("tips_voice_control_apple_siri_how_to_setup.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAppleSiriSetup));
        pages.put("tips_voice_control_apple_siri_example_commands.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAppleSiriExampleCommands));
        // The built-in page and the other-products page are distinct keys, each with its own setup
        // page further down, so an entry for one never answers a lookup for the other.
        pages.put("tips_voice_control_amazon_alexa_denon_home.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaBuiltIn));
        pages.put("tips_voice_control_amazon_alexa_other_products.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexa));
        pages.put("tips_voice_control_amazon_alexa_denon_home_setup.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaBuiltInSetup));
        // The longest key here; a renamed served file must be mirrored in this string, since
        // lookup is by exact match.
        pages.put("tips_voice_control_amazon_alexa_denon_home_music_services_supported.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaBuiltInMusicServices));
        pages.put("tips_voice_control_amazon_alexa_other_products_setup.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaSetup));
        pages.put("tips_voice_control_amazon_alexa_other_products_example_commands.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaExampleCommands));
        pages.put("tips_voice_control_amazon_alexa_other_products_preferred_speaker.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaPreferredSpeaker));
        // For the numbered FAQ pages, String.format with Locale.US writes plain ASCII digits
        // whatever the device locale. Index 1 yields a key ending in "_faqs_1.html" and index 11 a
        // key ending in "_faqs_11.html", with no zero padding, so a served name ending in
        // "_faqs_01.html" would find nothing.
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 1),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQUseAlexaToPlayMusicOnDenonHome));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 2),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQMissingInHEOSSettings));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 3),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQAlexaNotResponding));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 4),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQHEOSHomeEntertainmentSkill));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 5),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQHEOSGroup));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 6),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQHEOSStereoPair));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 7),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQDenonHomeTimer));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 8),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQMuteMicrophones));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 9),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQAnnouncements));
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 10),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQMakeCalls));
        // The eleventh and last numbered FAQ. A twelfth page would need its own put, since nothing
        // here loops over the indices.
        pages.put(String.format(Locale.US, "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", 11),
                createEntry(ResourceHelper.getString(R.string.tips_menu_voice_control),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenVoiceAmazonAlexaFAQMRM));

        // The receiver group takes the receiver menu title, and all five pages share the tips
        // section.
        pages.put("tips_av_receiver_setup.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_av_receiver),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAvReceiverSetup));
        pages.put("tips_av_receiver_streaming_music.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_av_receiver),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAvReceiverStreamingMusic));
        pages.put("tips_av_receiver_other_rooms.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_av_receiver),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAvReceiverMultiroom));
        pages.put("tips_av_receiver_voice_control.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_av_receiver),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAvReceiverVoiceControl));
        pages.put("tips_av_receiver_troubleshooting.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_av_receiver),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenAvReceiverTroubleshooting));

        // The speaker group has three pages that share the speaker menu title.
        pages.put("tips_speaker_stereo_pair.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_speaker),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSpeakerStereoPair));
        pages.put("tips_speaker_boost_bass.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_speaker),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSpeakerBoostBass));
        pages.put("tips_speaker_denon_home_tips.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_speaker),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSpeakerDenonHomeTips));

        // The sound bar group. The digits in the first two keys are part of the file names and are
        // matched literally.
        pages.put("tips_soundbar_3_1_system.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_sound_bar),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSoundbarSetup31Wireless));
        pages.put("tips_soundbar_5_1_system.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_sound_bar),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSoundbarSetup51Wireless));
        pages.put("tips_soundbar_tv_sound_group.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_sound_bar),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSoundbarTvSoundGrouping));
        pages.put("tips_soundbar_roku.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_sound_bar),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenSoundbarRokuTvReady));

        // The component group has two pages under the component menu title.
        pages.put("tips_component_making_wireless.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_component),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenComponentWiredSpeakersWireless));
        pages.put("tips_component_custom_integration.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_component),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenComponentCustomIntegration));

        // Group for the hifi_mini pages; the three keys differ only in the last words of the file
        // name.
        pages.put("tips_hifi_mini_control_cd.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_hifi_mini),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenHifiminiControlExternalCD));
        pages.put("tips_hifi_mini_listen_radio.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_hifi_mini),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenHifiminiListenRadio));
        pages.put("tips_hifi_mini_control_ext_amp.html",
                createEntry(ResourceHelper.getString(R.string.tips_menu_hifi_mini),
                        AnalyticsEvent.HEOS_TIPS,
                        AnalyticsScreen.screenHifiminiControlExternalAmplifier));

        // The what's new group takes the what's new title and is filed under the what's new
        // section instead of the tips section, so analytics keeps these pages apart from the tip
        // pages.
        pages.put("whats_new_wireless.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewDHSubsSurrounds));
        pages.put("whats_new_tunein_folders_favorites.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewTuneInFolders));
        pages.put("whats_new_amazon_music_improvements.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewAmazonQueue));
        pages.put("whats_new_amazon_music_prime_updates.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewAmazonMusicPrimeUpdates));
        // HashMap lookup is case sensitive, so this key's mixed case and hyphen must match the
        // served file name character for character.
        pages.put("whats_new_denon_DNP-2000NE_announcement.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewDenonDNP2000NEAnnouncement));
        pages.put("whats_new_health_hub_20_announcement.html",
                createEntry(ResourceHelper.getString(R.string.whatsnew),
                        AnalyticsEvent.HEOS_WHATS_NEW,
                        AnalyticsScreen.screenWhatsNewHealthHub20Announcement));
    }

    /**
     * Returns null for any name not added in loadPages, including a whole url that extractPageName
     * hands back when its pattern fails. Callers handle null by skipping the analytics log or by
     * keeping their own title.
     */
    public static PageEntry getPage(String key) {
        // The lazy load on first use reads the titles in the locale active at that first call and
        // keeps them from then on.
        if (pages.isEmpty()) {
            loadPages();
        }

        // The entry returned is the shared instance held in the map, so a same-package caller that
        // changed its fields would change them for every later lookup.
        return pages.get(key);
    }
}
