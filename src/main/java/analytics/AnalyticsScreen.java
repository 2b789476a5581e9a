/*
 * Lists the app's screens and help pages, each paired with the exact string that identifies that
 * screen in analytics. Unlike the other catalogs here, it implements no naming interface and
 * exposes its string through getValue, so it cannot be passed where an EventType or EventKey is
 * expected. The strings follow no single style: most are snake_case, a large block is camelCase,
 * and the last few are spaced, capitalized phrases, each used exactly as written. Enum.valueOf
 * resolves constant names such as screenRooms, not these strings, and no lookup from a string back
 * to a constant is defined here.
 */
package analytics;

public enum AnalyticsScreen {
    /**
     * For these top-level screens the string is the constant name without its screen prefix, in
     * snake_case, so screenNowPlaying gives now_playing.
     */
    screenRooms("rooms"),
    screenMusic("music"),
    screenNowPlaying("now_playing"),
    screenQueue("queue"),
    /**
     * For several of these source browse screens the string cannot be derived from the constant
     * name, so read the string here rather than building it from the identifier.
     */
    screenPandora("pandora"),
    screenTuneIn("tune_in"),
    screenXimalaya("ximalaya"),
    screenRhapsody("rhapsody"),
    screenAmazon("amazon"),
    screenAmazonPromotion("amazon_promotion"),
    screenDeezer("deezer"),
    screenNapster("napster"),
    screeniHeartRadio("i_heart_radio"),
    screenRdio("rdio"),
    screenTeldaVia("sirius_xm"),
    screenSoundCloud("sound_cloud"),
    screenTidal("tidal"),
    screenEldaNix("eldanix"),
    screenJuke("juke"),
    screenAwa("awa"),
    screenQQMusic("qqmusic"),
    screenSpotify("spotify"),
    /**
     * screenNetworkMusic reports browse_network_share, not a string built from its own identifier.
     */
    screenTV("tv"),
    screenThisDevice("this_device"),
    screenMusicServers("music_servers"),
    screenNetworkMusic("browse_network_share"),
    screenUSBMusic("usb_music"),
    screenWimp("wimp"),
    screenPlaylists("playlists"),
    screenHistory("history"),
    screenInputs("inputs"),
    /**
     * Room editing and the per-member volume screen report as edit_rooms and volume_member.
     */
    screenEditRooms("edit_rooms"),
    screenVolumeMember("volume_member"),
    /**
     * Most settings screens report a settings_ prefixed string. screenSettingsNetworkTools,
     * screenSettingsWifiScan and screenSettingsAudioDelaySetting drop that prefix, and the
     * change-location and create-account legal pages use an account_ prefix instead.
     */
    screenSettingsAddDevice("settings_add_device"),
    screenSettingsAppTheme("settings_app_theme"),
    screenSettingsMyDevices("settings_my_devices"),
    screenSettingsMyDeviceDetails("settings_my_device_details"),
    screenSettingsMusicSources("settings_music_sources"),
    screenSettingsMusicSharing("settings_music_sharing"),
    screenSettingsDraleRix("settings_google_cast"),
    screenSettingsNetworkShares("settings_network_shares"),
    screenSettingsNetworkSharesDetail("settings_network_share_detail"),
    screenSettingsHEOSAccount("settings_heos_account"),
    screenSettingsAdvancedSettings("settings_advanced_settings"),
    screenSettingsCheckForUpdate("settings_check_for_update"),
    screenSettingsAbout("settings_about"),
    screenSettingsSoftwareUpdating("settings_software_updating"),
    screenSettingsNetworkTools("network_tools"),
    screenSettingsWifiScan("wifi_scan"),
    screenSettingsEqualiser("settings_equaliser"),
    screenSettingsTVSoundGrouping("settings_tv_sound_grouping"),
    screenSettingsLegal("settings_legal"),
    /**
     * Each of these legal pages has a NoUser twin ending in _no_user, so the two variants are
     * reported under separate strings.
     */
    screenSettingsLegalPrivacy("settings_legal_privacy_policy"),
    screenSettingsLegalPrivacyNoUser("settings_legal_privacy_policy_no_user"),
    screenSettingsLegalEULA("settings_legal_user_agreement"),
    screenSettingsLegalEULANoUser("settings_legal_user_agreement_no_user"),
    screenSettingsChangeLocationPP("account_change_location_privacy_policy"),
    screenSettingsChangeLocationEULA("account_change_location_user_agreement"),
    screenSettingsCreateAccountPP("account_create_privacy_policy"),
    screenSettingsCreateAccountEULA("account_create_user_agreement"),
    screenSettingsLegalPatents("settings_legal_patents"),
    screenSettingsAudioDelaySetting("audio_delay_setting"),
    screenSettingsHelp("settings_help"),
    /**
     * The help sub-pages extend the settings_help string of their parent screen.
     */
    screenSettingsHelpShareMyScreen("settings_help_share_my_screen"),
    screenSettingsHelpWebsite("settings_help_website"),
    screenSettingsHelpRateApp("settings_help_rate_app"),
    /**
     * Update-flow screens use a systemupdate_ prefix with no separator inside it, unlike the
     * settings_ entries above.
     */
    screenSystemUpdateAppUpdateAvail("systemupdate_app_update_available"),
    screenSystemUpdateSpeakerUpdateAvail("systemupdate_speaker_update_available"),
    screenSystemUpdateSettings("systemupdate_settings_update"),
    screenSystemUpdateLaterPopUp("systemupdate_update_later_popup"),
    screenSystemUpdateAutoUpdate("systemupdate_auto_update"),
    screenSystemUpdateComplete("systemupdate_update_complete"),
    /**
     * The ble add-device steps share the settings_add_device_ble_ prefix; the first constant's
     * name and string use different wording, so match on the string when reading reports.
     */
    screenSettingsAddDevice_BluetoothDisabled("settings_add_device_ble_setup"),
    screenSettingsAddDevice_BLE_PowerOnDevice("settings_add_device_ble_power_device"),
    screenSettingsAddDevice_BLE_IdentifyDevice("settings_add_device_ble_identify_device"),
    screenSettingsAddDevice_BLE_SearchForDevice("settings_add_device_ble_searching_for_device"),
    screenSettingsAddDevice_BLE_ErrorScreen_SearchError("settings_add_device_ble_search_error"),
    screenSettingsAddDevice_BLE_ErrorScreen_SetupFailed("settings_add_device_ble_setup_failed"),
    screenSettingsAddDevice_BLE_ErrorScreen_CommError("settings_add_device_ble_comm_error"),
    screenSettingsAddDevice_BLE_ErrorScreen_WifiError("settings_add_device_ble_wifi_error"),
    screenSettingsAddDevice_BLE_Found_Device("settings_add_device_ble_found_device"),
    screenSettingsAddDevice_BLE_Enter_Wifi_Password("settings_add_device_ble_enter_wifi_password"),
    screenSettingsAddDevice_BLE_Set_Wifi_Password("settings_add_device_ble_set_wifi_password"),
    /**
     * From here the strings switch to camelCase, mostly without the screen prefix. Most What's New
     * strings keep a leading new, but the last several of them do not.
     */
    screenWhatsNew("whatsNew"),
    screenWhatsNewDenonHomeSub("newDenonHomeSub"),
    screenWhatsNewMarantzModel40n("newMarantzModel40n"),
    screenWhatsNewAirplay2("newAirplay2"),
    screenWhatsNewXimalaya("newXimalaya"),
    screenWhatsNewDenonHomeSpeakers("newDenonHomeSpeakers"),
    screenWhatsNewSpotiifyHiFi("newSpotiifyHiFi"),
    screenWhatsNewDenonPMA900hne("newDenonPMA900hne"),
    screenWhatsNewDHSubsSurrounds("newDHSubsSurrounds"),
    screenWhatsNewAirplay2MultiChannel("newAirplay2MultiChannel"),
    screenWhatsNewTuneInFolders("tuneinMyFavoritesFolders"),
    screenWhatsNewAmazonQueue("amazonMusicMyMusicAndQueue"),
    screenWhatsNewHealthHub20Announcement("healthHub20Announcement"),
    screenWhatsNewDenonDNP2000NEAnnouncement("denonDNP2000NEAnnouncement"),
    screenWhatsNewAmazonMusicPrimeUpdates("amazonMusicPrimeUpdates"),
    screenWhatsNewConnectDenonBarOrSpeakersToSubsOrSurrounds("connectDenonBarOrSpeakersToSubsOrSurrounds"),
    /**
     * Each tips and help-topic page is keyed by its constant name without the screen prefix, so
     * screenHeosApp gives heosApp.
     */
    screenTipsForHeos("tipsForHeos"),
    screenHeosApp("heosApp"),
    screenVoiceControl("voiceControl"),
    screenAppPlayMusicViaAirplay("appPlayMusicViaAirplay"),
    screenAppPlayMusicViaAmazon("appPlayMusicViaAmazon"),
    screenAppPlayMusicViaSpotify("appPlayMusicViaSpotify"),
    screenAppAboutHeosMusicSources("appAboutHeosMusicSources"),
    screenAppPlayingMultiRoomMusic("appPlayingMultiRoomMusic"),
    screenAppPlayingTheme("appPlayingTheme"),
    screenAppTroubleshooting("appTroubleshooting"),
    /**
     * Voice-assistant pages nest by name: a base page, then its setup and example-command pages.
     * One assistant also has a block of FAQ pages whose strings carry an FAQ segment.
     */
    screenVoiceAmazonAlexa("voiceAmazonAlexa"),
    screenVoiceAmazonAlexaBuiltIn("voiceAmazonAlexaBuiltIn"),
    screenVoiceAmazonAlexaBuiltInSetup("voiceAmazonAlexaBuiltInSetup"),
    screenVoiceAmazonAlexaAlexaFAQs("voiceAmazonAlexaAlexaFAQs"),
    screenVoiceAmazonAlexaFAQUseAlexaToPlayMusicOnDenonHome("voiceAmazonAlexaFAQUseAlexaToPlayMusicOnDenonHome"),
    screenVoiceAmazonAlexaFAQMissingInHEOSSettings("voiceAmazonAlexaFAQMissingInHEOSSettings"),
    screenVoiceAmazonAlexaFAQAlexaNotResponding("voiceAmazonAlexaFAQAlexaNotResponding"),
    screenVoiceAmazonAlexaFAQHEOSHomeEntertainmentSkill("voiceAmazonAlexaFAQHEOSHomeEntertainmentSkill"),
    screenVoiceAmazonAlexaFAQHEOSGroup("voiceAmazonAlexaFAQHEOSGroup"),
    screenVoiceAmazonAlexaFAQHEOSStereoPair("voiceAmazonAlexaFAQHEOSStereoPair"),
    screenVoiceAmazonAlexaFAQDenonHomeTimer("voiceAmazonAlexaFAQDenonHomeTimer"),
    screenVoiceAmazonAlexaFAQMuteMicrophones("voiceAmazonAlexaFAQMuteMicrophones"),
    screenVoiceAmazonAlexaFAQAnnouncements("voiceAmazonAlexaFAQAnnouncements"),
    screenVoiceAmazonAlexaFAQMakeCalls("voiceAmazonAlexaFAQMakeCalls"),
    screenVoiceAmazonAlexaFAQMRM("voiceAmazonAlexaFAQMRM"),
    screenVoiceAmazonAlexaBuiltInMusicServices("voiceAmazonAlexaBuiltInMusicServices"),
    screenVoiceAmazonAlexaSetup("voiceAmazonAlexaSetup"),
    screenVoiceAmazonAlexaExampleCommands("voiceAmazonAlexaExampleCommands"),
    screenVoiceAmazonAlexaPreferredSpeaker("voiceAmazonAlexaPreferredSpeaker"),
    screenVoiceGoogleAssistant("voiceGoogleAssistant"),
    screenVoiceGoogleAssistantSetup("voiceGoogleAssistantSetup"),
    screenVoiceGoogleAssistantExampleCommands("voiceGoogleAssistantExampleCommands"),
    screenVoiceAppleSiri("voiceAppleSiri"),
    screenVoiceAppleSiriSetup("voiceAppleSiriSetup"),
    screenVoiceAppleSiriExampleCommands("voiceAppleSiriExampleCommands"),
    /**
     * Each product-category help group is a base page followed by topic pages whose strings
     * usually begin with the base word, as avReceiver and avReceiverSetup.
     */
    screenAvReceiver("avReceiver"),
    screenAvReceiverStreamingMusic("avReceiverStreamingMusic"),
    screenAvReceiverSetup("avReceiverSetup"),
    screenAvReceiverMultiroom("avReceiverMultiroom"),
    screenAvReceiverVoiceControl("avReceiverVoiceControl"),
    screenAvReceiverTroubleshooting("avReceiverTroubleshooting"),
    screenSpeaker("speaker"),
    screenSpeakerStereoPair("speakerStereoPair"),
    screenSpeakerBoostBass("speakerBoostBass"),
    screenSpeakerHEOS1GoPack("speakerHEOS1GoPack"),
    screenSpeakerDenonHomeTips("denonHomeTips"),
    screenSoundBar("soundBar"),
    screenSoundbarSetup31Wireless("soundbarSetup31Wireless"),
    screenSoundbarSetup51Wireless("soundbarSetup51Wireless"),
    screenSoundbarTvSoundGrouping("soundbarTvSoundGrouping"),
    screenSoundbarRokuTvReady("soundbarRokuTvReady"),
    screenComponent("component"),
    screenComponentWiredSpeakersWireless("componentWiredSpeakersWireless"),
    screenComponentCustomIntegration("componentCustomIntegration"),
    screenHifimini("hifimini"),
    screenHifiminiControlCDPlayer("hifiminiControlCDPlayer"),
    screenHifiminiListenRadio("hifiminiListenRadio"),
    screenHifiminiControlExternalCD("hifiminiControlExternalCD"),
    screenHifiminiControlExternalAmplifier("hifiminiControlExternalAmplifier"),
    /**
     * The health base page and its topic pages do not share a common string prefix.
     */
    screenHeosHealth("heosHealth"),
    screenHealthWhyAddDeviceMasimoHealthApp("healthWhyAddDeviceMasimoHealthApp"),
    screenHealthHowAddDeviceMasimoHealthApp("healthHowAddDeviceMasimoHealthApp"),
    screenHealthDevicesCompatibleMasimoHealthApp("healthDevicesCompatibleMasimoHealthApp"),
    /**
     * These strings are spaced, capitalized labels rather than identifiers. They differ from
     * earlier entries with similar names, such as Now Playing against now_playing, so the two are
     * reported separately.
     */
    screenUINowPlaying("Now Playing"),
    screenUIRooms("Rooms"),
    screenUINotification("Notification Widget"),
    screenUIMusic("Music"),
    screenUIQueue("Play Queue");

    /**
     * Set once by the constructor and not changed afterwards; it holds the reported screen string.
     */
    private String value;

    AnalyticsScreen(String value){
        this.value = value;
    }

    /**
     * Returns the stored string as is, so screenUIQueue.getValue() yields Play Queue, space
     * included.
     */
    public String getValue(){
        return value;
    }


}
