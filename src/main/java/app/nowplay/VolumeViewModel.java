/*
 * Serves the now-playing page with the volume slider by reading through to the shared
 * NowPlayViewModel and its current entry on every get, and by asking PlayerManager's current
 * player directly for volume and mute. Apart from a drag flag and an observer count it keeps no
 * state. A single callback re-announces every change of the shared model as a change of this
 * model; it is attached when the first observer registers and removed when the last one leaves.
 * Handlers send volume, mute and seeks to the current player and skip them when there is none. The
 * two image taps become BACK and FORWARD through NowPlayViewModel.transportItemTapped.
 */
package app.nowplay;

import android.net.Uri;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.velrelor.aios.aci.MediaEntry;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.util.TextFormat;

/**
 * The now-playing page with its volume slider: texts and art come from NowPlayViewModel and the
 * playing entry, volume and mute from the current player (zone index 0).
 */
public class VolumeViewModel extends BaseObservable
{
    /**
     * The volume slider and the position bar share this one flag: either start callback sets it
     * and either end callback clears it, and only onSeekBarChange reads it.
     */
    private boolean tracking;
    private final OnPropertyChangedCallback nowChanged;
    /**
     * Counts the registered callbacks. Going from 0 to 1 attaches nowChanged to the shared model,
     * and going from 1 to 0 removes it.
     */
    private int observers;

    /**
     * Its values are read from the now-playing state, so every change there is a change here. It
     * follows that state only while something observes it, so the shared state keeps no model
     * that no binding shows.
     */
    public VolumeViewModel()
    {
        nowChanged = new OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId)
            {
                notifyChange();
            }
        };
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback)
    {
        // Post-increment compares the old count. The first add sees 0 and attaches, leaving the
        // count at 1; a second add sees 1 and attaches nothing.
        if (observers++ == 0)
        {
            now().addOnPropertyChangedCallback(nowChanged);
        }
        super.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback)
    {
        super.removeOnPropertyChangedCallback(callback);
        // Pre-decrement compares the new count. With one observer left, its removal brings the
        // count to 0 and detaches from the shared model.
        if (--observers == 0)
        {
            now().removeOnPropertyChangedCallback(nowChanged);
        }
    }

    private static NowPlayViewModel now()
    {
        return NowPlayViewModel.getInstance();
    }

    /**
     * Returns null when nothing is playing, which is why callers such as getAlbumText check it
     * first.
     */
    private static MediaEntry entry()
    {
        return now().getCurrentEntry();
    }

    private static int visibilityOf(String text)
    {
        // GONE collapses the view so it takes no space; VISIBLE is used when the text has content.
        return TextFormat.isEmpty(text) ? View.GONE : View.VISIBLE;
    }

    public String getTitle()
    {
        return now().getTitle();
    }

    public String getTitleText()
    {
        return getTitle();
    }

    public String getHeaderTitle()
    {
        return getTitle();
    }

    public String getCinemaTitle()
    {
        return getTitle();
    }

    public String getHeaderLabel()
    {
        return now().getPlayingText();
    }

    public String getInfoText()
    {
        return now().getPlayingText();
    }

    public String getHeaderSubtitle()
    {
        return now().getName();
    }

    public String getInputSource()
    {
        // Null when there is no queue item. Otherwise the text comes from MediaSource's current
        // short description, not from the queue item itself.
        return now().getQueueItem() != null ? MediaSource.getCurrentShortDesc() : null;
    }

    public String getArtistText()
    {
        return now().getArtist();
    }

    public int getArtistVisibility()
    {
        return visibilityOf(getArtistText());
    }

    public String getAlbumText()
    {
        // The album name comes from the playing entry rather than from NowPlayViewModel's album
        // field.
        return entry() != null ? entry().getAlbumName() : null;
    }

    public int getAlbumVisibility()
    {
        return visibilityOf(getAlbumText());
    }

    public Uri getAlbumArtUri()
    {
        return now().getArtUri();
    }

    public int getAlbumArtResource()
    {
        return now().getImageResource();
    }

    public int getImageResource()
    {
        return now().getImageResource();
    }

    public boolean isImageShown()
    {
        // True when either an art Uri is set or the image resource is not 0; a null Uri together
        // with 0 gives false.
        return getAlbumArtUri() != null || getImageResource() != 0;
    }

    public int getHeaderLeftCount()
    {
        return now().getQueueIndex();
    }

    public int getHeaderRightCount()
    {
        // Always 0; only the left count comes from the shared model.
        return 0;
    }

    public int getSeekBarProgress()
    {
        return now().getProgress();
    }

    public int getSeekBarMax()
    {
        return now().getProgressMax();
    }

    /** Whether the position bar seeks: the player can seek the current entry (as the old UI's bar). */
    public boolean isSeekBarEnabled()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // Short-circuits: with no player the answer is false, and getLeader is called only when
        // the player supports time seeking.
        return player != null && player.supportsTimeSeek() && player.getLeader().isAvailableForPlayback();
    }

    public int getSeekBarVisibility()
    {
        // A maximum of 0, for example before setDuration has run, makes the bar INVISIBLE, which
        // hides it but, unlike GONE, keeps its space.
        return getSeekBarMax() > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    public int getVolume()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // Read from the player each time, not from NowPlayViewModel's volume field; with no player
        // it answers 0.
        return player != null ? player.getVolume(0) : 0;
    }

    public int getVolumeProgress()
    {
        return getVolume();
    }

    public boolean isMuted()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        return player != null && player.isMuted(0);
    }

    public boolean isVolumeFixed()
    {
        return now().isVolumeFixed();
    }

    public boolean isVolumeSliderShown()
    {
        return !isVolumeFixed();
    }

    public void onStartVolumeChange()
    {
        tracking = true;
    }

    public void onEndVolumeChange()
    {
        tracking = false;
        // Notifies once the drag ends, so the slider re-reads the player's actual volume; starting
        // a drag sends no notification.
        notifyChange();
    }

    public void onVolumeChange(int value, boolean fromUser)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // Only changes made by the user reach the player, so the binding setting the slider's
        // position does not echo back to it.
        if (fromUser && player != null)
        {
            player.setVolumeLevel(value, 0);
        }
    }

    public void onMuteClick()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player != null)
        {
            // The result of toggleMute is not checked. The notification makes the bindings ask the
            // player again through isMuted.
            player.toggleMute(0);
            notifyChange();
        }
    }

    public void onMuteChange()
    {
        onMuteClick();
    }

    public void onStartSeekBarChange()
    {
        tracking = true;
    }

    public void onEndSeekBarChange()
    {
        tracking = false;
    }

    /**
     * Seeks the current player when the user drags the position bar (seconds).
     */
    public void onSeekBarChange(int value, boolean fromUser)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // Seeks only on user changes made during a drag (tracking set), passing the bar's value as
        // it is.
        if (fromUser && tracking && player != null)
        {
            player.seekTo(value);
        }
    }

    public void onLeftImageClick()
    {
        // The left image steps back and the right one skips forward, both through the shared
        // model, which ignores them when there is no player.
        now().transportItemTapped(NowPlayViewModel.TransportItem.BACK);
    }

    public void onRightImageClick()
    {
        now().transportItemTapped(NowPlayViewModel.TransportItem.FORWARD);
    }
}
