/*
 * Shows a station row, using a layout without album art when noImage is true and the standard
 * layout otherwise.
 */
package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

public class RhapsodyStationCell extends MediaEntryItem {
    public RhapsodyStationCell(Station station, boolean noImage) {
        super(station, noImage ? R.layout.item_station_rhapsody_no_album_art : R.layout.item_station_rhapsody);
    }
}
