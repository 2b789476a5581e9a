package app.nowplay;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;

import com.velrofen.heos.control.ui.now.NowView;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.util.ContextRegistry;

/**
 * While started, follows the active player and keeps NowPlayViewModel (the now-playing banner of
 * the new UI) up to date: the titles, the queue item and the progress here; the transport (play,
 * previous, next, repeat, shuffle, thumbs, favourite, scan), the volume and the room's name from a
 * NowView that is not shown (isLocalUi false), which also answers the transport's taps.
 */
public class NowPlayManager implements PlayerController.PlayerObserver2
{
    private static NowPlayManager instance;
    private boolean started;
    private NowView nowView;

    public static synchronized NowPlayManager getInstance()
    {
        if (instance == null)
        {
            instance = new NowPlayManager();
        }
        return instance;
    }

    public void start()
    {
        started = true;
        PlayerController.addObserver(this);
        onActivated();
        nowView = new NowView(ContextRegistry.getCurrentContext());
        nowView.isLocalUi = false;
        nowView.initZoneListener();
        nowView.registerListeners();
    }

    public void stop()
    {
        started = false;
        PlayerController.removeObserver(this);
        nowView.unregisterListeners();
    }

    /** The NowView that keeps the model's transport and answers its taps (null until started). */
    public NowView getNowView()
    {
        return nowView;
    }

    @Override
    public boolean isActive()
    {
        return started;
    }

    /**
     * A player became current: its entry is read at once.
     */
    @Override
    public void onActivated()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
        {
            return;
        }
        onNewEntry(player.getCurrentEntry(), 0);
    }

    @Override
    public void onNewEntry(MediaEntry playing, long progressTime)
    {
        NowPlayViewModel model = NowPlayViewModel.getInstance();
        model.setCurrentEntry(playing);
        model.setTitle(playing != null ? playing.getTitle() : null);
        model.setArtist(playing != null ? playing.getArtistName() : null);
        model.setTrackCount((int) (progressTime / 1000));
        model.setDuration(playing != null ? playing.getDuration() : 0);
        model.setQueueItem(playing != null ? MediaSource.getSource(playing) : null);
    }

    @Override
    public void onProgress(MediaEntry playing, long progressTime, long totalTime)
    {
        NowPlayViewModel model = NowPlayViewModel.getInstance();
        model.setTrackCount((int) (progressTime / 1000));
        model.setDuration((int) (totalTime / 1000));
    }

    @Override
    public void onGroupUpdated(AiosDevice device, int observer, boolean changeType, boolean updated)
    {
    }

    @Override
    public void onVolumeChanged(int playerId, int volume, boolean mute, boolean updated, int index)
    {
    }

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode mode)
    {
    }

    @Override
    public void onStatusChanged(int status)
    {
    }

    @Override
    public void onShuffleChanged(boolean enabled)
    {
    }

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state)
    {
    }

    @Override
    public void onPlayQueueUpdated()
    {
    }
}
