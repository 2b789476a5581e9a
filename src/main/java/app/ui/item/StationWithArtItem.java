package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

/**
 * List item which displays a station entry with album art.
 *
 */
public class StationWithArtItem extends MediaEntryItem
{
    public StationWithArtItem(Station station)
    {
        // All display logic is inherited; only the layout is chosen here.
        super(station, R.layout.item_title_with_album_art);
    }
}
