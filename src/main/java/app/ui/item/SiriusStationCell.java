/*
 * Shows a station row whose subtitle is the station's description metadata.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

public class SiriusStationCell extends MediaEntryItem {

    public SiriusStationCell(Station station) {
        super(station, R.layout.item_station_teldavia);
    }

    @Override
    public View bindView(View view) {
        String desc = getSourceMedia().getMetadata(Media.MetadataKey.MD_DESC);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        if (subtitleView != null) {
            // The text is set whatever its value, empty included. The subtitle's visibility is not
            // changed here.
            subtitleView.setText(desc);
        }

        return super.bindView(view);
    }

}
