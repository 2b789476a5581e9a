/*
 * Holds a one-off copy of the current player's state and track metadata, built by capture. capture
 * returns null while the wizard check for 8 is true, during app shutdown, or when there is no
 * current player; otherwise it fills every field from that player.
 */
package app.mediaserver;

import com.velrelor.aios.aci.Media;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.setup.WizardManager;
import app.source.ServiceProvider;
import app.util.AppShutdown;

public class PlaybackSnapshot {
    public boolean playing;
    public boolean streaming;
    public Media currentMedia;
    public Media nextMedia;
    public int playState;
    public String title;
    public String artistName;
    public String albumName;
    public String extra;

    public PlaybackSnapshot() {
        super();
        // Text fields start as empty strings rather than null.
        title = "";
        artistName = "";
        albumName = "";
        extra = "";
    }

    public static PlaybackSnapshot capture() {
        PlaybackSnapshot snapshot = null;
        if (WizardManager.isWizardShowing(8) || AppShutdown.shuttingDown) {
            return snapshot;
        }
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController != null) {
            snapshot = new PlaybackSnapshot();
            // playState stores the ordinal of the player-state enum, so its value depends on the
            // enum's order; playing is taken from canGoNext.
            snapshot.playState = playerController.getPlayerState().ordinal();
            snapshot.playing = playerController.canGoNext();
            snapshot.streaming = ServiceProvider.isMediaPlayable(playerController);
            snapshot.currentMedia = playerController.getCurrentEntry();
            if (snapshot.currentMedia != null) {
                snapshot.title = snapshot.currentMedia.getTitle();
                snapshot.artistName = snapshot.currentMedia.getArtistName();
                snapshot.albumName = snapshot.currentMedia.getAlbumName();
            } else {
                snapshot.title = snapshot.artistName = snapshot.albumName = "";
            }
            // nextMedia comes from the player's album-art entry.
            snapshot.nextMedia = playerController.getAlbumArtEntry();
        }
        return snapshot;
    }

}
