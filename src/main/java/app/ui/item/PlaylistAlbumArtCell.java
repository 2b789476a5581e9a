/*
 * Shows a playlist row with album art and a subtitle built from the playlist's track count and
 * total playback time.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class PlaylistAlbumArtCell extends ContainerCell
{
    public PlaylistAlbumArtCell(Playlist playlist)
    {
        super(playlist);
        setLayoutRes(R.layout.item_playlist_with_albumart_and_subtitle);
    }

    @Override
    public Playlist getSourceMedia()
    {
        // The cast holds because the only constructor passes a Playlist on to the container.
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        Media media = getSourceMedia();

        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        if (subtitleView != null) {
            int time = getSourceMedia().getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
            String trackCount = TextFormat.formatTrackCount(media.getMetadata(Media.MetadataKey.MD_COUNT));
            // Let A be the formatted track count and B the formatted duration. A time of 0 shows
            // just A, and any other time shows A (B).
            if (time == 0) {
                subtitleView.setText(trackCount);
            } else {
                subtitleView.setText(String.format("%s (%s)", trackCount, TextFormat.formatDuration(time)));
            }
        }

        return super.bindView(view);
    }

    @Override
    public View decorateView(View view)
    {
        // Decorates the root child instead of the whole row.
        return view.findViewById(R.id.root);
    }
}
