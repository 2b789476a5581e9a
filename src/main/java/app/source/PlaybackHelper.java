package app.source;

import com.velrelor.aios.aci.Media;

import app.devices.PlayerController;
import app.devices.PlayerManager;

/**
 * Tells whether a media item is the entry the active player is playing now.
 */
class PlaybackHelper {

    static boolean isCurrentMedia(Media media) {
        PlayerController controller = PlayerManager.getController();
        return media != null && controller != null && media.equals(controller.getCurrentEntry());
    }
}
