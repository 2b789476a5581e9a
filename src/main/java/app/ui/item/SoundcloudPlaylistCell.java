/*
 * Shows a playlist row with two extra text fields: the formatted track count and the formatted
 * total playback time. Each field is filled only if the layout has that view.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class SoundcloudPlaylistCell extends ContainerCell {

    public SoundcloudPlaylistCell(Playlist playlist) {
        super(playlist);
        setLayoutRes(R.layout.item_playlist_soundcloud);
    }

    @Override
    public Playlist getSourceMedia() {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view) {
        Media media = getSourceMedia();

        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        if (subtitleView != null) {
            subtitleView.setText(TextFormat.formatTrackCount(media.getMetadata(Media.MetadataKey.MD_COUNT)));
        }

        TextView timeView = (TextView) view.findViewById(R.id.time);
        if (timeView != null) {
            int time = getSourceMedia().getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
            // A time of 0 is still formatted and shown here, not dropped.
            timeView.setText(TextFormat.formatDuration(time));
        }

        return super.bindView(view);
    }

    @Override
    public View decorateView(View view) {
        // Decorates the root child instead of the whole row.
        return view.findViewById(R.id.root);
    }
}
