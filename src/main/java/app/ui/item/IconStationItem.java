package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

/**
 * List item which displays a station entry with an icon.
 *
 */
public class IconStationItem extends MediaEntryItem
{
    public IconStationItem(Station station)
    {
        super(station, R.layout.item_icon_simple);
        // Binds the radio icon to the attachment_icon slot at construction, so every instance
        // shows it.
        bindValue(R.id.attachment_icon, R.drawable.awa_icon_radio, R.id.icon);
    }
}
