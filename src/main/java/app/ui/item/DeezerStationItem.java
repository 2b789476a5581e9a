/*
 * Station row that only sets the Deezer station layout.
 */
package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

public class DeezerStationItem extends MediaEntryItem
{
    public DeezerStationItem(Station station)
    {
        super(station, R.layout.item_station_deezer);
    }
}
