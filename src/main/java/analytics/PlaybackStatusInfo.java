/*
 * Gathers details about a playback error on a device, and constructing it may also log a separate
 * renderer playback error event. The constructor resolves the player and device entries for the
 * device's id to fill origin, model, model id, group status and zone status, mapping both statuses
 * to fixed text. It then checks the player device's current stream. A PlaybackErrorInfo built from
 * that stream is logged for service-specific error types, or for three generic error types when
 * the stream comes from one of the listed online services. getBundle only reads the fields the
 * constructor has already filled.
 */
package analytics;

import android.os.Bundle;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.analytics.Analytics;
import app.analytics.Event.EventMap;
import app.util.ContextRegistry;
import app.devices.SoundbarDevice;

public class PlaybackStatusInfo extends EventMap {
	private AiosDevice device;
	private AiosDevice playerDevice;

	/**
	 * Both are the raw numbers passed in; errorType drives the text and the logging checks, while
	 * errorCode is reported only as its decimal string.
	 */
	private int errorType = 0;
	private int errorCode = 0;

	private String errorText;
	private String errorCodeText;
	private String origin;
	private String model;
	private String modelId;
	private String groupStatus;
	private String zoneStatus;

	public PlaybackStatusInfo(AiosDevice device, AiosDevice playerDevice, int errorType, int errCode) {
		this.device = device;
		this.playerDevice = playerDevice;
		this.errorType = errorType;
		this.errorCode = errCode;
		// device must be non-null here; its getErrorTypeString turns the numeric type into the
		// error text that getBundle reports.
		this.errorText = device.getErrorTypeString(errorType);
		this.errorCodeText = String.valueOf(this.errorCode);
		// These start as empty strings so that, when any lookup below fails, getBundle reports ""
		// for them instead of leaving them unset.
		this.origin = "";
		this.model = "";
		this.modelId = "";
		this.groupStatus = "";
		this.zoneStatus = "";
		// Defaults used when the player or device wrapper is missing; they end up reported as "NOT
		// ZONED" and "NOT GROUPED".
		AiosDevice.ZoneStatus leaderZoneStatus = AiosDevice.ZoneStatus.ZS_NO_ZONE;
		AiosDevice.GroupStatus leaderGroupStatus = AiosDevice.GroupStatus.GS_NONE;
		// The same id is used for the player lookup and the device wrapper lookup, and both must
		// be found before status, origin or model are filled in.
		int leaderId = device.getId(false);
		PlayerController playerController = PlayerManager.getPlayer(leaderId);
		AiosDeviceWrapper aw = AiosDeviceManager.getDevice(leaderId);
		if (playerController != null && aw != null) {
			leaderZoneStatus = aw.getZoneStatus(false);
			leaderGroupStatus = aw.getGroupStatus(false);
			// A player without an active entry reports an empty origin.
			this.origin = playerController.getActiveEntry()==null?"":playerController.getActiveEntry().getOrigin();
			// The model comes from the registry entry for the player's own device id; the model id
			// then needs a second player lookup by that entry's id, and stays "" if that player is
			// missing.
			SoundbarDevice deviceController = DeviceRegistry
					.getDevice(playerController.getDeviceId());
			if (deviceController != null) {
				this.model = deviceController.getDeviceModelName();
				PlayerController leaderPlayer = PlayerManager
						.getPlayer(deviceController.getId());
				if (leaderPlayer != null) {
					this.modelId = leaderPlayer.getDeviceModelNumber();
				}
			}
		}
		// GS_NONE and any unlisted status both report "NOT GROUPED"; for example a device wrapper
		// reporting GS_LEADER yields "GROUP".
		switch (leaderGroupStatus) {
			case GS_NONE:
				this.groupStatus = "NOT GROUPED";
				break;
			case GS_LEADER:
				this.groupStatus = "GROUP";
				break;
			case GS_MEMBER:
				this.groupStatus = "MEMBER";
				break;
			case GS_NOT_INITED:
				this.groupStatus = "NOT INITIALIZED";
				break;
			default:
				this.groupStatus = "NOT GROUPED";
				break;
		}
		// As with groups, ZS_NO_ZONE and any unlisted zone status both report "NOT ZONED", while
		// ZS_SLAVE, for example, reports "SLAVE".
		switch (leaderZoneStatus) {
			case ZS_LEAD:
				this.zoneStatus = "LEAD";
				break;
			case ZS_NO_CONNECTION:
				this.zoneStatus = "NO CONNECTION";
				break;
			case ZS_NO_ZONE:
				this.zoneStatus = "NOT ZONED";
				break;
			case ZS_SLAVE:
				this.zoneStatus = "SLAVE";
				break;
			case ZS_NOT_INITED:
				this.zoneStatus = "NOT INITIALIZED";
				break;
			default:
				this.zoneStatus = "NOT ZONED";
		}

		// Nothing is logged when there is no player device, no media player or no current stream;
		// the object is still fully built for getBundle.
		if (this.playerDevice != null && playerDevice.getMediaPlayer() != null) {
			Media stream = playerDevice.getMediaPlayer().getCurrentStream();
			if (stream != null) {
				String sourceOrigin = stream.getOrigin();
				String sourceTitle = stream.getTitle();
				String sourceAlbum = stream.getAlbumName();
				String metadataURL = stream.getMetadata(Media.MetadataKey.MD_URL);
				// The logged payload is this PlaybackErrorInfo, made from the error text and the
				// stream's origin, title, album and metadata URL, not the PlaybackStatusInfo being
				// constructed.
				PlaybackErrorInfo value = new PlaybackErrorInfo(errorText, sourceOrigin, sourceTitle, sourceAlbum, metadataURL);

				// Service-specific playback errors
				if (errorType == AiosDevice.ErrorType.EID_AMAZON_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_AMAZON_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_AMAZON_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_DEEZER_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_DEEZER_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_DEEZER_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_IHEART_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_IHEART_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_IHEART_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_ELDANIX_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_ELDANIX_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_ELDANIX_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_NAPSTER_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_NAPSTER_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_NAPSTER_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_PANDORA_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_PANDORA_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_PANDORA_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_RHAPSODY_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_RHAPSODY_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_RHAPSODY_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TELDAVIA_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TELDAVIA_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TELDAVIA_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TUNEIN_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TUNEIN_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TUNEIN_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_SOUNDCLOUD_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_SOUNDCLOUD_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_SOUNDCLOUD_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TIDAL_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TIDAL_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_TIDAL_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_JUKE_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_JUKE_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_JUKE_NO_CONNECTION.getValue() ||
						errorType == AiosDevice.ErrorType.EID_AWA_DL_FAILED.getValue() ||
						errorType == AiosDevice.ErrorType.EID_AWA_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_AWA_NO_CONNECTION.getValue()) {
					// Logged for any of the listed service download, internet or connection
					// failures, whatever source the stream reports.
					Analytics.logEvent(ContextRegistry.getApplicationContext(),
							AnalyticsEvent.RENDERER_PLAYBACK_ERROR, value);
				}
				// Generic errors are reported only for streams from online services
				if (errorType == AiosDevice.ErrorType.EID_NO_INTERNET.getValue() ||
						errorType == AiosDevice.ErrorType.EID_COULD_NOT_DOWNLOAD.getValue() ||
						errorType == AiosDevice.ErrorType.EID_UNSUPPORTED_STREAM.getValue()) {
					// For these generic errors the stream's source decides whether to log; for
					// example EID_NO_INTERNET on a TIDAL stream is logged, while the same error on
					// a source outside this list is not.
					MediaSource source = MediaSource.getSource(stream);
					if (source.equals(MediaSource.AMAZON) ||
							source.equals(MediaSource.DEEZER) ||
							source.equals(MediaSource.IHEART) ||
							source.equals(MediaSource.ELDANIX) ||
							source.equals(MediaSource.NAPSTER) ||
							source.equals(MediaSource.PANDORA) ||
							source.equals(MediaSource.RHAPSODY) ||
							source.equals(MediaSource.TELDAVIA) ||
							source.equals(MediaSource.TUNEIN) ||
							source.equals(MediaSource.SOUNDCLOUD) ||
							source.equals(MediaSource.TIDAL) ||
							source.equals(MediaSource.JUKE) ||
							source.equals(MediaSource.AWA) ||
							source.equals(MediaSource.QQMUSIC)) {
						Analytics.logEvent(ContextRegistry.getApplicationContext(),
								AnalyticsEvent.RENDERER_PLAYBACK_ERROR, value);
					}
				}
			}
		}
	}

	@Override
	public Bundle getBundle() {
		// Unlike the device-based event maps, no registry lookup happens here, so every key is
		// always added, using whatever the constructor stored.
		Bundle params = super.getBundle();
		params.putString(EventParam.ERROR.getName(), errorText);
		params.putString(EventParam.ERROR_FLAG.getName(), errorCodeText);
		params.putString(EventParam.MODEL.getName(), model);
		params.putString(EventParam.MODEL_ID.getName(), modelId);
		params.putString(EventParam.GROUP_STATUS.getName(), groupStatus);
		params.putString(EventParam.ZONE_STATUS.getName(), zoneStatus);
		params.putString(EventParam.ORIGIN.getName(), origin);
		return params;
	}

}
