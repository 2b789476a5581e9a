/*
 * Builds the page that adds a seed to an existing Pandora station. The station is fixed at
 * construction and also gives the page its title. getContentLayoutId replaces the inherited layout
 * with the update-station layout, and getView inflates and initializes through that same method,
 * so the inflated layout and the initialized id always match.
 */
package pandorapages;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.pandora.NewStationPage;
import com.velrofen.heos.control.ui.media.pandora.UpdateStationView;
import com.velrofen.heos.phone.R;

/**
 * Searches artists and tracks to add as a seed to an existing station.
 */
public class AddToStationPage extends NewStationPage {
    private final Station station;

    public AddToStationPage(Station station) {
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
    public BaseDataView getView() {
        UpdateStationView view = (UpdateStationView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.pandora_view_update_station;
    }
}
