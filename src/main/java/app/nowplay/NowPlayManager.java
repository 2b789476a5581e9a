package app.nowplay;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.source.ServiceWrapper;
import app.util.DeviceController;

/**
 * While started, follows the active player and keeps NowPlayViewModel (the now-playing banner of
 * the new UI) up to date.
 */
public class NowPlayManager implements PlayerController.PlayerObserver2
{
    private static NowPlayManager instance;
    private boolean started;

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
    }

    public void stop()
    {
        started = false;
        PlayerController.removeObserver(this);
    }

    @Override
    public boolean isActive()
    {
        return started;
    }

    /**
     * A player became current: its entry, state, shuffle and volume are read at once.
     */
    @Override
    public void onActivated()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
        {
            return;
        }
        NowPlayViewModel model = NowPlayViewModel.getInstance();
        model.setDeviceName(player.getDeviceName());
        model.setPlayerState(player.getPlayerState());
        model.setShuffleOn(player.isRandom());
        model.setVolume(player.getVolume(0));
        model.setMuted(player.isMuted(0));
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
        // More info is a service's page about what plays (none in demo mode)
        MediaSource source = playing != null ? MediaSource.getSource(playing) : null;
        ServiceWrapper service = MediaSource.isStreamingService(source) ? MediaSource.getService(source) : null;
        model.setQueueItem(source);
        model.setInfoEnabled(service != null && !DeviceController.isDemoMode() && service.canAdd(playing, playing));
        updateTransport();
    }

    /** Play/pause, previous and next are enabled as the current player can do them. */
    private static void updateTransport()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        NowPlayViewModel model = NowPlayViewModel.getInstance();
        model.setPlayEnabled(player != null && player.isEntryPlayable());
        model.setPreviousEnabled(player != null && player.canGoPrevious());
        model.setNextEnabled(player != null && player.canGoNext());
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
        if (index == 0)
        {
            NowPlayViewModel model = NowPlayViewModel.getInstance();
            model.setVolume(volume);
            model.setMuted(mute);
        }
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
        NowPlayViewModel.getInstance().setShuffleOn(enabled);
    }

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state)
    {
        NowPlayViewModel.getInstance().setPlayerState(state);
        updateTransport();
    }

    @Override
    public void onPlayQueueUpdated()
    {
        updateTransport();
    }
}
