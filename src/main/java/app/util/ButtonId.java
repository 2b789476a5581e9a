/*
 * Maps each button constant to a fixed analytics string, which toString returns in place of the
 * constant name; the value is set once in the constructor and never changes.
 */
package app.util;

/**
 * A collection of button names used in event reporting.
 * 
 *
 */
public enum ButtonId {

	/**
	 * Entries are grouped only by comments; their order has no effect on the strings, but ordinal
	 * values shift if an entry is inserted or removed.
	 */
	buttonSwitchToAVRApp("switch_to_avr_app"),
	buttonPauseOnRoomsScreen("pause_on_rooms_screen"),
	buttonEditOnRoomsScreen("edit_on_rooms_screen"),
	buttonSettings("settings"),


	// Music sources
	buttonSourceSpotify("spotify"),
    /**
     * These two reuse the prefix of the source entry above but are separate button events, not
     * source choices.
     */
    buttonSpotifyLearnMore("spotify_learn_more"),
    buttonSpotifyNext("spotify_next"),
	buttonSourceTuneIn("tune_in"),
	buttonSourceRhapsody("rhapsody"),
	buttonSourceAmazon("amazon"),
	buttonSourceDeezer("deezer"),
	buttonSourceNapster("napster"),
	buttonSourceiHeartRadio("i_heart_radio"),
	buttonSourcePandora("pandora"),
	buttonSourceRdio("rdio"),
	buttonSourceTeldaVia("sirius_xm"),
	buttonSourceSoundCloud("sound_cloud"),
	buttonSourceTidal("tidal"),
	buttonSourceWimp("wimp"),
	buttonSourceEldaNix("eldanix"),
	buttonSourceJuke("juke"),
	buttonSourceAwa("awa"),
	buttonSourceTV("tv"),
	buttonSourceThisDevice("this_device"),
	buttonSourceMusicServers("music_servers"),
	buttonSourceUSBMusic("usb_music"),
	buttonSourcePlaylists("playlists"),
	buttonSourceHistory("history"),
	buttonSourceAVRInputs("avrinputs"),
	buttonSourceInputs("inputs"),
	buttonSourceCD("cd"),
	// Demo mode music sources
	buttonSourceSpotifyDemoMode("spotify_demo_mode"),
	/**
	 * Each demo entry reuses a normal source string with "_demo_mode" appended, e.g. "tv" becomes
	 * "tv_demo_mode"; sources such as "cd" and "avrinputs" have no demo counterpart here, so no
	 * demo string exists for them.
	 */
	buttonSourceTuneInDemoMode("tune_in_demo_mode"),
	buttonSourceRhapsodyDemoMode("rhapsody_demo_mode"),
	buttonSourceAmazonDemoMode("amazon_demo_mode"),
	buttonSourceDeezeDemoMode("deezer_demo_mode"),
	buttonSourceNapsterDemoMode("napster_demo_mode"),
	buttonSourceiHeartRadioDemoMode("i_heart_radio_demo_mode"),
	buttonSourcePandoraDemoMode("pandora_demo_mode"),
	buttonSourceRdioDemoMode("rdio_demo_mode"),
	buttonSourceWimpDemoMode("wimp_demo_mode"),
	buttonSourceTeldaViaDemoMode("sirius_xm_demo_mode"),
	buttonSourceSoundCloudDemoMode("sound_cloud_demo_mode"),
	buttonSourceTidalDemoMode("tidal_demo_mode"),
	/**
	 * These values keep the capital letters shown; the string is reported exactly as written, so
	 * any matching on it is case-sensitive.
	 */
	buttonSourceEldaNixDemoMode("EldaNix_demo_mode"),
	buttonSourceJukeDemoMode("Juke_demo_mode"),
	buttonSourceAwaDemoMode("Awa_demo_mode"),
	buttonSourceTVDemoMode("tv_demo_mode"),
	buttonSourceThisDeviceDemoMode("this_device_demo_mode"),
	buttonSourceMusicServersDemoMode("music_servers_demo_mode"),
	buttonSourceUSBMusicDemoMode("usb_music_demo_mode"),
	buttonSourcePlaylistsDemoMode("playlists_demo_mode"),
	buttonSourceHistoryDemoMode("history_demo_mode"),
	buttonSourceInputsDemoMode("inputs_demo_mode"),

	// Player controls
	buttonPlayQueue("play_queue"),
	/**
	 * Mute and unmute have separate entries for the whole volume control and for a single member,
	 * so each reports its own string.
	 */
	buttonMoreInfo("more_info"),
	buttonThumbsUp("thumbs_up"),
	buttonThumbsDown("thumbs_down"),
	buttonShowExtendedControls("show_extended_controls"),
	buttonHideExtendedControls("hide_extended_controls"),
	buttonVolumeMute("volume_mute"),
	buttonVolumeMemberMute("volume_member_mute"),
	buttonVolumeUnmute("volume_unmute"),
	buttonVolumeMemberUnmute("volume_member_unmute"),

	// Settings
	buttonDismissSettings("dismiss_settings"),
	buttonSettingsAboutRefresh("settings_about_refresh"),
	buttonSettingsAdvancedSubmitDiagnostics("settings_submit_diagnostics"),
	buttonSettingsAdvancedResetController("settings_reset_controller"),
	buttonSettingsAddDevice("settings_add_device"),
	buttonSettingsHelpReportAnIssue("report_an_issue"),
	buttonSettingsHelpReportAnIssueSubmit("report_an_issue_submit"),
	buttonSettingsMyDevices("settings_my_devices"),
	buttonSettingsMyDevicesDetails("settings_my_devices_details"),
	buttonSettingsMusicSources("settings_music_sources"),
	/**
	 * Network share actions drop the settings_ prefix that most other entries in this group carry.
	 */
	buttonSettingsAddNetworkShares("add_share"),
	buttonSettingsDeleteNetworkShares("delete_share"),
	buttonSettingsReIndexNetworkShares("reindex_share"),
	buttonSettingsReconnectNetworkShares("reconnect_share"),
	buttonSettingsReplaceNetworkShares("replace_share"),
	buttonSettingsHEOSAccount("settings_heos_account"),
	buttonSettingsAdvancedSettings("settings_advanced_settings"),
	buttonSettingsAbout("settings_about"),

	// Amazon promotion
	buttonAcceptAmazonPromotion("accept_amazon_promotion"),
	buttonDeclineAmazonPromotion("decline_amazon_promotion"),

	// EQ controls
	buttonEqReset("eq_reset_button"),
	/**
	 * Slider entries keep the button prefix in their constant names while their values end in
	 * _slider.
	 */
	buttonEqBass("eq_bass_slider"),
	buttonEqTreble("eq_treble_slider"),
	buttonEqSub("eq_subwoofer_slider"),
	buttonEqBalance("eq_balance_slider"),
	buttonShareMyScreen("share_my_screen"),
	// App Rating
	buttonRateAppUserDeclined("rate_app_user_declined"),
	buttonRateAppUserRated("rate_app_user_rated"),
	buttonRateAppUserRemind("rate_app_user_requested_reminder"),
	buttonRateAppUserFeedback("rate_app_user_sent_feedback"),

	// Firmware Update
	buttonUpdateSpeakerLater("systemupdate_speaker_update_later"),
	/**
	 * All firmware update values start with systemupdate_, and the later-popup choices add
	 * speaker_later_popup_ after it.
	 */
	buttonUpdateLaterTonight("systemupdate_speaker_later_popup_update_tonight"),
	buttonUpdateLaterRemind("systemupdate_speaker_later_popup_remind_me"),
	buttonUpdateLaterSkip("systemupdate_speaker_later_popup_skip_version"),
	buttonUpdateLaterSkipOK("systemupdate_speaker_later_popup_skip_version_ok"),
	buttonUpdateSpeakerNow("systemupdate_speaker_update_now"),
	buttonUpdateAppGoToStore("systemupdate_app_update_go_to_app_store"),
	buttonUpdateCompleteDone("systemupdate_update_complete_done"),
	buttonUpdateSettingsCheck("systemupdate_settings_check_for_update"),
	buttonUpdateAutoUpdateNext("systemupdate_auto_update_next"),


	/**
	 * These add-device entries sit outside the commented groups and use shorter values without a
	 * settings_ prefix.
	 */
	buttonSettingsAddDeviceEnableBluetooth("enable_bluetooth"),
	buttonSettingsAddDeviceBluetoothDeviceNotFoundGreenLight("ble_search_error_light_green"),
	buttonSettingsAddDeviceBluetoothDeviceNotFoundAmberLight("ble_search_error_light_amber"),

	/**
	 * The semicolon closes the constant list, so new entries go before it.
	 */
	buttonSettingsAddDeviceBLECable("ble_use_audio_cable");

	private final String value;
	
	ButtonId(String val)
	{
		value = val;
	}

    /**
     * Because toString returns the value, string concatenation and String.valueOf give the
     * analytics string, while name() and valueOf(String) still use the constant name.
     */
    public String toString()
    {
        return value;
    }	
}
