package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

/**
 * Station item shown with title and album art.
 */
public class TitledStationItem extends MediaEntryItem
{
    /**
     * Only the layout differs from MediaEntryItem.
     */
    public TitledStationItem(Station media)
    {
        super(media, R.layout.item_title_with_album_art);
    }
}
