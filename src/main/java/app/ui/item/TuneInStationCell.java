/*
 * Shows a station row with its short description as a subtitle, hidden when empty, and moves the
 * title to suit.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class TuneInStationCell extends MediaEntryItem {

    public TuneInStationCell(Station station) {
        super(station, R.layout.item_station_tunein);
    }

    @Override
    public View bindView(View view) {
        String desc = getSourceMedia().getMetadata(Media.MetadataKey.MD_SHORT_DESC);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        if (subtitleView != null) {
            boolean hasDesc = !TextFormat.isEmpty(desc);
            subtitleView.setText(desc);
            subtitleView.setVisibility(hasDesc ? View.VISIBLE : View.GONE);

            // The holder's title view is used first, with a lookup by id when no holder is tagged.
            ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
            TextView titleView = null;
            if (holder != null)
                titleView = holder.titleView;
            else
                titleView = (TextView) view.findViewById(R.id.title);
            // With a description the title sits at the bottom of its space; without one it is
            // centred vertically, and it is always left-aligned. Nothing here runs if the layout
            // has no subtitle view.
            if (titleView != null)
                titleView.setGravity((hasDesc ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL) | Gravity.LEFT);
        }

        return super.bindView(view);
    }

}
