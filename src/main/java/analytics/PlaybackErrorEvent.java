/*
 * Analytics event for a playback error: the constructor captures the error text, the flag, the
 * origin and, when possible, the kind of media active on the given device, and getBundle writes
 * all four as string parameters.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;
import app.devices.PlayerController;
import app.devices.PlayerManager;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;

public class PlaybackErrorEvent extends Event.EventMap {

    // Media media_type: “track”, "station", "stream"
    private String mediaType;

    // Error message
    private String error;

    // origin, feature
    private String origin;

    // Error flag value
    private String errorFlag;

    public PlaybackErrorEvent(String error, int errorFlag, String origin, AiosDevice device) {
        this.error = error;
        // The numeric flag is stored and sent as its decimal string, e.g. 3 becomes "3".
        this.errorFlag = String.valueOf(errorFlag);
        // "[]" is used when origin is null and as the default media type, so both parameters are
        // sent even without data.
        this.origin = origin != null ? origin : "[]";
        this.mediaType = "[]";

        if (device != null) {
            PlayerController player = PlayerManager.getPlayer(device.getId(false));
            if (player != null) {
                Media media = player.getActiveEntry();
                if (media != null) {
                    // Checks run in the order track, station, stream; the first match wins, and
                    // media matching none keeps "[]".
                    if (media.isMusicTrack()) {
                        mediaType = "track";
                    } else if (media.isStation()) {
                        mediaType = "station";
                    } else if (media.isStream()) {
                        mediaType = "stream";
                    }
                }
            }
        }
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.ERROR.getName(), error);
        bundle.putString(EventParam.ERROR_FLAG.getName(), errorFlag);
        bundle.putString(EventParam.ORIGIN.getName(), origin);
        bundle.putString(EventParam.MEDIA_TYPE.getName(), mediaType);
        return bundle;
    }
}
