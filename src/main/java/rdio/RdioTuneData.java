/*
 * Rdio page for tuning a station between the choices passed in at construction. The constructor
 * appends those items to the list that getItems returns from the ItemListPage base, so they are
 * present before any view is built. getMedia returns the station being tuned, and getView inflates
 * and initializes the tune-station layout.
 */
package rdio;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.rdio.TuneStationView;
import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.ItemListPage;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

/**
 * Tunes a station between the genre stations it offers.
 */
public class RdioTuneData extends ItemListPage {
    private final Media station;

    public RdioTuneData(Media station, List<ListItem> items) {
        this.station = station;
        getItems().addAll(items);
    }

    @Override
    public Media getMedia() {
        return station;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.tune_station);
    }

    @Override
    public TuneStationView getView() {
        TuneStationView view = (TuneStationView) createInflater().inflate(R.layout.rdio_view_tune_station, null);
        view.initViews(R.layout.rdio_view_tune_station);
        return view;
    }
}
