/*
 * Maps each tracked event or parameter constant to the fixed string that toString returns, in the
 * same pattern as ScreenName and UiLabel. Strings are not all distinct: trackLocation and
 * trackInactiveState both yield "location", so anything keyed by the string cannot tell those two
 * apart.
 */
package app.util;

public enum TrackingEvent {
    trackButtonTap("button_tap"),
    trackAppVersion("app_version"),
    trackControllerModel("controller_model"),
    trackControllerOSVersion("controller_os_version"),
    trackControllerResolution("controller_resolution"),
    trackElapsedTime("elapsed_time"),
    trackControllerReleaseType("controller_release_type"),
    trackNetworkConnectionLost("network_connection_lost"),
    trackNetworkConnectionGained("network_connection_gained"),
    trackNetworkConnectionType("network_connection_type"),
    trackNetworkConnectionChanged("network_connection_changed"),
    trackRoomSelected("room_selected"),
    trackRooms("rooms"),
    trackTransport("transport"),
    trackShuffleMode("shuffle_mode"),
    trackRepeatMode("repeat_mode"),
    trackQueue("queue"),
    trackRenamedPlayer("renamed_player"),
    trackSuccessfulLoginToMusicService("successful_login_to_music_service"),
    trackHEOSAccount("heos_account"),
    trackLocation("location"),
    trackLanguage("language"),
    trackPlayOption("play_option"),
    trackMetadataTypeThisDevice("metadata_this_device"),
    trackMetadataTypeDrives("metadata_type_drive"),
    trackMetadataTypeServers("metadata_type_server"),
    trackAddedToFavorites("added_to_favorites"),
    trackEnteredDemoMode("entered_demo_mode"),
    trackExitedDemoMode("exited_demo_mode"),
    trackVolumeAdjustedViaSlider("volume_adjusted_via_slider"),
    trackVolumeMemberAdjustedViaSlider("volume_member_adjusted_via_slider"),
    trackVolumeAdjustedViaUpButton("volume_adjusted_via_up_button"),
    trackVolumeAdjustedViaDownButton("volume_adjusted_via_down_button"),

    trackTVInput("tv_input_selected"),

    trackEqBassChanged("eq_bass_changed"),
    trackEqTrebleChanged("eq_treble_changed"),

    trackEqSubChanged("eq_subwoofer_changed"),
    trackEqBalanceChanged("eq_balance_changed"),

    trackDiscoveryTime("player_discovery_time"),

    trackDiscoverySessionSuccess("discovery_session_success"),
    trackDiscoverySessionPartial("discovery_session_partial"),
    trackDiscoverySessionFailure("discovery_session_failure"),

    /**
     * These grouping strings are single words with no grouping prefix.
     */
    trackGroupingUser("user"),
    trackGroupingLibrary("library"),
    trackGroupingSurround("surround_dialog"),
    trackGroupingMessages("messages"),

    trackLatencySwitch("latency_switch"),
    trackLatencyValue("latency_value"),

    trackAutoUpdateSwitch("systemupdate_auto_update_switch"),

    /**
     * Same string as trackLocation; a lookup by string treats both alike.
     */
    trackInactiveState("location"),
    trackWidgetSize("size"),
    trackWidgetAction("action"),

    trackEnteredReorderMode("entered_reorder_mode"),
    trackMusicTileMoved("music_tile_moved"),
    /**
     * Yields only "position", a bare key like trackWidgetSize and trackWidgetAction above.
     */
    trackMusicTilePosition("position"),

    trackReportAnIssue("report_an_issue"),

    trackPowerOn("power_on"),
    trackPowerOff("power_off"),
    trackPowerToggle("power_toggle"),

    trackBLE("ble"),
    trackAnalog("analog"),
    trackWPS("wps"),
    trackEthernet("ethernet"),
    /**
     * The remaining constants use an action prefix instead of track but work the same way.
     */
    actionDeviceLocationSetting("device_location_setting"),
    actionAppLocationSetting("app_location_setting"),
    actionRequestLocationPermission("request_location_permission"),
    actionLocationPermissionPrompt("location_permission_prompt"),
    actionRequestLocationSetting("request_location_setting"),
    actionRequestLocationSettingEnabled("request_location_setting_enabled");

    /**
     * Set once per constant by the constructor.
     */
    private final String value;

    TrackingEvent(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the mapped string, not name(); valueOf still expects the constant name.
        return value;
    }
}
