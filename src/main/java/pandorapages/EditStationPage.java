/*
 * Pandora page for editing one station, which is kept from construction and handed out through
 * getStation. The title is the station's own title. getView inflates the edit-station layout and
 * initializes the view with that same layout id.
 */
package pandorapages;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.media.pandora.EditStationView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;

/**
 * Pandora's edit page for one station: rename, add variety or delete it.
 */
public class EditStationPage extends BaseItem {
    private final Station station;

    public EditStationPage(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }

    @Override
    public String getTitle() {
        return station.getTitle();
    }

    @Override
    public EditStationView getView() {
        EditStationView view = (EditStationView) createInflater().inflate(R.layout.pandora_view_edit_station, null);
        view.initViews(R.layout.pandora_view_edit_station);
        return view;
    }
}
