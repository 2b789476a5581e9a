/*
 * Maps each analytics category constant to a fixed string that toString returns instead of the
 * constant name.
 */
package app.util;

/**
 * A collection of event categories for analytics reporting
 * 
 *
 */
public enum EventCategory {
	categoryAppEvent("app_event"),
	categoryUIAction("ui_action"),
	categoryMetrics("metrics"),
	categoryErrorStatusChanged("error_status_changed"),
	categorySpeakerErrorsShownToUser("speaker_errors_shown_to_user"),
	categoryControllerErrorsShownToUser("controller_errors_shown_to_user"),
	categoryDiscoveryFailures("discovery_failures"),
	categoryDiscoveryFailureStages("discovery_failure_stages"),
	categoryDiscoveryStatus("discovery_physical_device_status"),
	categoryDiscoverySession("discovery_session"),
	categoryGrouping("grouping"),
	categoryLatency("latency"),
	categoryPlaybackErrors("playback_errors"),
	categoryWidgetInteraction("android_transport_widget"),
	/**
	 * The constant name differs from its value network_shares; lookups by string need the constant
	 * name, since valueOf(String) does not read the value.
	 */
	categorySysaTro("network_shares"),
	categoryMusicTiles("music_tiles"),
	categoryAndroidPermissions("android_permissions"),
	categoryAddDevice("add_device");

	private final String value;
	
	EventCategory(String val)
	{
		value = val;
	}
	
	public String toString()
    {
        return value;
    }	
}
