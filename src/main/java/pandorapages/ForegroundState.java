/*
 * Rename form for one Pandora station, which is kept from construction and handed out through
 * getStation. Unlike the edit page, its title is the fixed localized rename string, not the
 * station's name. getView inflates the rename layout and initializes the view with the same id.
 */
package pandorapages;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.media.pandora.RenameStationView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

/**
 * Pandora's rename form for one station.
 */
public class ForegroundState extends BaseItem {
    private final Station station;

    public ForegroundState(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.rename);
    }

    @Override
    public RenameStationView getView() {
        RenameStationView view = (RenameStationView) createInflater().inflate(R.layout.pandora_view_rename_station, null);
        view.initViews(R.layout.pandora_view_rename_station);
        return view;
    }
}
