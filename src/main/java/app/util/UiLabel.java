/*
 * Maps each UI label constant to the fixed string that toString returns, grouped by region
 * comments into application, rooms, music, TV, settings, widget and location labels. Most values
 * are plain strings, but labelReportAnIssueCountry holds a %s format pattern that a caller has to
 * fill in.
 */
package app.util;

/**
 * As in the other enums, valueOf and name() use the constant names; only toString gives the mapped
 * string.
 */
public enum UiLabel {
    //region Generic Application Labels
    labelAppInForeground("app_in_foreground"),
    /**
     * The app type labels share the app_type_ prefix; their declaration order also fixes their
     * ordinals.
     */
    labelAppTypeDev("app_type_dev"),
    labelAppTypeMerge("app_type_merge"),
    labelAppTypeBeta("app_type_beta"),
    labelAppTypeProductionPre1("app_type_production_pre1"),
    labelAppTypeProductionTest("app_type_production_test"),
    labelAppTypeProduction("app_type_production"),
    labelNetworkConnectionWifi("network_connection_wifi"),
    labelNetworkConnectionEthernet("network_connection_ethernet"),
    //endregion Generic Application Labels

    //region Generic Rooms Page Labels
    labelRoomsCreatedZone("created_zone"),
    labelRoomsCreatedStereoPair("created_stereo_pair"),
    labelRoomsDisbandedStereoPair("disbanded_stereo_pair"),
    labelRoomsPinchToParty("pinch_to_party"),
    labelRoomsSplayToUngroup("splay_to_ungroup"),
    labelRoomsDragToGroup("drag_to_group"),
    labelRoomsDragToUngroup("drag_to_ungroup"),
    labelRoomsRenamedRoom("renamed_room"),
    labelRoomsRenamedGroup("renamed_group"),
    labelRoomsUseAsSurround("use_as_surround"),
    labelRoomsCreateGroup("create_group"),
    /**
     * These two drop any rooms wording and yield the bare strings "dismiss" and "dont_show_again".
     */
    labelRoomsDismissDialog("dismiss"),
    labelRoomsDontShowAgain("dont_show_again"),
    //endregion Generic Rooms Page Labels

    //region Generic Music Tab Page Labels
    labelTransportPlay("transport_play"),
    labelTransportPause("transport_pause"),
    labelTransportStop("transport_stop"),
    labelTransportRewind("transport_rewind"),
    labelTransportForward("transport_forward"),
    labelTransportScan("transport_scan"),
    labelTransportSeek("transport_seek"),

    labelShuffleOn("shuffle_on"),
    labelShuffleOff("shuffle_off"),

    labelRepeatOff("repeat_off"),
    /**
     * Uses a digit, unlike repeat_off and repeat_all.
     */
    labelRepeat1("repeat_1"),
    labelRepeatAll("repeat_all"),

    labelQueueEdit("queue_edit"),
    labelQueueDelete("queue_delete"),
    labelQueueSave("queue_save"),
    labelQueuePlayTrack("queue_play_track"),

    // heos account page
    labelHEOSAccountLoginSuccessful("login_successful"),
    labelHEOSAccountLoginFailed("login_failed"),
    labelHEOSAccountChangedLocation("changed_location"),
    labelHEOSAccountChangedPassword("changed_password"),
    labelHEOSAccountDeletedAccount("deleted_account"),
    labelHEOSAccountSignedOut("signed_out"),

    // play options
    labelPlayOptionPlay("play_option_play"),
    labelPlayOptionPlayNowAndReplaceQueue("play_option_play_now_and_replace_queue"),
    /**
     * The constant says PlayNext, but the string leaves out "play" after the prefix.
     */
    labelPlayOptionPlayNext("play_option_next"),
    labelPlayOptionAddToEndOfQueue("play_option_add_to_end_of_queue"),
    labelPlayOptionCancel("play_option_cancel"),
    labelPlayOptionMore("play_option_more"),

    /**
     * Count labels share the count_ prefix.
     */
    labelCountArtists("count_artists"),
    labelCountAlbums("count_albums"),
    labelCountTracks("count_tracks"),
    labelCountGenres("count_genres"),
    labelCountPlaylists("count_playlists"),
    //endregion Generic Music Tab Page Labels

    //region Generic TV Tab Labels
    // TV Inputs
    labelTVInputOpticalWizard("tv_input_optical_wizard"),
    labelTVInputOpticalSettings("tv_input_optical_settings"),
    /**
     * Numbered inputs put the number inside the string with different separators: optical_1 here,
     * hdmi1 below.
     */
    labelTVInputOptical1Settings("tv_input_optical_1_settings"),
    labelTVInputOptical2Settings("tv_input_optical_2_settings"),
    labelTVInputNoneSettings("tv_input_none_settings"),
    labelTVInputHdmi1Settings("tv_input_hdmi1_settings"),
    labelTVInputHdmi2Settings("tv_input_hdmi2_settings"),
    labelTVInputHdmi3Settings("tv_input_hdmi3_settings"),
    labelTVInputHdmi4Settings("tv_input_hdmi4_settings"),
    labelTVInputCoaxWizard("tv_input_coax_wizard"),
    labelTVInputCoaxSettings("tv_input_coax_settings"),
    labelTVInputHdmiArcWizard("tv_input_hdmi_arc_wizard"),
    labelTVInputHdmiArcSettings("tv_input_hdmi_arc_settings"),
    labelTVInputHdmiWizard("tv_input_hdmi_wizard"),
    labelTVInputHdmiSettings("tv_input_hdmi_settings"),
    labelTVInputAuxWizard("tv_input_aux_wizard"),
    labelTVInputAuxSettings("tv_input_aux_settings"),
    //endregion Generic TV Tab Labels

    labelRoomsGroupCollapsed("group_collapsed"),
    labelRoomsGroupExpanded("group_expanded"),
    labelRoomsZonesCollapsed("zones_collapsed"),
    labelRoomsZonesExpanded("zones_expanded"),

    //region Generic Rooms Console Messaging Labels
    labelRoomsLibraryResultsZoneLinkSucceeded("zone_link_succeeded"),
    labelRoomsLibraryResultsZoneLinkFailed("zone_link_failed"),
    labelRoomsLibraryResultsZoneUnLinkSucceeded("zone_unlink_succeeded"),
    labelRoomsLibraryResultsZoneUnLinkFailed("zone_unlink_failed"),
    labelRoomsLibraryResultsCreateZoneSucceeded("zone_create_succeeded"),
    labelRoomsLibraryResultsCreateZoneFailed("zone_create_failed"),
    labelRoomsLibraryResultsGroupSucceeded("group_succeeded"),
    labelRoomsLibraryResultsGroupFailed("group_failed"),

    /**
     * The only string in this enum with uppercase letters.
     */
    labelRoomsMessageSwap_LR_Failed("swap_LR_failed"),
    labelRoomsMessageGroupingFailed("grouping_failed"),
    labelRoomsMessageUngroupingRoomsFailed("ungrouping_failed"),
    labelRoomsMessageZoningFailed("zoning_failed"),
    labelRoomsMessageZoningUnlinkFailed("zoning_unlink_failed"),
    labelRoomsMessageZoningLinkFailed("zoning_link_failed"),
    labelRoomsMessageZoningCreateFailed("zoning_create_failed"),
    //endregion Generic Rooms Console Messaging Labels

    // latency setting
    labelLatencySettingEnabled("latency_setting_enabled"),
    labelLatencySettingDisabled("latency_setting_disabled"),

    // auto update setting
    labelSettingsAutoUpdateOff("systemupdate_settings_auto_update_off"),
    labelSettingsAutoUpdateOn("systemupdate_settings_auto_update_on"),

    labelWizardAutoUpdateOff("systemupdate_wizard_auto_update_off"),
    labelWizardAutoUpdateOn("systemupdate_wizard_auto_update_on"),

    // inactive state
    labelWidgetInactiveUnknown("unknown"),
    labelWidgetInactiveLocked("lockscreen"),
    labelWidgetInactiveMinimised("notification_bar"),

    // widget size
    labelWidgetSizeSmall("small"),
    /**
     * Big maps to "large", not "big".
     */
    labelWidgetSizeBig("large"),

    // widget button press
    labelWidgetButtonPlay("play"),
    labelWidgetButtonStop("stop"),
    labelWidgetButtonPause("pause"),
    labelWidgetButtonSkip("skip"),
    labelWidgetButtonVolumeUp("volume_up"),
    labelWidgetButtonVolumeDown("volume_down"),
    labelWidgetButtonClose("close"),

    labelReportAnIssueSuccess("log_upload_success"),
    labelReportAnIssueFailure("log_upload_failure"),
    /**
     * A format pattern with spaces around the colon; run it through String.format with the country
     * first, or the %s stays in the text.
     */
    labelReportAnIssueCountry("country : %s"),

    /**
     * Bare one-word strings with no location prefix, so a lookup by string matches them with any
     * other equal word.
     */
    labelLocationYes("yes"),
    labelLocationNo("no"),
    labelLocationOn("on"),
    labelLocationOff("off"),
    labelLocationAllow("allow"),
    labelLocationDeny("deny"),
    labelLocationCancel("cancel"),
    labelLocationContinue("continue"),
    labelLocationOpenSettings("open_settings"),
    labelLocationOpenSettingsDialog("open_settings_dialog"),

    /**
     * Generic outcome labels; the semicolon after labelFailed ends the list.
     */
    labelSucceeded("succeeded"),
    labelFailed("failed");

    /**
     * Set once per constant by the constructor.
     */
    private final String value;

    UiLabel(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the mapped string, so concatenation and logging show it instead of the constant
        // name.
        return value;
    }
}
