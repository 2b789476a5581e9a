/*
 * Maps each screen constant to a fixed lowercase string that toString returns, so the enum can
 * stand in wherever a screen identifier string is expected. name() and valueOf still work on the
 * constant names, not on these strings, so turning a recorded string back into a constant means
 * searching values() and comparing toString results.
 */
package app.util;

public enum ScreenName {
    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant shifts
     * the ordinals of all constants after it.
     */
    screenAppLaunched("app_launched"),
    screenAppResumed("app_resumed"),
    screenRooms("rooms"),
    screenMusic("music"),
    screenNowPlaying("now_playing"),
    screenQueue("queue"),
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
    screenTV("tv"),
    screenThisDevice("this_device"),
    screenMusicServers("music_servers"),
    /**
     * The string does not follow the constant name, so match recorded values by string, not by
     * name.
     */
    screenNetworkMusic("browse_network_share"),
    screenUSBMusic("usb_music"),
    screenWimp("wimp"),
    screenPlaylists("playlists"),
    screenHistory("history"),
    screenInputs("inputs"),
    screenEditRooms("edit_rooms"),
    screenVolumeMember("volume_member"),
    screenSettingsAddDevice("settings_add_device"),
    screenSettingsMyDevices("settings_my_devices"),
    screenSettingsMyDeviceDetails("settings_my_device_details"),
    screenSettingsMusicSources("settings_music_sources"),
    screenSettingsDraleRix("settings_google_cast"),
    screenSettingsNetworkShares("settings_network_shares"),
    screenSettingsNetworkSharesDetail("settings_network_share_detail"),
    screenSettingsHEOSAccount("settings_heos_account"),
    screenSettingsAdvancedSettings("settings_advanced_settings"),
    screenSettingsCheckForUpdate("settings_check_for_update"),
    screenSettingsAbout("settings_about"),
    screenSettingsSoftwareUpdating("settings_software_updating"),
    /**
     * These two settings constants have no settings_ prefix in their strings, and neither does
     * screenSettingsAudioDelaySetting below.
     */
    screenSettingsNetworkTools("network_tools"),
    screenSettingsWifiScan("wifi_scan"),
    screenSettingsEqualiser("settings_equaliser"),
    screenSettingsTVSoundGrouping("settings_tv_sound_grouping"),
    screenSettingsLegal("settings_legal"),
    /**
     * Each NoUser constant differs from its partner only by the _no_user suffix on the string.
     */
    screenSettingsLegalPrivacy("settings_legal_privacy_policy"),
    screenSettingsLegalPrivacyNoUser("settings_legal_privacy_policy_no_user"),
    screenSettingsLegalEULA("settings_legal_user_agreement"),
    screenSettingsLegalEULANoUser("settings_legal_user_agreement_no_user"),
    /**
     * These four carry an account_ prefix in their strings although their constant names say
     * Settings.
     */
    screenSettingsChangeLocationPP("account_change_location_privacy_policy"),
    screenSettingsChangeLocationEULA("account_change_location_user_agreement"),
    screenSettingsCreateAccountPP("account_create_privacy_policy"),
    screenSettingsCreateAccountEULA("account_create_user_agreement"),
    screenSettingsLegalPatents("settings_legal_patents"),
    screenSettingsAudioDelaySetting("audio_delay_setting"),
    screenSettingsHelp("settings_help"),
    screenSettingsHelpShareMyScreen("settings_help_share_my_screen"),
    screenSettingsHelpWebsite("settings_help_website"),
    screenSettingsHelpRateApp("settings_help_rate_app"),

    // system update
    screenSystemUpdateAppUpdateAvail("systemupdate_app_update_available"),
    screenSystemUpdateSpeakerUpdateAvail("systemupdate_speaker_update_available"),
    screenSystemUpdateSettings("systemupdate_settings_update"),
    screenSystemUpdateLaterPopUp("systemupdate_update_later_popup"),
    screenSystemUpdateAutoUpdate("systemupdate_auto_update"),
    screenSystemUpdateComplete("systemupdate_update_complete"),

    //BLE Screens for Product onboarding
    screenSettingsAddDevice_BluetoothDisabled("settings_add_device_ble_setup"),
    /**
     * The BLE strings share the settings_add_device_ble_ prefix, while
     * screenSettingsAddDevice_BluetoothDisabled above maps to the shorter
     * settings_add_device_ble_setup.
     */
    screenSettingsAddDevice_BLE_PowerOnDevice("settings_add_device_ble_power_device"),
    screenSettingsAddDevice_BLE_IdentifyDevice("settings_add_device_ble_identify_device"),
    screenSettingsAddDevice_BLE_SearchForDevice("settings_add_device_ble_searching_for_device"),
    screenSettingsAddDevice_BLE_ErrorScreen_SearchError("settings_add_device_ble_search_error"),
    screenSettingsAddDevice_BLE_ErrorScreen_SetupFailed("settings_add_device_ble_setup_failed"),
    screenSettingsAddDevice_BLE_ErrorScreen_CommError("settings_add_device_ble_comm_error"),
    screenSettingsAddDevice_BLE_ErrorScreen_WifiError("settings_add_device_ble_wifi_error"),
    screenSettingsAddDevice_BLE_Found_Device("settings_add_device_ble_found_device"),
    screenSettingsAddDevice_BLE_Enter_Wifi_Password("settings_add_device_ble_enter_wifi_password"),
    /**
     * The semicolon ends the constant list; new constants go before it.
     */
    screenSettingsAddDevice_BLE_Set_Wifi_Password("settings_add_device_ble_set_wifi_password");

    /**
     * Set once per constant by the constructor and never reassigned.
     */
    private final String value;

    /**
     * Enum constructors are implicitly private; only the constants above call it.
     */
    ScreenName(final String value) {
        this.value = value;
    }

    /**
     * Returns the mapped string instead of the constant name, so string concatenation and
     * String.valueOf give that string.
     */
    @Override
    public String toString() {
        return value;
    }
}
