/*
 * Shows a station in its own station layout and leaves all binding to the inherited entry item.
 */
package app.ui.item;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

public class RdioStationCell extends MediaEntryItem {

    public RdioStationCell(Station station) {
        super(station, R.layout.item_station_rdio);
    }

}
