/*
 * Shows a playlist row with album art and the playlist's creation date as its subtitle. With no
 * date, the subtitle is hidden and the title is centred vertically. Both views are looked up on
 * each bind, and nothing changes if either one is missing.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class PlaylistArtSubtitleCell extends ContainerCell
{
    public PlaylistArtSubtitleCell(Playlist playlist)
    {
        super(playlist);
        setLayoutRes(R.layout.item_playlist_with_albumart_and_subtitle);
    }

    @Override
    public Playlist getSourceMedia()
    {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        Media media = getSourceMedia();

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);

        if (subtitleView != null && titleView != null)
        {
            // The date is shown exactly as stored in the metadata, without formatting.
            String createdDate = media.getMetadata(Media.MetadataKey.MD_CREATED_DATE);
            if (!TextFormat.isEmpty(createdDate))
            {
                // Clears only the vertical bits of the title's gravity and keeps its horizontal
                // alignment, so the title is no longer centred while the date shows.
                titleView.setGravity(titleView.getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(createdDate);
            }
            else
            {
                // Gravity is centred in this branch and its vertical part is cleared in the other, so
                // a recycled row does not keep the centred gravity after it gets a date.
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                subtitleView.setVisibility(View.GONE);
            }
        }

        return super.bindView(view);
    }

    @Override
    public View decorateView(View view)
    {
        return view.findViewById(R.id.root);
    }
}
