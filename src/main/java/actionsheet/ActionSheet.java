package actionsheet;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.devices.PlayerController;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.user.UserManager;
import app.util.ResourceHelper;

/**
 * The list of actions shown for an item (EntryActionActivity shows it as a bottom sheet). The
 * play methods that take a media and an offset add the play entries for it; the offset is the
 * legacy id of the media's service, used for its errors. The one-argument setters only set the
 * media the sheet is about; the one-argument adders add the station entries. The chosen entry runs once the sheet has closed (onConfirmed).
 */
public class ActionSheet
{
    private final String title;
    private final String message;
    private final List<MenuAction> actions = new ArrayList<>();
    private Object media;
    private int selected = -1;

    public ActionSheet(String title)
    {
        this(title, null);
    }

    public ActionSheet(String title, String message)
    {
        this.title = title;
        this.message = message;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public Object getMedia()
    {
        return media;
    }

    public void addAction(MenuAction action)
    {
        actions.add(action);
    }

    public List<MenuAction> getActions()
    {
        return actions;
    }

    public int getActionCount()
    {
        return actions.size();
    }

    public int getItemCount()
    {
        return actions.size();
    }

    /**
     * Override to return false when a choice is required: no cancel entry nor close button.
     */
    public boolean isCancelable()
    {
        return true;
    }

    /**
     * Override to return false to keep the sheet open on a touch outside it.
     */
    public boolean isDismissible()
    {
        return true;
    }

    public boolean hasCloseButton()
    {
        return isCancelable();
    }

    /**
     * A sheet about media names the player it would play on.
     */
    public boolean isPlayerVisible()
    {
        return media != null;
    }

    /**
     * A label shown instead of the current player's name; none by default.
     */
    public String getPlayerLabel()
    {
        return null;
    }

    public void selectItem(int index)
    {
        selected = index;
    }

    /**
     * Runs the entry chosen in the sheet, once it has closed.
     */
    public void onConfirmed()
    {
        if (selected >= 0 && selected < actions.size())
        {
            MenuAction action = actions.get(selected);
            selected = -1;
            action.run();
        }
    }

    /**
     * Play now, play next, add to the end of the queue and replace the queue; a station can only
     * be played now.
     */
    public void addPlayActions(Object item, int offset)
    {
        media = item;
        actions.add(new StationPlayer(ResourceHelper.getString(R.string.play_now), item,
                PlayerController.PlayAction.PLAY_NOW, offset));
        if (item instanceof Station)
        {
            return;
        }
        actions.add(new StationPlayer(ResourceHelper.getString(R.string.play_next), item,
                PlayerController.PlayAction.PLAY_NEXT, offset));
        actions.add(new StationPlayer(ResourceHelper.getString(R.string.add_to_end_of_queue), item,
                PlayerController.PlayAction.PLAY_LATER, offset));
        actions.add(new StationPlayer(ResourceHelper.getString(R.string.play_now_and_replace), item,
                PlayerController.PlayAction.PLAY_NOW_AND_REPLACE, offset));
    }

    public void setMedia(Object item, int offset)
    {
        addPlayActions(item, offset);
    }

    public void addPlayOptions(Object item, int offset)
    {
        addPlayActions(item, offset);
    }

    public void addPlayOption(Object item, int offset)
    {
        addPlayActions(item, offset);
    }

    public void addMediaActions(Object item, int offset)
    {
        addPlayActions(item, offset);
    }

    public void addActions(Object item, int offset)
    {
        addPlayActions(item, offset);
    }

    public void addListPlayActions(Object list, int offset)
    {
        addPlayActions(list, offset);
    }

    public void setMediaList(Object list, int offset)
    {
        addPlayActions(list, offset);
    }

    public void addStation(Object station, int offset)
    {
        addPlayActions(station, offset);
    }

    public void addStationInfo(Object station, int offset)
    {
        addPlayActions(station, offset);
    }

    public void setRequestTimeout(Object station, int offset)
    {
        addPlayActions(station, offset);
    }

    public void addTrack(Object track, int offset)
    {
        addPlayActions(track, offset);
    }

    /**
     * The offset is that of the service with this id.
     */
    public void populate(Object item, int serviceId)
    {
        ServiceWrapper service = ServiceProvider.getServiceById(serviceId);
        addPlayActions(item, service != null ? service.getLegacyId() : 0);
    }

    /**
     * For a station: an entry that adds it to the HEOS favourites.
     */
    public void addStationActions(Object station)
    {
        media = station;
        if (station instanceof Station)
        {
            final Station item = (Station) station;
            actions.add(new MenuAction(ResourceHelper.getString(R.string.add_to_heos_favourites_station))
            {
                @Override
                public void run()
                {
                    UserManager.addToFavorites(item);
                }
            });
        }
    }

    public void addStationOptions(Object station)
    {
        addStationActions(station);
    }

    public void addMediaOption(Object item)
    {
        addStationActions(item);
    }

    public void setMedia(Object item)
    {
        media = item;
    }

    public void setStation(Object station)
    {
        media = station;
    }

    public void setSourceMedia(Object item)
    {
        media = item;
    }

    public void setRadioMedia(Object item)
    {
        media = item;
    }

    public void setTitleMedia(Object item)
    {
        media = item;
    }

    public void setMediaItem(Object item)
    {
        media = item;
    }

    public void addInfoActions(Object item)
    {
        media = item;
    }
}
