/*
 * Turns app, UI, grouping, discovery and error occurrences into analytics events made of a
 * category, an action and a label, and hands each to one of a small set of dispatch helpers that
 * fetch the tracker through getTracker. Most public methods pass a fixed TrackingEvent and a
 * UiLabel string to sendEvent. Methods that build their action at run time (tile positions, error
 * details, discovery failure models) use the String-action dispatchers instead. Discovery timing
 * keeps shared static state: startDiscoveryTimer must run before sendDiscoveryTime, which maps
 * elapsed seconds to a bucket key from a resource table that is loaded lazily and cached. The
 * error reporters gather group, zone, model and now-playing details from the device and player
 * managers to build their labels.
 */
package app.util;

import android.os.SystemClock;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.DeviceRegistry;
import app.source.MediaSource;
import app.status.ServiceError;
import app.tracking.Tracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import app.devices.SoundbarDevice;

public class AnalyticsReporter {
	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	};

	private static TrackerType currentTracker = TrackerType.APP_TRACKER;

	/**
	 * Static map from tracker type to tracker, shared by the whole process. resetTrackers empties
	 * it before reinitializing.
	 */
	static HashMap<TrackerType, Tracker> mTrackers = new HashMap<>();

	/** mapping from the string based time values to int values, to support time based comparisons */
	static private LinkedHashMap<String, Integer> mDiscoveryTimeBuckets = null;
	static private int mFlagOne = 1;
	static private int mFlagTwo = 2;
	static private int mFlagThree = 3;
	static private int mFlagFour = 4;

	private static ReleaseChannel mReleaseChannel = ReleaseChannel.Development;

	/**
	 * Zero means the discovery timer has not been started, and sendDiscoveryTime reports nothing
	 * while it is zero. It is never reset after a report, so later reports still measure from the
	 * same start.
	 */
	private static long mDiscoveryStartTime = 0;

	/**
	 * An enum of the types of hardware devices used for connections.
	 */
	public enum GoogleAnalyticsDeviceType{
		/**
		 * A media player.
		 */
		ACPGoogleAnalyticsDeviceTypeMediaPlayer,

		/**
		 * A media server.
		 */
		ACPGoogleAnalyticsDeviceTypeMediaServer,

		/**
		 * A configuration device. (In other words, as opposed to a media device.)
		 */
		ACPGoogleAnalyticsDeviceTypeConfigDevice,

		/**
		 * An AIOS device.
		 */
		ACPGoogleAnalyticsDeviceTypeAiosDevice
	}

	static public void emptyHookA(){

	}

	static public void emptyHookB(){

	}

	static public void emptyHookC(){

	}

	static public void emptyHookD(){

	}

	/**
	 * The caller's location string becomes the label unchanged, under the UI action category.
	 */
	public static void sendLocation(final String strLocation) {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackLocation, strLocation);
	}

	public static void sendLanguage() {
		// Locale.toString yields the language and country joined by an underscore, for example
		// "en_US", and that text becomes the label.
		String language = currentLocale();
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackLanguage, language);
	}

	public static void sendButtonTap(ButtonId buttonId) {
		// The button id's toString becomes the label, and this goes through the tracked-event
		// helper rather than sendEvent.
		dispatchTrackedEvent(EventCategory.categoryUIAction, TrackingEvent.trackButtonTap, buttonId.toString());
	}

	public static void sendMusicServiceLogin(final String strService) {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackSuccessfulLoginToMusicService, strService);
	}

	// Music Tiles
	public static void sendEnteredReorderMode() {
		dispatchAppEvent(EventCategory.categoryMusicTiles, TrackingEvent.trackEnteredReorderMode);
	}

	// Music Tiles
	public static void sendMusicTileMoved(final String source, final int destination) {
		// Two events are sent: first the generic "tile moved" action, then a second event whose
		// action encodes the destination slot.
		dispatchAppEvent(EventCategory.categoryMusicTiles, TrackingEvent.trackMusicTileMoved);

		// The action names the 1-based position, e.g. trackMusicTilePosition_3
		final String trackingEvent = String.format(Locale.US,
				"%s_%s", TrackingEvent.trackMusicTilePosition.toString(), destination+1);

		// The action here is a computed string, not a TrackingEvent, so the keyed dispatcher that
		// accepts a String action is used. The label is the source name after
		// TextFormat.formatName.
		dispatchKeyedEvent(EventCategory.categoryMusicTiles,
				trackingEvent, TextFormat.formatName(source));
	}

	/**
	 * Report a network share.
	 *
	 * @param id     Used to denote where the share was attempted from.
	 * @param reason Reported as the label.
	 */
	public static void sendSysaTro(ButtonId id, String reason) {
		// The button id string becomes the action itself, and the reason is the label, so events
		// group by where the share was attempted.
		dispatchKeyedEvent(EventCategory.categorySysaTro, id.toString(), reason);
	}

	/**
	 * All four auto-update methods share one action, and only the label tells settings from wizard
	 * and on from off.
	 */
	public static void sendAutoUpdateOn() {
		sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackAutoUpdateSwitch, UiLabel.labelSettingsAutoUpdateOn.toString());
	}

	public static void sendAutoUpdateOff() {
		sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackAutoUpdateSwitch, UiLabel.labelSettingsAutoUpdateOff.toString());
	}

	public static void sendWizardAutoUpdateOn() {
		sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackAutoUpdateSwitch, UiLabel.labelWizardAutoUpdateOn.toString());
	}

	public static void sendWizardAutoUpdateOff() {
		sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackAutoUpdateSwitch, UiLabel.labelWizardAutoUpdateOff.toString());
	}

	public static void sendCreateZoneFailed(final int errorCode) {
		// Builds "<label> : <code>" with Locale.US, so errorCode 5 gives the failure label
		// followed by " : 5".
		final String strEvent = String.format(Locale.US, "%s : %s",
				UiLabel.labelRoomsLibraryResultsCreateZoneFailed.toString(), String.valueOf(errorCode));
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary, strEvent);
	}

	/**
	 * Every grouping-library outcome shares the trackGroupingLibrary action, and the UiLabel alone
	 * tells them apart.
	 */
	public static void sendCreatedStereoPair() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsCreatedStereoPair.toString());

	}

	public static void sendCreateZoneSucceeded() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsCreateZoneSucceeded.toString());

	}

	public static void sendDisbandedStereoPair() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsDisbandedStereoPair.toString());

	}

	public static void sendTrackedCount(String strUidescription, int iValue, TrackingEvent uiaction) {
		// An int formatted with %s goes through its toString, so ("Albums", 12) yields "Albums:
		// 12" whatever the default locale. The category is always UI action, but the caller picks
		// the action.
		String strCount = String.format("%s: %s", strUidescription, iValue);
		sendEvent(EventCategory.categoryUIAction, uiaction, strCount);
	}

	public static void sendRoomSelected(String aZone) {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRoomSelected, aZone);
	}

	public static void sendPowerToggle(String aMode, ScreenName currentScreenName) {

		// Label is "<mode> : <screen>", for example a mode string and the screen enum's toString
		// joined by " : ".
		String strUiAction = String.format(Locale.US, "%s : %s", aMode, currentScreenName.toString());
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPowerToggle, strUiAction);
	}

	public static void sendPlayerAction(String aZoneName, TrackingEvent actionDescript,
			ScreenName currentPlayerType) {

		// The caller chooses the action; the label pairs the zone name with the player screen
		// type.
		String strUiAction = String.format(Locale.US, "%s : %s", aZoneName, currentPlayerType.toString());
		sendEvent(EventCategory.categoryUIAction, actionDescript, strUiAction);
	}

	/** Master volume set with the Now Playing slider. */
	public static void sendVolumeSlide() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackVolumeAdjustedViaSlider, ScreenName.screenNowPlaying.toString());
	}

	/** A member's volume set with its slider. */
	public static void sendVolumeSliderReleased() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackVolumeMemberAdjustedViaSlider, ScreenName.screenVolumeMember.toString());
	}

	public static void sendScreenName(ScreenName screenName) {
		getTracker();
	}

	public static void sendGroupSucceeded() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsGroupSucceeded.toString());

	}

	/**
	 * Same "<label> : <code>" shape as sendCreateZoneFailed, so a group failure with code 5 ends
	 * in " : 5".
	 */
	public static void sendGroupFailed(final int errorCode) {
		final String strEvent = String.format(Locale.US, "%s : %s",
				UiLabel.labelRoomsLibraryResultsGroupFailed.toString(), String.valueOf(errorCode));
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary, strEvent);
	}

	public static void sendZoneLinkSucceeded() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsZoneLinkSucceeded.toString());
	}

	public static void sendZoneLinkFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsZoneLinkFailed.toString());
	}

	public static void sendCreatedZone() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsCreatedZone.toString());
	}

	public static void sendZoneUnlinkSucceeded() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsZoneUnLinkSucceeded.toString());
	}

	public static void sendZoneUnlinkFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingLibrary,
				UiLabel.labelRoomsLibraryResultsZoneUnLinkFailed.toString());
	}

	public static void sendGroupingMessageFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageGroupingFailed.toString());
	}

	public static void sendZoningCreateFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageZoningCreateFailed.toString());
	}

	public static void sendUngroupFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageUngroupingRoomsFailed.toString());
	}

	public static void sendSwapLrFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageSwap_LR_Failed.toString());
	}

	public static void sendZoningLinkFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageZoningLinkFailed.toString());
	}

	public static void sendZoningUnlinkFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageZoningUnlinkFailed.toString());
	}

	public static void sendZoningFailed() {
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingMessages,
				UiLabel.labelRoomsMessageZoningFailed.toString());
	}

	public static void sendRoomsDragToGroup() {
		// Each room gesture is reported twice with the same label: once as a UI action under
		// trackRooms and once as a grouping user action. Dropping either call loses that view of
		// the gesture.
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms, UiLabel.labelRoomsDragToGroup.toString());
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingUser,
				UiLabel.labelRoomsDragToGroup.toString());
	}

	public static void sendRoomsDragToUngroup() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms, UiLabel.labelRoomsDragToUngroup.toString());
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingUser,
				UiLabel.labelRoomsDragToUngroup.toString());
	}

	public static void sendRoomsSplayToUngroup() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsSplayToUngroup.toString());
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingUser,
				UiLabel.labelRoomsSplayToUngroup.toString());
	}

	public static void sendRoomsPinchToParty() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsPinchToParty.toString());
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingUser,
				UiLabel.labelRoomsPinchToParty.toString());
	}

	public static void sendSurroundGrouping(final UiLabel method) {
		// The caller supplies which surround grouping method was used as a UiLabel, and its
		// toString becomes the label.
		sendEvent(EventCategory.categoryGrouping, TrackingEvent.trackGroupingSurround, method
				.toString());
	}

	public static void sendRoomsGroupCollapsed() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsGroupCollapsed.toString());
	}

	public static void sendRoomsGroupExpanded() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsGroupExpanded.toString());
	}

	public static void sendRoomsZonesCollapsed() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsZonesCollapsed.toString());
	}

	public static void sendRoomsZonesExpanded() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsZonesExpanded.toString());
	}

	public static void sendRoomsRenamedGroup() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsRenamedGroup.toString());
	}

	public static void sendRoomsRenamedRoom() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRooms,
				UiLabel.labelRoomsRenamedRoom.toString());
	}

	public static void sendHeosAccountDeleted() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountDeletedAccount.toString());
	}

	public static void sendHeosAccountLoginSucceeded() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountLoginSuccessful.toString());
	}

	public static void sendHeosAccountLoginFailed() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountLoginFailed.toString());
	}

	public static void sendHeosAccountSignedOut() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountSignedOut.toString());
	}

	public static void sendHeosAccountLocationChanged() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountChangedLocation.toString());
	}

	public static void sendHeosAccountPasswordChanged() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackHEOSAccount,
				UiLabel.labelHEOSAccountChangedPassword.toString());
	}

	public static void sendQueuePlayTrack() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackQueue, UiLabel.labelQueuePlayTrack.toString());
	}

	public static void sendQueueDelete() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackQueue, UiLabel.labelQueueDelete.toString());

	}

	public static void sendQueueEdit() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackQueue, UiLabel.labelQueueEdit.toString());

	}

	public static void sendQueueSave() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackQueue, UiLabel.labelQueueSave.toString());
	}

	public static void sendShuffleOn() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackShuffleMode, UiLabel.labelShuffleOn.toString());
	}

	public static void sendShuffleOff() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackShuffleMode, UiLabel.labelShuffleOff.toString());
	}

	public static void sendRepeat1() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRepeatMode, UiLabel.labelRepeat1.toString());
	}

	public static void sendRepeatAll() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRepeatMode, UiLabel.labelRepeatAll.toString());
	}

	public static void sendRepeatOff() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackRepeatMode, UiLabel.labelRepeatOff.toString());
	}

	public static void sendTransportForward() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportForward.toString());
	}

	public static void sendTransportPause() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportPause.toString());
	}

	public static void sendTransportPlay() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportPlay.toString());
	}

	public static void sendTransportRewind() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportRewind.toString());
	}

	public static void sendTransportScan() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportScan.toString());
	}

	public static void sendTransportSeek() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportSeek.toString());
	}

	public static void sendTransportStop() {
		sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackTransport, UiLabel.labelTransportStop.toString());
	}

	public static void sendLatencyValue(final int ms) {
		// %03d zero-pads to at least three digits, so 7 gives "007 ms" and 1234 gives "1234 ms".
		// Unlike most formats here, this one uses the default locale.
		final String trackValue = String.format("%03d ms", ms);
		sendEvent(EventCategory.categoryLatency, TrackingEvent.trackLatencyValue, trackValue);
	}

	public static void sendLatencyEnabled() {
		sendEvent(EventCategory.categoryLatency, TrackingEvent.trackLatencySwitch,
				UiLabel.labelLatencySettingEnabled.toString());
	}

	public static void sendLatencyDisabled() {
		sendEvent(EventCategory.categoryLatency, TrackingEvent.trackLatencySwitch,
				UiLabel.labelLatencySettingDisabled.toString());
	}

	/**
	 * ************************* REPORT AN ISSUE EVENT *****************************
	 */
	public static void sendReportAnIssue(String notes) {
		// Free-form user notes go out as the label through the tracked-event helper, under the app
		// event category.
		dispatchTrackedEvent(EventCategory.categoryAppEvent, TrackingEvent.trackReportAnIssue, notes);
	}

	/**
	 * Report the number of artists displayed in a given catalog/queue view.
	 *
	 * @param event The tracking event.
	 * @param numArtists The number currently displayed.
	 */
	public static void sendCountArtists(TrackingEvent event, int numArtists) {
		// Each count method routes through dispatchCountEvent under the metrics category. The
		// UiLabel says what was counted, and the caller's event says which view it came from.
		dispatchCountEvent(EventCategory.categoryMetrics, event, UiLabel.labelCountArtists, numArtists);
	}

	/**
	 * Report the number of albums displayed in a given catalog/queue view.
	 *
	 * @param event The tracking event.
	 * @param numAlbums The number currently displayed.
	 */
	public static void sendCountAlbums(TrackingEvent event, int numAlbums) {
		dispatchCountEvent(EventCategory.categoryMetrics, event, UiLabel.labelCountAlbums, numAlbums);
	}

	/**
	 * Report the number of tracks displayed in a given catalog/queue view.
	 *
	 * @param event The tracking event.
	 * @param numTracks The number currently displayed.
	 */
	public static void sendCountTracks(TrackingEvent event, int numTracks) {
		dispatchCountEvent(EventCategory.categoryMetrics, event, UiLabel.labelCountTracks, numTracks);
	}

	/**
	 * Report the number of genres displayed in a given view.
	 *
	 * @param event The tracking event.
	 * @param numGenres The number currently displayed.
	 */
	public static void sendCountGenres(TrackingEvent event, int numGenres) {
		dispatchCountEvent(EventCategory.categoryMetrics, event, UiLabel.labelCountGenres, numGenres);
	}

	public static void sendNetworkConnectionGained() {
		dispatchAppEvent(EventCategory.categoryAppEvent, TrackingEvent.trackNetworkConnectionGained);
	}

	public static void sendNetworkConnectionLost() {
		dispatchAppEvent(EventCategory.categoryAppEvent, TrackingEvent.trackNetworkConnectionLost);
	}

	public static void sendNetworkConnectionChanged(final boolean ethernet) {
		// true selects the Ethernet label and false the Wi-Fi label. sendNetworkConnectionType
		// below reuses this choice but reports under the metrics category instead of app events.
		final UiLabel label = ethernet ? UiLabel.labelNetworkConnectionEthernet : UiLabel.labelNetworkConnectionWifi;
		sendEvent(EventCategory.categoryAppEvent, TrackingEvent.trackNetworkConnectionChanged, label.toString());
	}

	public static void sendNetworkConnectionType(final boolean ethernet) {
		final UiLabel label = ethernet ? UiLabel.labelNetworkConnectionEthernet : UiLabel.labelNetworkConnectionWifi;
		sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackNetworkConnectionType, label.toString());
	}

	/**
	 * Begin timing discovery; the elapsed time is reported by {@link #sendDiscoveryTime()}.
	 */
	public static void startDiscoveryTimer() {
		// elapsedRealtime counts milliseconds since boot, including sleep, and is not moved by
		// wall-clock changes, so the difference taken later is a true duration.
		mDiscoveryStartTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Report how long the app took to complete discovery.
	 */
	public static void sendDiscoveryTime() {
		// Guards against reporting when startDiscoveryTimer was never called; otherwise the
		// elapsed time would be the whole uptime.
		if (mDiscoveryStartTime == 0) {
			return;
		}

		// Integer division truncates, so 2999 ms counts as 2 seconds before bucketing.
		int totalSeconds = (int) ((SystemClock.elapsedRealtime() - mDiscoveryStartTime) / 1000);
		String bucketKey = discoveryTimeBucket(totalSeconds);
		// A null key means no bucket table could be loaded from resources, in which case nothing
		// is sent.
		if (bucketKey != null) {
			sendEvent(EventCategory.categoryMetrics, TrackingEvent.trackDiscoveryTime, bucketKey);
		}
	}

	/*
 	 * Report an error from the controller.
 	 *
 	 * @param error The error whose code is reported.
 	 */
	public static void reportControllerError(final ServiceError error) {
		// A null error is ignored, so callers may pass a lookup result directly.
		if (error == null) {
			return;
		}

		final int errCode = error.getCode();

		final String errorCodeString = String.valueOf(errCode);
		final AiosController controller = DeviceController.getController();
		// With a controller, the numeric code is translated into its result string. Without one,
		// the raw code, for example "12", is used as the action instead.
		final String errorDetail = controller != null ? controller.getACIResultString(errCode) : errorCodeString;

		// The label reads "service = <name>"; a null service formats as the text "null".
		final String labelService = String.format("service = %s", error.getService());

		// The error detail is the action and the service text is the label, so events group by
		// error kind.
		dispatchEvent(EventCategory.categoryControllerErrorsShownToUser, errorDetail, labelService);
	}

	/**
	 * Map the discovery time to the key of the first bucket whose limit it does not exceed.
	 *
	 * @param timeInSeconds
	 * @return the value of the time bucket, else null if not found.
	 */
	private static String discoveryTimeBucket(int timeInSeconds) {
		// Cached time buckets exist?
		if (mDiscoveryTimeBuckets == null || mDiscoveryTimeBuckets.size() <= 0)
			mDiscoveryTimeBuckets = loadDiscoveryTimeBuckets();

		// Make sure buckets were loaded
		if (mDiscoveryTimeBuckets == null || mDiscoveryTimeBuckets.size() <= 0) {
			// Reached only when the resource arrays yield no pairs, for example when either array
			// is empty.
			return null;
		}

		// LinkedHashMap iterates in insertion order, which is resource order, so the first limit
		// not less than the time wins. With limits A=5 and B=10, 7 seconds skips A and returns B.
		// This gives the tightest bucket only if the resource limits ascend.
		for (Map.Entry<String, Integer> entry : mDiscoveryTimeBuckets.entrySet()) {
			if (timeInSeconds <= entry.getValue())
				return entry.getKey();
		}

		// Fallback key for a time above every loaded limit; it is fixed here and does not come
		// from the resources.
		return "300+ secs";
	}

	private static LinkedHashMap<String, Integer> loadDiscoveryTimeBuckets() {
		// The field is assigned directly and also returned, so the caller's reassignment stores
		// the same map.
		mDiscoveryTimeBuckets = new LinkedHashMap<>();

		// Load the time buckets from the resource file
		String[] keys = ResourceHelper.getResources().getStringArray(R.array.discoveryTimeString_keys);
		// Keys and limits come from two parallel resource arrays, paired by index.
		int[] values = ResourceHelper.getResources().getIntArray(R.array.discoveryTimeInt_values);

		// Only pairs up to the shorter array's length are kept. A repeated key keeps its first
		// position in the map but takes the later limit.
		for (int i = 0; i < Math.min(keys.length, values.length); i++)
			mDiscoveryTimeBuckets.put(keys[i], values[i]);

		return mDiscoveryTimeBuckets;
	}

	/**
	 * Report a discovery failure.
	 *
	 * @param model
	 * @param identifier
	 * @param name
	 * @param type
	 * @param failureStage
	 */
	public static void reportDiscoveryFailure(String model, String identifier, String name, GoogleAnalyticsDeviceType type, int failureStage) {
		// Format the discovery failure stage value
		String strFailureStage = String.format("%s (unknown)", failureStage);
		// Codes 0 to 4 get fixed text, and stages 1 and 2 share the same suffix. Any other value
		// keeps the default built above, so 7 gives "7 (unknown)".
		switch (failureStage) {
			case 0:
				strFailureStage = "0 (unknown)";
				break;
			case 1:
				strFailureStage = "1 (upnp)";
				break;
			case 2:
				strFailureStage = "2 (upnp)";
				break;
			case 3:
				strFailureStage = "3 (dael)";
				break;
			case 4:
				strFailureStage = "4 (ui)";
				break;
		}

		// Format the device type
		String strDevType = "unknown";
		// Switching on an enum requires a non-null type; a null type throws NullPointerException.
		switch (type) {
			case ACPGoogleAnalyticsDeviceTypeMediaPlayer:
				strDevType = "mediaplayer";
				break;
			case ACPGoogleAnalyticsDeviceTypeMediaServer:
				strDevType = "mediaserver";
				break;
			case ACPGoogleAnalyticsDeviceTypeAiosDevice:
				strDevType = "aiosdevice";
				break;
			case ACPGoogleAnalyticsDeviceTypeConfigDevice:
				strDevType = "configdevice";
				break;
		}

		// Locale.US keeps the text stable. The result reads "mac:<identifier> name:<name>
		// type:<devtype> stage:<stage>".
		final String action= String.format(Locale.US, "mac:%s name:%s type:%s stage:%s", identifier, name, strDevType, strFailureStage);

		// Fire event actions to google analytics
		dispatchKeyedEvent(EventCategory.categoryDiscoveryFailures, model, action);
		// The first event keys on the model with full details as the label. This second event keys
		// on the stage text with the device type as the label, so failures can be counted per
		// stage.
		dispatchKeyedEvent(EventCategory.categoryDiscoveryFailureStages, strFailureStage, strDevType);
	}

	/**
	 * Report the discovery session statistics.
	 *
	 * @param numExpected
	 * @param numSuccess
	 * @param numFailure
	 * @param numPartial
	 */

	public static void reportDiscoverySession(int numExpected, int numSuccess, int numFailure, int numPartial) {
		// The expected count forms the label for whichever session outcome is sent.
		String numExpectedDscr = String.format("Number of Expected Devices: %s", numExpected);

		// Event Action is label "success", "failure", "partial" and event label is the number of expected devices
		if (numExpected == (numSuccess + numFailure + numPartial)) {// no missing event report
			// Only runs when the three counts add up to the expected total. Full success is tested
			// first, so expected 0 with all counts 0 counts as success. Expected 5 with counts 3,
			// 1 and 1 matches neither full case and is reported as partial.
			if (numExpected == numSuccess) {
				sendEvent(EventCategory.categoryDiscoverySession, TrackingEvent.trackDiscoverySessionSuccess, numExpectedDscr);

				AppLog.logInfo("Discovery",
						String.format("GoogleAnalyticsProvider::sendDeviceDiscoverySessionNumExpected - Complete Success: numSuccess:%s", numSuccess));

			} else if (numExpected == numFailure) {
				sendEvent(EventCategory.categoryDiscoverySession, TrackingEvent.trackDiscoverySessionFailure, numExpectedDscr);
				AppLog.logInfo("Discovery",
						String.format("GoogleAnalyticsProvider::sendDeviceDiscoverySessionNumExpected - Complete Failure: numFailure:%s", numFailure));
			} else {
				sendEvent(EventCategory.categoryDiscoverySession, TrackingEvent.trackDiscoverySessionPartial, numExpectedDscr);
				AppLog.logInfo("Discovery",
						String.format("GoogleAnalyticsProvider::sendDeviceDiscoverySessionNumExpected - Partial Failure: numExpected:%s, numSuccess:%s, numFailure:%s, numPartial:%s", numExpected, numSuccess, numFailure, numPartial));
			}
		} else {
			// Counts that do not add up, for example expected 5 with 3 + 1 + 0, are only logged,
			// and no analytics event is sent.
			AppLog.logInfo("Discovery",
					String.format("GoogleAnalyticsProvider::sendDeviceDiscoverySessionNumExpected - Not Report discovery_session event since numExpected:%s doesn't equal to  (numSuccess:%s + numFailure:%s + numPartial:%s).", numExpected, numSuccess, numFailure, numPartial));
		}
	}

	public static void initAnalytics()
	{
		// Logs the start, then asks for the tracker. resetTrackers calls this after clearing the
		// tracker map.
		AppLog.logInfo("GAv4", "***Google Analytics INIT ***");

		getTracker();
	}

	public static void sendAddedToFavorites()
	{
		dispatchAppEvent(EventCategory.categoryAppEvent, TrackingEvent.trackAddedToFavorites);
	}

	public static void sendEnteredDemoMode()
	{
		dispatchAppEvent(EventCategory.categoryAppEvent, TrackingEvent.trackEnteredDemoMode);
	}

	public static void sendExitedDemoMode()
	{
		dispatchAppEvent(EventCategory.categoryAppEvent, TrackingEvent.trackExitedDemoMode);
	}

	public static void sendPlayOptionPlay() {
		// The explicit class prefix is the same private sendEvent used elsewhere. Every play
		// option shares the trackPlayOption action, and the label names the choice.
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionPlay.toString());
	}

	public static void sendPlayOptionPlayNowReplaceQueue() {
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionPlayNowAndReplaceQueue.toString());
	}

	public static void sendPlayOptionPlayNext() {
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionPlayNext.toString());
	}

	public static void sendPlayOptionAddToQueue() {
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionAddToEndOfQueue.toString());
	}

	public static void sendPlayOptionMore() {
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionMore.toString());
	}

	public static void sendPlayOptionCancel() {
		AnalyticsReporter.sendEvent(EventCategory.categoryUIAction, TrackingEvent.trackPlayOption,
				UiLabel.labelPlayOptionCancel.toString());
	}

	private static String currentLocale() {
		// Uses Locale.toString, so a locale with a script or variant yields a longer form than
		// "en_US".
		return Locale.getDefault().toString();
	}

	/** Send a UI action with the given label. */
	public static void sendUiAction(final TrackingEvent device , final UiLabel category) {
		// The parameter named device is passed as the action and the one named category as the
		// label. String.valueOf turns a null label into "null" instead of throwing, unlike the
		// label.toString() calls elsewhere.
		final String strLabel = String.valueOf(category);
		sendEvent(EventCategory.categoryUIAction, device, strLabel);
	}

	/** Send when the widget is interacted with. */
	public static void sendWidgetInteraction(final TrackingEvent trackingEvent, final UiLabel label) {
		// label.toString() requires a non-null label; a null one throws NullPointerException.
		sendEvent(EventCategory.categoryWidgetInteraction, trackingEvent, label.toString());
	}

	/**
	 * Report a player error.
	 *
	 * @param aiosDevice The device to report.
	 * @param mediaPlayingOnAiosDevice The device that is playing media.
	 * @param errCode The error code.
	 * @param flag Reported as the error flag.
	 */
	public static void reportDeviceError(final AiosDevice aiosDevice, final AiosDevice mediaPlayingOnAiosDevice, final int errCode, final int flag) {
		// aiosDevice must be non-null; its error-type string for the code becomes the event
		// action.
		final String errorDetail = aiosDevice.getErrorTypeString(errCode);
		final String errorFlag = String.valueOf(flag);
		// These defaults are what get reported when the player controller or device wrapper cannot
		// be found: not grouped, not zoned, and an empty model name.
		AiosDevice.GroupStatus groupStatus = AiosDevice.GroupStatus.GS_NONE;
		AiosDevice.ZoneStatus zoneStatus = AiosDevice.ZoneStatus.ZS_NO_ZONE;
		String modelName = "";

		// Grab the aios device id.
		final int aiosDeviceId = aiosDevice.getId(false);

		// Try to grab the player controller.
		final PlayerController playerController = PlayerManager.getPlayerController(aiosDeviceId);

		// Try to grab the device wrapper.
		final AiosDeviceWrapper aiosDeviceWrapper = AiosDeviceManager.getDevice(aiosDeviceId);

		// Grab the group and zone status before trying to use player/device controller.
		String origin = "";
		String modelNumber = "";
		// Group, zone, origin and model details are only gathered when both lookups by the device
		// id succeed. If either is null, the defaults above remain.
		if (playerController != null && aiosDeviceWrapper != null) {
			zoneStatus = aiosDeviceWrapper.getZoneStatus(false);
			groupStatus = aiosDeviceWrapper.getGroupStatus(false);

			// The current entry is fetched again on the next line rather than kept in a local.
			if (playerController.getCurrentEntry() != null) {
				origin = playerController.getCurrentEntry().getOrigin();
			}

			// Grab the device controller so we can grab the model name.
			final SoundbarDevice deviceController = DeviceRegistry.getDevice(playerController.getDeviceId());
			// The registry lookup uses the player controller's device id. The model name comes
			// from that device.
			if (deviceController != null) {
				modelName = deviceController.getDeviceModelName();

				// A second player-controller lookup by the registry device's own id supplies the
				// model number. If it fails, the model number stays empty.
				final PlayerController primaryPlayerController = PlayerManager.getPlayerController(deviceController.getId());
				if (primaryPlayerController != null) {
					modelNumber = primaryPlayerController.getDeviceModelNumber();
				}
			}
		}

		// Map the group status to a string so we can print it to the log.
		String groupStatusString = "NOT INITIALIZED";
		// GS_NONE and any unlisted status both map to "NOT GROUPED"; the initial "NOT INITIALIZED"
		// survives only via the GS_NOT_INITED case.
		switch (groupStatus) {
			case GS_LEADER:
				groupStatusString = "GROUP";
				break;
			case GS_MEMBER:
				groupStatusString = "MEMBER";
				break;
			case GS_NOT_INITED:
				groupStatusString = "NOT INITIALIZED";
				break;
			case GS_NONE:
			default:
				groupStatusString = "NOT GROUPED";
				break;
		}

		// Map the zone status to a string so we can print it to the log.
		String zoneStatusString = "NOT INITIALIZED";
		// Java matches case labels regardless of their order, so ZS_NOT_INITED still reaches its
		// own case despite following default. That case breaks without assigning, leaving "NOT
		// INITIALIZED"; unlisted values become "NOT ZONED".
		switch (zoneStatus) {
			case ZS_LEAD:
				zoneStatusString = "LEAD";
				break;
			case ZS_NO_CONNECTION:
				zoneStatusString = "NO CONNECTION";
				break;
			case ZS_SLAVE:
				zoneStatusString = "SLAVE";
				break;
			case ZS_NO_ZONE:
			default:
				zoneStatusString = "NOT ZONED";
				break;
			case ZS_NOT_INITED:
				break;
		}

		// Build the error status string and report it to the analytics engine
		final String strErrorStatus = String.format(
				"errorFlag = %s; modelName = %s; modelNumber = %s; groupStatus = %s; zoneStatus = "
				+ "%s; origin = %s",
				errorFlag, modelName, modelNumber, groupStatusString, zoneStatusString, origin);
		// The action is the device's error text and the label holds the flag, model, group, zone
		// and origin, sent whether or not media is playing.
		dispatchEvent(EventCategory.categoryErrorStatusChanged, errorDetail, strErrorStatus);

		// If there is currently a player that is playing media check to see if it reports a streaming
		// error.
		if (mediaPlayingOnAiosDevice != null && mediaPlayingOnAiosDevice.getMediaPlayer() != null) {
			// getMediaPlayer is called again here after the null check above. Only a stream that
			// is present produces playback-error reports.
			final Media aiosStream = mediaPlayingOnAiosDevice.getMediaPlayer().getCurrentStream();
			if (aiosStream != null) {
				// The stream label quotes origin, title, album and the metadata id, for example
				// "origin:'x' title:'y' album:'z' id:'n'".
				final String stream = String.format("origin:'%s' title:'%s' album:'%s' id:'%s'",
						aiosStream.getOrigin(), aiosStream.getTitle(), aiosStream.getAlbumName(),
						aiosStream.getMetadata(Media.MetadataKey.MD_ID));

				// First report all of the cloud playback errors.
				if (errCode == AiosDevice.ErrorType.EID_AMAZON_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_AMAZON_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_AMAZON_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_DEEZER_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_DEEZER_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_DEEZER_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_IHEART_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_IHEART_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_IHEART_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_ELDANIX_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_ELDANIX_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_ELDANIX_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_NAPSTER_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_NAPSTER_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_NAPSTER_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_PANDORA_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_PANDORA_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_PANDORA_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_RHAPSODY_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_RHAPSODY_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_RHAPSODY_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TELDAVIA_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TELDAVIA_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TELDAVIA_NO_CONNECTION.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TUNEIN_DL_FAILED.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TUNEIN_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_TUNEIN_NO_CONNECTION.getValue()) {
					// Reported when the code is one of the service-specific download, no-internet
					// or no-connection errors in the list.
					sendPlaybackError(errorDetail, stream);
				}
				// Sometimes we do not get the correct error for cloud playback errors. Instead
				// report common errors that may indicate the same.
				if (errCode == AiosDevice.ErrorType.EID_NO_INTERNET.getValue()
						|| errCode == AiosDevice.ErrorType.EID_COULD_NOT_DOWNLOAD.getValue()
						|| errCode == AiosDevice.ErrorType.EID_UNSUPPORTED_STREAM.getValue()) {
					// This check is a separate if, not an else. It reports a generic network or
					// stream error only when the stream's source is one of the listed cloud
					// services.
					final MediaSource mediaSource = MediaSource.getSource(aiosStream);
					if (mediaSource.equals(MediaSource.AMAZON)
							|| mediaSource.equals(MediaSource.DEEZER)
							|| mediaSource.equals(MediaSource.IHEART)
							|| mediaSource.equals(MediaSource.ELDANIX)
							|| mediaSource.equals(MediaSource.NAPSTER)
							|| mediaSource.equals(MediaSource.PANDORA)
							|| mediaSource.equals(MediaSource.RHAPSODY)
							|| mediaSource.equals(MediaSource.TELDAVIA)
							|| mediaSource.equals(MediaSource.TUNEIN)) {
						sendPlaybackError(errorDetail, stream);
					}
				}
			}
		}
	}

	/**
	 * Report a speaker error that was shown to the user.
	 *
	 * @param err The speaker error.
	 * @param flag Reported as the error flag.
	 */
	public static void reportSpeakerError(final ServiceError err, final int flag,
			final AiosDevice aiosDevice) {
		// A null error is ignored, but aiosDevice is used without a check and must be non-null.
		if (err == null) {
			return;
		}

		final int errCode = err.getCode();
		final String errorDetail = aiosDevice.getErrorTypeString(errCode);
		String labelService = err.getService();
		// A missing service is shown as "[]", matching the placeholder used for the playing label
		// below.
		if (labelService == null) {
			labelService = "[]";
		}
		else {
			labelService = err.getService();
		}
		final String errorFlag = String.valueOf(flag);

		// Report what is playing info.
		String labelPlaying = "[]";
		// Looks up the player by the device id; without a player or current entry, the playing
		// label stays "[]".
		final PlayerController playerController = PlayerManager.getPlayerController(aiosDevice.getId(false));
		if (playerController != null) {
			final Media mediaInfo = playerController.getCurrentEntry();
			if (mediaInfo != null) {
				// The checks run in order, so an entry that reports more than one kind is labelled
				// by the first match: track, then station, then stream.
				if (mediaInfo.isMusicTrack()) {
					labelPlaying = "track";
				}
				else if (mediaInfo.isStation()) {
					labelPlaying = "station";
				}
				else if (mediaInfo.isStream()) {
					labelPlaying = "stream";
				}
			}
		}

		// Build the error status string and report it to the analytics engine
		final String strErrorStatus = String.format(
				"errorFlag = %s; origin = %s; playing = %s", errorFlag,
				labelService, labelPlaying);
		// The device's error text is the action. The label reads "errorFlag = <flag>; origin =
		// <service>; playing = <kind>".
		dispatchEvent(EventCategory.categorySpeakerErrorsShownToUser, errorDetail, strErrorStatus);
	}

	/**
	 * Report a streaming playback error.
	 *
	 * @param error A description of the error.
	 * @param aiosStream Description of the stream that cause the error.
	 */
	private static void sendPlaybackError(final String error, final String aiosStream) {
		// Called from reportDeviceError with the error text as the action and the stream
		// description as the label, under the playback-errors category.
		dispatchEvent(EventCategory.categoryPlaybackErrors, error, aiosStream);
	}

	/**
	 * Dispatch a tracker event given a EventCategory, EventAction, and label
	 *
	 * @param category The category to send.
	 * @param action The action to send.
	 * @param label Label to send.
	 */
	public static void dispatchEvent(final EventCategory category, final String action, final String label) {
		final Tracker tracker = getTracker();
	}

	/**
	 * Dispatch a tracked event
	 *
	 * @param category
	 * @param action Interaction detail description
	 * @param label Label detail description
	 */
	private static void dispatchTrackedEvent(final EventCategory category, final TrackingEvent action, final String label) {
		final Tracker tracker = getTracker();

	}

	/**
	 * Dispatch a "keyed" tracker event given an EventCategory, EventAction, and label
	 *
	 * @param category
	 * @param action Interaction detail description
	 * @param label Label detail description
	 */
	private static void dispatchKeyedEvent(final EventCategory category, final String action, final String label) {
		final Tracker tracker = getTracker();

	}

	/**
	 * Dispatch an app event.
	 *
	 * @param category
	 * @param action the action to send.
	 */
	private static void dispatchAppEvent(final EventCategory category, final TrackingEvent action) {
		final Tracker tracker = getTracker();
	}

	/**
	 * Dispatch a tracker count event given a EventCategory, EventAction, UiLabel and count.
	 *
	 * @param category
	 * @param action
	 * @param label
	 * @param count
	 */
	public static void dispatchCountEvent(final EventCategory category, final TrackingEvent action, final UiLabel label, int count) {
		final Tracker tracker = getTracker();

	}

	/**
	 * Common path for most public methods here: it takes a TrackingEvent action. Callers whose
	 * action is a computed string use dispatchEvent or dispatchKeyedEvent instead.
	 */
	private static void sendEvent(EventCategory category, TrackingEvent action, final String label) {
		final Tracker tracker = getTracker();
	}

	/**
	 * Get the tracker.
	 * 
	 * @return always null; no tracker is created.
	 */
	public static Tracker getTracker() {
		// This block locks the class object, the same monitor a static synchronized method such as
		// resetTrackers holds, so the two never run at once.
		synchronized (AnalyticsReporter.class) {
		}
		return null;
	}

	/**
	 * Static synchronized, so it holds the class lock while clearing and reinitializing. The
	 * nested getTracker call re-enters that lock, since Java monitors are reentrant.
	 */
	public static synchronized void resetTrackers()
	{

		// Skips the clear when the map is null or already empty.
		if(mTrackers != null && mTrackers.size() >0)
		{
			mTrackers.clear();
		}
		// Runs even when there was nothing to clear, so every reset logs and fetches the tracker
		// again.
		initAnalytics();
	}
}
