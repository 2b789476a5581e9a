package actionsheet;

import com.velrofen.heos.phone.R;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ResourceHelper;

/**
 * A sheet entry that plays media on the current player in one of the play modes. Errors are shown
 * with the service's legacy id as offset. An alert listener, when set, is shown first and the media
 * plays only once it completes its callback.
 */
public class StationPlayer extends MenuAction
{
    /**
     * Completing it lets the held play go ahead.
     */
    public interface AlertCallback
    {
        void complete();
    }

    /**
     * A prompt shown before playing.
     */
    public interface AlertListener
    {
        void setCallback(AlertCallback callback);

        void show();
    }

    private final Object media;
    private final PlayerController.PlayAction playAction;
    private final int offset;
    private AlertListener alertListener;

    public StationPlayer(String label, Object media, PlayerController.PlayAction playAction, int offset)
    {
        super(label);
        this.media = media;
        this.playAction = playAction;
        this.offset = offset;
    }

    public PlayerController.PlayAction getPlayAction()
    {
        return playAction;
    }

    /**
     * The sheet entries carry no icon of their own.
     */
    public Integer getIconId()
    {
        return null;
    }

    public void setAlertListener(AlertListener listener)
    {
        alertListener = listener;
    }

    @Override
    public void run()
    {
        if (alertListener == null)
        {
            play(media, playAction, offset);
            return;
        }
        alertListener.setCallback(new AlertCallback()
        {
            @Override
            public void complete()
            {
                play(media, playAction, offset);
            }
        });
        alertListener.show();
    }

    /**
     * Plays a Media or MediaList on the current player; without one the user is asked to pick a
     * speaker.
     */
    public static void play(Object media, PlayerController.PlayAction playAction, int offset)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
        {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.no_speaker),
                    ResourceHelper.getString(R.string.select_speaker)));
            return;
        }
        int result = player.playMedia(playAction, media);
        if (!ErrorController.isSuccess(result))
        {
            ErrorController.showError(ErrorController.createError(result, offset));
        }
    }
}
