/*
 * Shows a track row whose secondary text fields take the item's enabled state. Which fields are
 * affected depends on the layout in use.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public class TrackCell extends EntryItem {

    public TrackCell(Track track) {
        super(R.layout.item_track_common, track);
    }


    @Override
    public View bindView(View view) {
        // The layout is compared on every bind. The artist layout covers the album name, and the
        // album and compilation layouts cover the number. The common layout covers the number and
        // the artist-album line, and the compilation layout also covers the artist name.
        if (getLayoutRes() == R.layout.item_track_in_artist) {
            TextView textView = (TextView) view.findViewById(R.id.album_name);
            if (textView != null) textView.setEnabled(isEnabled());
        }

        if (getLayoutRes() == R.layout.item_track_in_album || getLayoutRes() == R.layout.item_track_common || getLayoutRes() == R.layout.item_track_in_compilation) {
            TextView textView = (TextView) view.findViewById(R.id.number);
            if (textView != null) textView.setEnabled(isEnabled());
        }

        if (getLayoutRes() == R.layout.item_track_common) {
            TextView textView = (TextView) view.findViewById(R.id.artist_album);
            if (textView != null) textView.setEnabled(isEnabled());
        }

        if (getLayoutRes() == R.layout.item_track_in_compilation) {
            TextView textView = (TextView) view.findViewById(R.id.artist_name);
            if (textView != null) textView.setEnabled(isEnabled());
        }

        return super.bindView(view);
    }

    @Override
    public Track getSourceMedia() {
        return (Track) super.getSourceMedia();
    }

    @Override
    public View decorateView(View view) {
        // Only the common layout has its main child decorated. Other layouts decorate the whole
        // view.
        return getLayoutRes() == R.layout.item_track_common ? view.findViewById(R.id.main) : view;
    }
}
